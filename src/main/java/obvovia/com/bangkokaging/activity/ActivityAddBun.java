/*
 * Records a kidney reading as a decimal value with an exam date and posts it to the server, then
 * closes. The flow matches the blood sugar screen: a bottom-sheet date dialog sets sDate and
 * dateIn, and the confirm button checks them before calling AddKidney. Unlike that screen, the
 * ruler works in integer tenths and the label shows the decimal. After a successful post, pushNoti
 * is called when the value is below 0.5 or above 1.0, and the activity then finishes.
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

public class ActivityAddBun extends AppCompatActivity {
    Context context;
    LinearLayout btnBack;
    FrameLayout btn_cancel, btn_confirm;
    FrameLayout date;
    RulerValuePicker ruler_picker;
    TextView tv_date;
    TextView tv_kg;
    /**
     * Stays 0 until the date dialog reports a choice. Confirm shows an alert instead of posting
     * while it is 0.
     */
    int sDate = 0;
    ServiceConnection serviceConnection;
    /**
     * Holds the chosen date as Gregorian yyyy/MM/dd, posted unchanged. It is empty until a date is
     * picked.
     */
    String dateIn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_creatinine);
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
                    // Only day of month, month and year columns are shown, and no date after the
                    // moment the dialog opened can be chosen.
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
                                    String dateString = simpleDateFormat.format(date);
                                    tv_date.setText(dateString);
                                    // Saved before the label is rewritten with a Buddhist-era year
                                    // and a month name from UtilApps.getMonth, so the server gets
                                    // the numeric form.
                                    dateIn = dateString;

                                    String[] dateReturn = dateIn.split("/");
                                    // Thai Buddhist-era year
                                    String yeer = (Integer.parseInt(dateReturn[0]) + 543) + "";
                                    String monunt = dateReturn[1];
                                    String day = dateReturn[2];
                                    tv_date.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);

                                }
                            }).display();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The label "0.5" matches ruler position 5 because the ruler counts tenths. Confirming
        // without moving the ruler posts "0.5".
        tv_kg.setTextColor(getResources().getColor(R.color.green));
        tv_kg.setText("0.5");
        ruler_picker.selectValue(5);

        // the ruler works in tenths
        ruler_picker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {
                final String data = selectedValue + "";
                // Divides by 10 as a double. Position 12 shows "1.2", and position 10 shows "1.0"
                // because a Java double always prints a decimal part.
                final double result = Double.parseDouble(data) / 10;
                tv_kg.setText(result + "");
            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {
                // Repeats the conversion for in-between values so the label tracks the ruler while
                // it moves.
                final String data = selectedValue + "";
                final double result = Double.parseDouble(data) / 10;
                tv_kg.setText(result + "");
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sDate == 0) {
                    UtilApps.alerDialog(context, "กรุณากรอกวันที่ตรวจ");
                    return;
                }
                // Posts the decimal label text, which AddKidney later parses again with
                // Double.parseDouble.
                AddKidney(tv_kg.getText().toString(), dateIn);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The empty catch makes sure finish() still runs if hiding the keyboard
                    // throws.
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
     * Builds the form map of id_oldman, kidney, date and api_key and posts it to
     * Constants.URL_ADD_KIDNEY. Each call replaces the shared serviceConnection field with a new
     * connection.
     */
    public void AddKidney(String kidney, String date) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // A non-zero ActivityProfile.id wins. When it is 0, the id comes from UtilApps.getID.
        if (ActivityProfile.id != 0) {
            maps.put("id_oldman", ActivityProfile.id);
        } else {
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("kidney", kidney);
        maps.put("date", date);
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_ADD_KIDNEY, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // The bounds are exclusive. For example, 0.4 sends the low message, 1.1 sends the
                // high message, and exactly 0.5 or 1.0 sends none. finish() follows in every case.
                if (Double.parseDouble(kidney) < 0.5) {
                    pushNoti(ActivityHome.UserName + " มีการทำงานของไตต่ำกว่าปกติ");
                } else if (Double.parseDouble(kidney) > 1.0) {
                    pushNoti(ActivityHome.UserName + " มีการทำงานของไตสูงกว่าปกติ");
                }
               finish();
            }

            @Override
            public void fail(String result) {
                // A failed post is only logged, and the screen stays open.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

    /**
     * Posts a message to Constants.URL_PUSH_NOTI for a phone number. It uses ActivityProfile.tel
     * when ActivityProfile.id is non-zero, and otherwise UtilApps.getTel.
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
        // The result is ignored, so the caller's finish() goes ahead without waiting for this
        // post.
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
