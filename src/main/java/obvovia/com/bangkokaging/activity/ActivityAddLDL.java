/*
 * Records one LDL reading with its check date and closes the screen once the server accepts it. A
 * bottom-sheet picker sets the date, which cannot be later than today. A ruler picker sets the
 * value, and the label next to it always shows the current value. Confirm needs a chosen date. It
 * then posts the label text and the date, and on success may send a push notification when the
 * value is out of range. Cancel and back only hide the keyboard and close the screen.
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

public class ActivityAddLDL extends AppCompatActivity {
    /**
     * Replaced with a new instance on every request, so AddLDL and pushNoti never share a
     * connection object.
     */
    ServiceConnection serviceConnection;
    Context context;
    FrameLayout btn_cancel,btn_confirm,date;
    RulerValuePicker ruler_picker;
    TextView tv_date, tv_kg;
    /**
     * Stays 0 until a date is picked in the dialog; the confirm handler refuses to submit while it
     * is 0.
     */
    int sDate = 0;
    /**
     * Holds the date as yyyy/MM/dd for the server, while tv_date shows a reformatted version for
     * the user.
     */
    String dateIn = "";
    LinearLayout btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ldl);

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
                    Calendar calendar = Calendar.getInstance();

                    // maxDateRange is set to the current time, so only today or earlier can be
                    // picked.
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

                                    sDate = 1;
                                    tv_date.setTextColor(getResources().getColor(R.color.green));
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                                    String dateString = formatter.format(date);


                                    // Shown only briefly; the text set at the end of this listener
                                    // replaces it.
                                    tv_date.setText(dateString);
                                    dateIn = dateString;
                                    // Index 0 is the year, 1 the zero-padded month (for example
                                    // "05") and 2 the day; the label is rebuilt with the day
                                    // first.
                                    String[] dateReturn = dateString.split("/");
                                    // Buddhist Era year for display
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

        // The label and the ruler both start at 60 so they agree before any scroll; without a
        // scroll, 60 is what gets submitted.
        tv_kg.setTextColor(getResources().getColor(R.color.green));
        tv_kg.setText("60");
        ruler_picker.selectValue(60);
        ruler_picker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {

                // Both the final and the intermediate value rewrite the label, because confirm
                // reads the label text, not the ruler.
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

                // Only the date is checked, because the value label always holds a number.
                if (sDate == 0) {
                    UtilApps.alerDialog(context, "กรุณากรอกวันที่ตรวจ");
                    return;
                }


                AddLDL(tv_kg.getText().toString(), dateIn);

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception from closeKeyboard is ignored so finish still runs.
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

    private void closeKeyboard() {
        // Hides the keyboard using the window token of whichever view currently has focus.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public void AddLDL(final String ldl, String date) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // A non-zero ActivityProfile.id takes priority; otherwise the id comes from
        // UtilApps.getID.
        if(ActivityProfile.id != 0){
            maps.put("id_oldman", ActivityProfile.id);
        }else{
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("LDL", ldl);
        maps.put("date", date);
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_ADD_LDL, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

                // The label text is parsed back to an int. For example, 59 sends the below-normal
                // message, 131 the above-normal one, and anything from 60 to 130 sends nothing.
                // finish runs right away without waiting for the notification request.
                if(Integer.parseInt(ldl) < 60){
                    pushNoti(ActivityHome.UserName + " มีไขมัน LDL ต่ำกว่าปกติ");
                }else if (Integer.parseInt(ldl) > 130){
                    pushNoti(ActivityHome.UserName + " มีไขมัน LDL สูงกว่าปกติ");
                }
                finish();
            }

            @Override
            public void fail(String result) {
                // A failure is only logged and the screen stays open.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });

    }

    public void pushNoti(String values){
        // The phone number comes from the same source as the id in AddLDL: the profile when
        // ActivityProfile.id is non-zero, otherwise UtilApps.getTel.
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();

        if(ActivityProfile.id != 0){
            maps.put("tel",ActivityProfile.tel);
        }else{
            maps.put("tel",UtilApps.getTel(context));
        }
        maps.put("values",values);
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
