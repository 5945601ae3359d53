/*
 * Records a weight reading together with a height, and posts both with a computed BMI and an exam
 * date to the BMI endpoint. onCreate connects a date picker and two rulers to their labels, and
 * connects the confirm, cancel and back buttons. Confirm reads the kg and cm text back from the
 * labels, derives BMI and calls AddWeight. AddWeight sends the same fields to the same URL as
 * AddHeight in ActivityAddCm. sDate and dateIn carry the picked date from the picker listener to
 * confirm, so a date must be chosen before anything is sent.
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

public class ActivityAddKg extends AppCompatActivity {
    FrameLayout date, btn_confirm, btn_cancel;
    LinearLayout btnBack;
    /**
     * A value of 0 means no date has been picked yet; the date listener sets it to 1 and it is
     * never reset.
     */
    int sDate = 0;
    /**
     * The Gregorian date string sent with the request; it stays empty until a date is picked.
     */
    String dateIn = "";
    TextView tv_date, tv_kg, tv_cm;
    ServiceConnection serviceConnection;
    Context context;
    RulerValuePicker ruler_picker, ruler_picker1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_kg);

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

        // The picker hides time and weekday wheels, and its upper bound is the current time, taken
        // when the user taps.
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
                                    // Once this is set, confirm skips the alert and calculates
                                    // BMI.
                                    sDate = 1;
                                    tv_date.setTextColor(getResources().getColor(R.color.green));
                                    String DATE_FORMAT = "yyyy/MM/dd";
                                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                                    // The date is formatted as yyyy/MM/dd; dateIn keeps that
                                    // Gregorian string for the request.
                                    String dateString = sdf.format(date);
                                    tv_date.setText(dateString);
                                    dateIn = dateString;
                                    String[] dateReturn = dateString.split("/");
                                    int year = Integer.parseInt(dateReturn[0]);
                                    // shown in the Thai Buddhist calendar year
                                    String yeer = "" + (year + 543);
                                    String monunt = dateReturn[1];
                                    String day = dateReturn[2];
                                    // The label shows the day, the month name from
                                    // UtilApps.getMonth and the year plus 543, so 2022/07/01
                                    // appears with 2565, while dateIn still holds 2022/07/01.
                                    tv_date.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);

                                }
                            }).display();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Here the pairing is ruler_picker to the weight label and ruler_picker1 to the height
        // label. Updating on intermediate values keeps each label current while the ruler is being
        // dragged.
        ruler_picker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {
                tv_kg.setText("" + selectedValue);
            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {
                tv_kg.setText("" + selectedValue);
            }
        });
        ruler_picker1.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {
                tv_cm.setText("" + selectedValue);
            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {
                tv_cm.setText("" + selectedValue);
            }
        });
        // The BMI inputs are parsed from the label text, which must therefore contain numbers
        // written by the ruler listeners or by the layout.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sDate == 0) {
                    UtilApps.alerDialog(context, "กรุณากรอกวันที่ตรวจ");
                } else {
                    double weight = Double.parseDouble(tv_kg.getText().toString());
                    double cm = Double.parseDouble(tv_cm.getText().toString());
                    // Centimetres become metres before squaring: 60 kg at 150 cm gives 60 / (1.5 ×
                    // 1.5) = 60 / 2.25 ≈ 26.67, which is sent as the full double text. A height of
                    // 0 produces Infinity instead of an exception.
                    double m = cm / 100;
                    double bmiValue = weight / (m * m);
                    String bmi = "" + bmiValue;
                    // Weight and height go out as the label strings, and only bmi is derived.
                    AddWeight(tv_kg.getText().toString(), tv_cm.getText().toString(), bmi, dateIn);

                }
            }
        });
        // Cancel and back exit without saving, and the empty catch keeps a failing closeKeyboard
        // from blocking finish.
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
     * Uses the focused view's window token to hide the keyboard, so it throws when getCurrentFocus
     * returns null.
     */
    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Builds the request for Constants.URL_ADD_BMI. Only a successful response closes the screen;
     * a failure is logged and the user stays on the form.
     */
    public void AddWeight(String weight, String height, String bmi, String date) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // ActivityProfile.id is used when it is non-zero, and otherwise the id stored through
        // UtilApps.getID is sent.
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
