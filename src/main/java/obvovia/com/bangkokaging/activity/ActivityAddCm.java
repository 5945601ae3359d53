/*
 * Records a height and weight reading with an exam date, and posts it with a computed BMI to the
 * BMI endpoint. onCreate wires a bottom-sheet date picker, two ruler pickers whose values are
 * copied as text into tv_kg and tv_cm, and the confirm, cancel and back buttons. The confirm
 * handler reads the numbers back from those text views, computes BMI and passes everything to
 * AddHeight. AddHeight builds the request map and closes the screen only when the server call
 * succeeds. The sDate flag and the dateIn string are the state shared between the date listener
 * and the confirm handler, so confirm only shows an alert until a date has been picked.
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

public class ActivityAddCm extends AppCompatActivity {
    FrameLayout date, btn_confirm, btn_cancel;
    LinearLayout btnBack;
    /**
     * Set to 1 by the date listener once a date has been chosen; confirm refuses to submit while
     * it is still 0.
     */
    int sDate = 0;
    /**
     * The last picked date in Gregorian yyyy/MM/dd form, sent as the date field; it stays empty
     * until the date listener fills it.
     */
    String dateIn = "";
    TextView tv_date, tv_kg, tv_cm;
    ServiceConnection serviceConnection;
    Context context;
    RulerValuePicker ruler_picker1, ruler_picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cm);

        context = this;

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
        date = findViewById(R.id.date);
        tv_date = findViewById(R.id.tv_date);
        ruler_picker = findViewById(R.id.ruler_picker);
        ruler_picker1 = findViewById(R.id.ruler_picker1);
        tv_kg = findViewById(R.id.tv_kg);
        tv_cm = findViewById(R.id.tv_cm);
        btnBack = findViewById(R.id.btnBack);

        // Opens a picker limited to year, month and day of month, and the latest selectable date
        // is capped at the moment of the click by maxDateRange.
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar now = Calendar.getInstance();

                    new SingleDateAndTimePickerDialog.Builder(context)
                            .bottomSheet()
                            .curved()
                            .displayMinutes(false)
                            .displayHours(false)
                            .displayDays(false)
                            .displayMonth(true)
                            .displayYears(true)
                            .displayDaysOfMonth(true)
                            .maxDateRange(now.getTime())
                            .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                                @Override
                                public void onDisplayed(SingleDateAndTimePicker picker) {
                                }
                            })
                            .listener(new SingleDateAndTimePickerDialog.Listener() {
                                @Override
                                public void onDateSelected(Date date) {
                                    // Marks the date as chosen before the label is rewritten, so
                                    // confirm will now go on to the calculation.
                                    sDate = 1;
                                    tv_date.setTextColor(getResources().getColor(R.color.green));
                                    String DATE_FORMAT = "yyyy/MM/dd";
                                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                                    // The picked Date is formatted as yyyy/MM/dd; dateIn keeps this
                                    // Gregorian form for the server.
                                    String dateString = sdf.format(date);
                                    tv_date.setText(dateString);
                                    dateIn = dateString;
                                    String[] dateReturn = dateString.split("/");
                                    int year = Integer.parseInt(dateReturn[0]);
                                    // shown in the Thai Buddhist calendar year
                                    String yeer = "" + (year + 543);
                                    String monunt = dateReturn[1];
                                    String day = dateReturn[2];
                                    // Replaces the plain yyyy/MM/dd text with the day, the month
                                    // name from UtilApps.getMonth and the Buddhist year; for
                                    // 2024/03/15 that gives 15, the name for 03, and 2567.
                                    tv_date.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);

                                }
                            }).display();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // In this layout ruler_picker1 drives the weight label and ruler_picker drives the height
        // label. The intermediate callback keeps each label in step while its ruler is still
        // scrolling.
        ruler_picker1.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {
                tv_kg.setText("" + selectedValue);
            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {
                tv_kg.setText("" + selectedValue);
            }
        });
        ruler_picker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {
                tv_cm.setText("" + selectedValue);
            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {
                tv_cm.setText("" + selectedValue);
            }
        });
        // The values come from the label text, not from the rulers, so both labels must hold plain
        // numbers before confirm is pressed.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sDate == 0) {
                    UtilApps.alerDialog(context, "กรุณากรอกวันที่ตรวจ");
                } else {
                    double weight = Double.parseDouble(tv_kg.getText().toString());
                    double cm = Double.parseDouble(tv_cm.getText().toString());
                    // BMI is weight over height in metres squared. For 70 kg and 170 cm this is 70
                    // / (1.7 × 1.7) = 70 / 2.89, about 24.22, and the full unrounded double is
                    // sent as text. A height of 0 gives Infinity, because double division does not
                    // throw.
                    double m = cm / 100;
                    double bmiValue = weight / (m * m);
                    String bmi = "" + bmiValue;
                    // Height and weight are sent as the original label strings, not as the parsed
                    // doubles.
                    AddHeight(tv_kg.getText().toString(), tv_cm.getText().toString(), bmi, dateIn);

                }
            }
        });
        // Cancel and back both hide the keyboard and finish without saving. The empty catch lets
        // finish run even when closeKeyboard throws, for example when getCurrentFocus returns
        // null.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    closeKeyboard();
                } catch (Exception e) {
                }
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    closeKeyboard();
                } catch (Exception e) {
                }
                finish();
            }
        });
    }

    /**
     * Hides the soft keyboard through the window token of the focused view; callers wrap this in
     * try because there may be no focused view.
     */
    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Posts the reading to Constants.URL_ADD_BMI and finishes the activity only from the success
     * callback. On failure the result is logged and the screen stays open, so the user can press
     * confirm again.
     */
    public void AddHeight(String weight, String height, String bmi, String date) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // A non-zero ActivityProfile.id takes precedence over the id read through UtilApps.getID.
        if (ActivityProfile.id != 0) {
            maps.put("id_oldman", ActivityProfile.id);
        } else {
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("height", height);
        maps.put("weight", weight);
        maps.put("bmi", bmi);
        maps.put("date", date);
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_ADD_BMI, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                finish();
            }
            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

}
