/*
 * Screen for recording a blood fat reading with the date it was checked. The user picks a date
 * from a bottom-sheet dialog and a value on a ruler, and confirm posts both with the elder's id
 * through ServiceConnection. When the server accepts the reading, a value below 120 or above 200
 * triggers a second post that sends a warning message for the user's phone number, and the screen
 * then closes. Cancel and back only hide the keyboard and close the screen.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.kevalpatel2106.rulerpicker.RulerValuePicker;
import com.kevalpatel2106.rulerpicker.RulerValuePickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityAddBloodFatLevel extends AppCompatActivity {
    Context context;
    FrameLayout btn_cancel,btn_confirm;
    FrameLayout date;
    TextView tv_date,tv_kg;

    LinearLayout btnBack;

    /**
     * Each request method replaces this with a new instance, so it refers to whichever request
     * started last.
     */
    ServiceConnection serviceConnection;

    RulerValuePicker ruler_picker;

    /**
     * Set to 1 once a date is picked; confirm refuses to submit while it is still 0.
     */
    int sDate= 0;
    /**
     * Gregorian date in yyyy/MM/dd form as sent to the server, unlike the Buddhist Era text shown
     * in tv_date.
     */
    String dateIn= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blood_fat_level);
        context = this;

        btn_cancel =findViewById(R.id.btn_cancel);
        btn_confirm =findViewById(R.id.btn_confirm);
        date =findViewById(R.id.date);
        tv_date =findViewById(R.id.tv_date);
        ruler_picker =findViewById(R.id.ruler_picker);
        tv_kg = findViewById(R.id.tv_kg);
        btnBack = findViewById(R.id.btnBack);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Calendar calendar = Calendar.getInstance();
                    // Shows day, month and year wheels only; maxDateRange caps the choices at the
                    // current moment, so a future check date cannot be picked.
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

                                    // Overwrites the Gregorian text set above, so the label reads
                                    // like "15  <month from UtilApps.getMonth("03")>  2562" while
                                    // dateIn keeps "2019/03/15".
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

        // Starting both the label and the ruler at 120 means tv_kg already holds a number if the
        // user confirms without moving the ruler.
        tv_kg.setTextColor(getResources().getColor(R.color.green));
        tv_kg.setText("120");
        ruler_picker.selectValue(120);
        ruler_picker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {
                // Both final and intermediate changes update the label, so it follows the ruler
                // while it is being dragged.
                tv_kg.setText(selectedValue+"");
            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {
                tv_kg.setText(selectedValue+"");
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the date needs a check, because tv_kg always holds a value from the ruler.
                if(sDate == 0) {
                    UtilApps.alerDialog(context,"กรุณากรอกวันที่ตรวจ");
                    return;
                }

                // The value sent is tv_kg's text, which the success callback in AddBloodFat parses
                // back into an int.
                AddBloodFat(tv_kg.getText().toString(),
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
    // Add blood fat
    //*************************************************************

    public void AddBloodFat(final String blood_fat, String date) {
        // Posts the reading, then classifies it only after the server replies successfully.
        serviceConnection = new ServiceConnection(context);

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
        maps.put("blood_fat", blood_fat);
        maps.put("date", date);
        maps.put("api_key", "YOUR_API_KEY");

        serviceConnection.post(false, Constants.URL_ADD_BLOOD_FAT, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

                // With the limits below, 110 sends the low warning, 250 sends the high warning,
                // and any value from 120 to 200, including the default 120, sends no warning.
                if(Integer.parseInt(blood_fat)  < 120)
                {
                    pushNoti(ActivityHome.UserName + " มีระดับไขมันในเลือดต่ำกว่าปกติ");
                }
                else if (Integer.parseInt(blood_fat)  > 200)
                {
                    pushNoti(ActivityHome.UserName + " มีระดับไขมันในเลือดสูงกว่าปกติ");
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
