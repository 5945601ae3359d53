/*
 * Records a single eGFR reading with an exam date and posts it to the eGFR endpoint; when the
 * saved value is below 90 it also sends a push notification. onCreate wires the bottom-sheet date
 * picker, one ruler whose value is copied into tv_kg (which here holds the eGFR value), and the
 * confirm, cancel and back buttons. Confirm requires sDate to be set, then passes the label text
 * and dateIn to AddeGFR. The success callback of AddeGFR may call pushNoti and then finishes the
 * activity. pushNoti does not wait for a reply: its success callback is empty and its failure
 * callback only logs.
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

public class ActivityAddEGFR extends AppCompatActivity {
    FrameLayout date, btn_confirm, btn_cancel;
    LinearLayout btnBack;
    /**
     * Stays 0 until a date is picked; while it is 0, confirm only shows the alert.
     */
    int sDate = 0;
    /**
     * The Gregorian yyyy/MM/dd string sent as the date; it is empty until the date listener runs.
     */
    String dateIn = "";
    TextView tv_date, tv_kg;
    ServiceConnection serviceConnection;
    Context context;
    RulerValuePicker ruler_picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_egfr);

        context = this;

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
        date = findViewById(R.id.date);
        tv_date = findViewById(R.id.tv_date);
        ruler_picker = findViewById(R.id.ruler_picker);
        tv_kg = findViewById(R.id.tv_kg);
        btnBack = findViewById(R.id.btnBack);

        // Shows year, month and day-of-month wheels only, and no date after the moment of the
        // click can be chosen.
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
                                    // Setting the flag here is what lets confirm proceed.
                                    sDate = 1;
                                    tv_date.setTextColor(getResources().getColor(R.color.green));
                                    String DATE_FORMAT = "yyyy/MM/dd";
                                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                                    String dateString = sdf.format(date);
                                    tv_date.setText(dateString);
                                    dateIn = dateString;
                                    String[] dateReturn = dateString.split("/");
                                    int year = Integer.parseInt(dateReturn[0]);
                                    // shown in the Thai Buddhist calendar year
                                    String yeer = "" + (year + 543);
                                    String monunt = dateReturn[1];
                                    String day = dateReturn[2];
                                    // The visible label uses the Buddhist year while dateIn keeps
                                    // the Gregorian one: 2023/11/05 shows as 05, the month name
                                    // for 11, and 2566.
                                    tv_date.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);

                                }
                            }).display();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The label is preset to 90 in green and the ruler is moved to 90. The listener is
        // attached only afterwards, so the label is written directly and not through a callback.
        // If the ruler is never moved, confirm sends this 90.
        tv_kg.setTextColor(getResources().getColor(R.color.green));
        tv_kg.setText("90");
        ruler_picker.selectValue(90);

        // Both callbacks write the integer into the label, so the text always stays a plain whole
        // number.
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

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a picked date nothing is sent and an alert is shown instead.
                if (sDate == 0) {
                    UtilApps.alerDialog(context, "กรุณากรอกวันที่ตรวจ");
                } else {
                    // The label text is sent unparsed; AddeGFR parses it as an int only after the
                    // server accepts the request.
                    AddeGFR(tv_kg.getText().toString(), dateIn);

                }
            }
        });
        // Cancel and back leave without saving; the empty catch makes sure finish still runs if
        // there is no focused view for closeKeyboard.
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
     * Hides the soft keyboard using the focused view's window token; it throws when nothing has
     * focus, which is why callers catch.
     */
    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * egfr holds the eGFR reading from the ruler, sent under the "eGFR" key.
     */
    public void AddeGFR(String egfr, String date) {
        // Each call creates a new ServiceConnection and stores it in the shared field, and
        // pushNoti later replaces that field with its own instance.
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // A non-zero ActivityProfile.id is used first; otherwise the id comes from UtilApps.getID.
        if (ActivityProfile.id != 0) {
            maps.put("id_oldman", ActivityProfile.id);
        } else {
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("eGFR", egfr);
        maps.put("date", date);
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_ADD_EGFR, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // The threshold check runs only after a successful save: 85 triggers a
                // notification, while 90 or higher does not. parseInt succeeds because the label
                // is only ever set to the preset 90 or to integers from the ruler callbacks.
                int egfrValue = Integer.parseInt(egfr);
                if (egfrValue < 90) {
                    pushNoti(ActivityHome.UserName + " มี eGFR ต่ำกว่าปกติ");
                }
                // finish is called right after pushNoti starts its request, without waiting for
                // that request to finish.
                finish();
            }
            @Override
            public void fail(String result) {
                // On failure nothing is sent to pushNoti and the screen stays open.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }
    /**
     * Sends the given text to Constants.URL_PUSH_NOTI, addressed by the phone number chosen below.
     */
    public void pushNoti(String values) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // The phone source depends on ActivityProfile.id, not on the tel field itself: a non-zero
        // id selects ActivityProfile.tel, otherwise UtilApps.getTel is used.
        if (ActivityProfile.id != 0) {
            maps.put("tel", ActivityProfile.tel);
        } else {
            maps.put("tel", UtilApps.getTel(context));
        }
        maps.put("values", values);
        maps.put("api_key", "YOUR_API_KEY");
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
