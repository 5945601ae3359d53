/*
 * Records one blood sugar reading for a person and posts it to the server, then closes. The user
 * picks a reading on a ruler and an exam date in a bottom-sheet dialog. The date handler sets the
 * sDate flag and the dateIn field, and the confirm button reads both before it calls
 * AddBloodSugar. A successful post is followed by a pushNoti call when the value is outside 70 to
 * 99, and then the activity finishes. Cancel and back try to hide the keyboard and then finish.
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

public class ActivityAddBloodSuga extends AppCompatActivity {
    Context context;
    LinearLayout btnBack;
    FrameLayout btn_cancel, btn_confirm;
    FrameLayout date;
    RulerValuePicker ruler_picker;
    TextView tv_date;
    TextView tv_kg;
    /**
     * Set to 1 once a date is chosen. The confirm handler refuses to post while it is still 0.
     */
    int sDate = 0;
    ServiceConnection serviceConnection;
    /**
     * Holds the chosen date as Gregorian yyyy/MM/dd text, which is posted as the "date" field. It
     * stays empty until the dialog reports a date.
     */
    String dateIn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blood_suga);
        context = this;
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
        date = findViewById(R.id.date);
        tv_date = findViewById(R.id.tv_date);
        ruler_picker = findViewById(R.id.ruler_picker);
        tv_kg = findViewById(R.id.tv_kg);
        btnBack = findViewById(R.id.btnBack);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar now = Calendar.getInstance();
                    // The dialog shows only the day of month, month and year columns. maxDateRange
                    // is the time the dialog opened, so a future date cannot be picked.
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
                                    sDate = 1;
                                    tv_date.setTextColor(getResources().getColor(R.color.green));
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                                    // dateString is always yyyy/MM/dd with zero-padded month and
                                    // day, which the split below relies on.
                                    String dateString = simpleDateFormat.format(date);
                                    tv_date.setText(dateString);
                                    // Keeps the Gregorian form for posting, while the label below
                                    // is rewritten in a Thai display form.
                                    dateIn = dateString;

                                    String[] dateReturn = dateIn.split("/");
                                    // Thai Buddhist-era year
                                    String yeer = (Integer.parseInt(dateReturn[0]) + 543) + "";
                                    String monunt = dateReturn[1];
                                    String day = dateReturn[2];
                                    // The label shows the day, the name UtilApps.getMonth gives
                                    // for the two-digit month, and the year plus 543. dateIn keeps
                                    // the numeric form.
                                    tv_date.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);

                                }
                            }).display();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The label and the ruler both start at 70, so confirming without touching the ruler posts
        // "70".
        tv_kg.setTextColor(getResources().getColor(R.color.green));
        tv_kg.setText("70");
        ruler_picker.selectValue(70);
        // Both callbacks write the same label, so it follows the ruler while it moves as well as
        // when it settles. The posted value is whatever the label shows.
        ruler_picker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {
                tv_kg.setText(selectedValue + "");
            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {
                tv_kg.setText(selectedValue + "");
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date must be picked first. Otherwise an alert is shown and nothing is sent.
                if (sDate == 0) {
                    UtilApps.alerDialog(context, "กรุณากรอกวันที่ตรวจ");
                    return;
                }
                // Sends the label text rather than asking the ruler, so the posted value is always
                // a whole-number string.
                AddBloodSugar(tv_kg.getText().toString(), dateIn);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The empty catch lets finish() still run when hiding the keyboard throws.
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

    private void closeKeyboard() {
        // hides the keyboard of the focused view;
        // throws if nothing currently has focus
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Builds a form map of id_oldman, blood_sugar, date and api_key and posts it to
     * Constants.URL_ADD_BLOOD_SUGAR. A new ServiceConnection is stored in the shared
     * serviceConnection field on each call.
     */
    public void AddBloodSugar(String blood_sugar, String date) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // A non-zero ActivityProfile.id is used first. When it is 0, the id from UtilApps.getID is
        // sent instead.
        if (ActivityProfile.id != 0) {
            maps.put("id_oldman", ActivityProfile.id);
        } else {
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("blood_sugar", blood_sugar);
        maps.put("date", date);
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_ADD_BLOOD_SUGAR, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // blood_sugar is the ruler's integer text, so parseInt succeeds. For example, 69
                // sends the low-level message, 100 sends the high-level one, and both 70 and 99
                // send none. The activity finishes in every case.
                if (Integer.parseInt(blood_sugar) < 70) {
                    pushNoti(ActivityHome.UserName + " มีระดับน้ำตาลในเลือดต่ำกว่าปกติ");
                    finish();
                } else if (Integer.parseInt(blood_sugar) > 99) {
                    pushNoti(ActivityHome.UserName + " มีระดับน้ำตาลในเลือดสูงกว่าปกติ");
                    finish();
                }
                finish();
            }

            @Override
            public void fail(String result) {
                // On failure the response is only logged, and the activity stays open so the user
                // can confirm again.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

    /**
     * Posts a message to Constants.URL_PUSH_NOTI for the phone number chosen by the same
     * ActivityProfile.id test. A non-zero id sends ActivityProfile.tel, and otherwise
     * UtilApps.getTel is used.
     */
    public void pushNoti(String values) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        if (ActivityProfile.id != 0) {
            maps.put("tel", ActivityProfile.tel);
        } else {
            maps.put("tel", UtilApps.getTel(context));
        }
        maps.put("values", values);
        maps.put("api_key", "YOUR_API_KEY");
        // Nothing waits on this post, so the caller's finish() runs right after it is started.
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
