/*
 * Screen for recording a blood pressure reading with the date it was checked. A bottom-sheet
 * dialog sets the date, and a dialog with two number pickers sets the upper and lower values,
 * which are shown as "upper / lower" text. Confirm needs both to be set. It then parses that text
 * back into two ints and posts them with the elder's id. After a successful reply, readings
 * outside the normal band cause a second post with a high or low warning for the user's phone
 * number before the screen closes.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityAddBloodPressure extends AppCompatActivity {
    Context context;
    FrameLayout btn_cancel,btn_confirm;
    FrameLayout date;
    TextView tv_date,tv_blood_pressure;

    LinearLayout btnBack;

    FrameLayout blood_pressure;

    /**
     * Each request method replaces this with a new instance, so it refers to whichever request
     * started last.
     */
    ServiceConnection serviceConnection;

    /**
     * Set to 1 once a date is picked; confirm refuses to submit while it is still 0.
     */
    int sDate= 0;
    /**
     * Gregorian date in yyyy/MM/dd form as sent to the server, unlike the Buddhist Era text shown
     * in tv_date.
     */
    String dateIn= "";
    /**
     * Set to 1 only by the pressure dialog's OK button, so cancelling that dialog leaves confirm
     * blocked.
     */
    int sBloodPressure = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blood_pressure);
        context = this;

        btn_cancel =findViewById(R.id.btn_cancel);
        btn_confirm =findViewById(R.id.btn_confirm);
        date =findViewById(R.id.date);
        tv_date =findViewById(R.id.tv_date);
        btnBack = findViewById(R.id.btnBack);
        blood_pressure = findViewById(R.id.blood_pressure);
        tv_blood_pressure =findViewById(R.id.tv_blood_pressure);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Calendar calendar = Calendar.getInstance();
                    // Shows day, month and year wheels only; maxDateRange caps the choices at the
                    // current moment, so a future date cannot be chosen.
                    new SingleDateAndTimePickerDialog.Builder(context)
                            .bottomSheet()
                            .curved()
                            .displayMinutes(false)
                            .displayHours(false)
                            .displayDays(false)
                            .displayMonth(true)
                            .displayYears(true)
                            .displayDaysOfMonth(true)
                            .maxDateRange(calendar.getTime())
                            .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                                @Override
                                public void onDisplayed(SingleDateAndTimePicker picker) {
                                }
                            })
                            .listener(new SingleDateAndTimePickerDialog.Listener() {
                                @Override
                                public void onDateSelected(Date date) {
                                    sDate  = 1;
                                    tv_date.setTextColor(getResources().getColor(R.color.green));
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                                    String dateString = sdf.format(date);
                                    tv_date.setText(dateString);
                                    dateIn  = dateString;

                                    // For a pick of 2019/03/15 the parts are "2019", "03" and
                                    // "15", and the year becomes "2562".
                                    String dateParts[] = dateString.split("/");
                                    // shown in the Buddhist Era calendar
                                    String yeer = (Integer.parseInt(dateParts[0]) + 543)+"";
                                    String monunt = dateParts[1];
                                    String day = dateParts[2];

                                    // Overwrites the Gregorian text set above with a day, month
                                    // name and Buddhist Era year, while dateIn keeps the Gregorian
                                    // form for the server.
                                    tv_date.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);
                                }
                            }).display();
                } catch (Exception e) {
                    // Failures while building or showing the dialog are only printed, and the date
                    // stays unset.
                    e.printStackTrace();
                }
            }
        });

        blood_pressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a fresh pair of pickers on every tap, so each time they open at the
                // defaults 120 and 80 rather than at the last chosen values.
                LinearLayout  pickerRow=new LinearLayout(context);
                pickerRow.setOrientation(LinearLayout.HORIZONTAL);
                final NumberPicker upperPicker = new NumberPicker(context);
                // Each picker allows whole values from 1 to 250, so the text built from them
                // always parses as two positive ints.
                upperPicker.setMaxValue(250);
                upperPicker.setMinValue(1);
                upperPicker.setValue(120);
                final NumberPicker lowerPicker = new NumberPicker(context);
                lowerPicker.setMaxValue(250);
                lowerPicker.setMinValue(1);
                lowerPicker.setValue(80);

                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(50,50);
                params.gravity= Gravity.CENTER;
                LinearLayout.LayoutParams upperPickerParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Equal weights of 1 give the upper and lower pickers the same width side by side.
                upperPickerParams.weight=1;
                LinearLayout.LayoutParams lowerPickerParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                lowerPickerParams.weight=1;
                pickerRow.setLayoutParams(params);
                pickerRow.addView(upperPicker,upperPickerParams);
                pickerRow.addView(lowerPicker,lowerPickerParams);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);


                alertDialogBuilder.setTitle("ระบุความดันโลหิต");

                alertDialogBuilder.setView(pickerRow);


                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("ตกลง",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                tv_blood_pressure.setTextColor(getResources().getColor(R.color.green));
                                // Produces text such as "120 / 80"; AddBloodPressure depends on
                                // this format and splits it on the slash.
                                tv_blood_pressure.setText(upperPicker.getValue()+" / "+lowerPicker.getValue());
                                sBloodPressure = 1;



                            }
                        })
                        .setNegativeButton("ยกเลิก",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });


                AlertDialog alertDialog = alertDialogBuilder.create();


                alertDialog.show();


            }
        });



        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sDate == 0) {
                    UtilApps.alerDialog(context,"กรุณากรอกวันที่ตรวจ");
                    return;
                }

                // Both checks must pass, because AddBloodPressure parses tv_blood_pressure's text
                // and that text is only a number pair after OK has been pressed.
                if(sBloodPressure == 0) {
                    UtilApps.alerDialog(context,"กรุณากรอกคามดันโลหิต");
                    return;
                }

                AddBloodPressure(tv_blood_pressure.getText().toString(),
                        dateIn);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // closeKeyboard throws when no view has focus, because getCurrentFocus then
                    // returns null; the exception is swallowed so that finish still runs.
                    closeKeyboard();
                }catch (Exception e){}
                finish();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    closeKeyboard();
                }catch (Exception e){}
                finish();
            }
        });


    }

    /**
     * Hides the soft keyboard using the window token of the currently focused view.
     */
    private void closeKeyboard()
    {
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }


    //*************************************************************
    // Add blood pressure
    //*************************************************************

    public void AddBloodPressure(final String bloodPressure, String date) {

        // Takes the "upper / lower" text built by the picker dialog, posts both numbers, and
        // classifies them only after the server replies successfully.
        serviceConnection = new ServiceConnection(context);

        String [] data = bloodPressure.split("/");

        // The trims remove the spaces around the slash, so "120 / 80" gives 120 and 80.
        final int upper = Integer.parseInt(data[0].trim());
        final int lower = Integer.parseInt(data[1].trim());

        final Map<String, Object> maps = new HashMap<>();
        // A non-zero ActivityProfile.id takes priority; otherwise the id stored for this device by
        // UtilApps.getID is used.
        if (ActivityProfile.id != 0) {
            maps.put("id_oldman", ActivityProfile.id);
        }
        else
        {
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("number_on", upper+"");
        maps.put("number_blow", lower+"");
        maps.put("date", date);
        maps.put("api_key", "YOUR_API_KEY");


        serviceConnection.post(false, Constants.URL_ADD_BLOODPRESSURE, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

                // The high test comes first, so a mixed reading such as 140/55 reports high. A
                // reading of 85/70 reports low, and 120/80 sends no warning.
                if(upper >= 130 || lower >= 90)
                {
                    pushNoti(ActivityHome.UserName + " มีความดันโลหิตสูงกว่าปกติ");

                }
                else  if(upper < 90 || lower < 60)
                {
                    pushNoti(ActivityHome.UserName + " มีความดันโลหิตต่ำกว่าปกติ");
                }



                // The screen closes only on success; the failure branch below just logs, leaving
                // the screen open so the user can confirm again.
                finish();

            }

            @Override
            public void fail(String result) {

                Log.v("REGISTERAAAAAAAA", result);
            }
        });

    }
    /**
     * Posts the warning text together with a phone number, chosen by the same ActivityProfile.id
     * rule as the reading's id.
     */
    public void pushNoti(final String values) {
        serviceConnection = new ServiceConnection(context);

        final Map<String, Object> maps = new HashMap<>();

        if (ActivityProfile.id != 0) {
            maps.put("tel", ActivityProfile.tel);
        }
        else
        {
            maps.put("tel", UtilApps.getTel(context));
        }

        maps.put("values", values);
        maps.put("api_key", "YOUR_API_KEY");

        // The reply is ignored and failures are only logged, so the user is never told whether the
        // warning was sent.
        serviceConnection.post(false, Constants.URL_PUSH_NOTI, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

            }

            @Override
            public void fail(String result) {

                Log.v("REGISTERAAAAAAAA", result);
            }
        });

    }
}
