/*
 * Creates, edits or deletes one doctor entry with a name, type, hospital, date and time. If the
 * launching intent carries any extras, the screen is in edit mode. In that mode the delete button
 * is shown and getByID fills the form from the server. The add button checks every field, then
 * calls EditDoctor with the id from the extras, or AddDoctor when there are no extras. The date
 * and time pickers set the Sdate and Stime flags that this check reads, and getByID sets them too
 * once it has loaded a record.
 */
package obvovia.com.bangkokaging.activity;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityAddPhysician extends AppCompatActivity {
    Context context;
    /**
     * btnBack is a TextView here, and its handler closes the screen without hiding the keyboard.
     */
    TextView btnBack,tv_date,tv_time;
    EditText edt_location,edt_name,edt_data;
    Button btn_add,btn_delete;
    /**
     * Sdate and Stime are 0 until a date or time has been chosen, or loaded by getByID; the add
     * handler blocks while either is 0.
     */
    int Sdate = 0;
    int Stime = 0;
    /**
     * The yyyy/MM/dd date sent to the server; tv_date only shows a display version.
     */
    String dateIn = "";
    ServiceConnection serviceConnection;
    /**
     * mHour and mMinute are the time the time dialog opens at, reset to the current time on each
     * click.
     */
    int mHour, mMinute;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_physician);

        context = this;
        btnBack = findViewById(R.id.btnBack);
        edt_location = findViewById(R.id.edt_location);
        edt_name = findViewById(R.id.edt_name);
        edt_data = findViewById(R.id.edt_data);
        btn_add = findViewById(R.id.btn_add);
        tv_date = findViewById(R.id.tv_date);
        tv_time = findViewById(R.id.tv_time);
        btn_delete = findViewById(R.id.btn_delete);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides any keyboard opened by the text fields before the bottom sheet appears.
                closeKeyboard();
                try {
                    final Calendar calendar = Calendar.getInstance();
                    new SingleDateAndTimePickerDialog.Builder(context)
                            .bottomSheet()
                            .curved()
                            .displayMinutes(false)
                            .displayHours(false)
                            .displayDays(false)
                            .displayMonth(true)
                            .displayYears(true)
                            .displayDaysOfMonth(true)
                            .minDateRange(calendar.getTime())
                            .defaultDate(calendar.getTime())
                            .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                                @Override
                                public void onDisplayed(SingleDateAndTimePicker picker) {
                                    picker.selectDate(calendar);
                                }
                            })
                            .listener(new SingleDateAndTimePickerDialog.Listener() {
                                @Override
                                public void onDateSelected(Date date) {

                                    Sdate = 1;
                                    tv_date.setTextColor(getResources().getColor(R.color.green));
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                                    String dateString = formatter.format(date);


                                    // Replaced at the end of this listener by the day, month name
                                    // and year version.
                                    tv_date.setText(dateString);
                                    dateIn = dateString;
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



        tv_time.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                closeKeyboard();

                // Get Current Time
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                mHour = hourOfDay;
                                mMinute = minute;

                                Stime = 1;
                                // The text uses the 24-hour hourOfDay padded to two digits, so 9
                                // and 5 give "09:05" and 21 and 30 give "21:30", even though the
                                // dialog runs in 12-hour mode (last argument false). This text is
                                // what gets submitted.
                                tv_time.setText(String.format("%02d",hourOfDay) + ":" + String.format("%02d",minute));

                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        // Any extras at all switch to edit mode. If the "id" key is absent, getInt returns 0 and
        // that 0 is what gets sent.
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            bundle.getInt("id");
            btn_delete.setVisibility(View.VISIBLE);
            getByID();
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm dialog cannot be dismissed by tapping outside it, so one of its
                    // two buttons must be pressed.
                    final AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage("คุณต้องการลบหรือไม่ ?");
                    builder1.setCancelable(false);

                    builder1.setPositiveButton(
                            "ตกลง",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The delete request is started and the screen finishes at
                                    // once, without waiting for the server's answer.
                                    RemoveDoctor();
                                    closeKeyboard();
                                    finish();
                                            dialog.cancel();
                                }
                            });

                    builder1.setNegativeButton(
                            "ยกเลิก",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                }
                            });

                    builder1.create().show();
                }
            });
        }
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in the order name, type, hospital, date, time; the first one that
                // fails shows its alert and stops the submit.
                if (edt_name.getText().toString().isEmpty()){
                    UtilApps.alerDialog(context,"กรุณากรอกชื่อหมอ");
                    return;
                }
                if (edt_data.getText().toString().isEmpty()){
                    UtilApps.alerDialog(context,"กรุณากรอกความเชี่ยวชาญ");
                    return;
                }
                if (edt_location.getText().toString().isEmpty()){
                    UtilApps.alerDialog(context,"กรุณากรอกสถานที่");
                    return;
                }
                if (Sdate == 0) {
                    UtilApps.alerDialog(context, "กรุณากรอกวันที่นัด");
                    return;
                }
                if (Stime == 0) {
                    UtilApps.alerDialog(context, "กรุณากรอกเวลานัด");
                    return;
                }


                // The extras are read again so the submit path matches the mode chosen in
                // onCreate.
                Bundle bundle = getIntent().getExtras();
                if(bundle != null){
                    int  id = bundle.getInt("id");
                    EditDoctor(edt_name.getText().toString(), edt_data.getText().toString(),edt_location.getText().toString(),
                            dateIn,tv_time.getText().toString(),id);
                }else{
                    AddDoctor(edt_name.getText().toString(), edt_data.getText().toString(),edt_location.getText().toString(),
                            dateIn,tv_time.getText().toString());
                }

            }
        });
    }
    /**
     * Does nothing when no view has focus, so it is safe to call before any field was touched.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {

            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public void AddDoctor(String name_doctor, String type,String hospital, String date,String time) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // The id always comes from UtilApps.getID, with no ActivityProfile override.
        maps.put("id_oldman", UtilApps.getID(context));
        maps.put("name_doctor", name_doctor);
        maps.put("type", type);
        maps.put("hospital", hospital);
        maps.put("date", date);
        maps.put("time", time);


        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_ADD_DOCTOR, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

               // Any successful response closes the screen; the response body is not read.
               finish();

            }

            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);
                // On failure an error alert is shown and the screen stays open, so the user can
                // submit again.
                UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
            }
        });

    }
    public void EditDoctor(String name_doctor, String type,String hospital, String date,String time,int id) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        maps.put("id_oldman", UtilApps.getID(context));
        maps.put("name_doctor", name_doctor);
        maps.put("type", type);
        maps.put("hospital", hospital);
        maps.put("date", date);
        maps.put("time", time);
        // Same fields as AddDoctor plus the entry id, which tells the edit endpoint which record
        // to change.
        maps.put("id",id);


        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_EDIT_DOCTOR, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

                finish();

            }

            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);
                UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
            }
        });

    }
    public void getByID() {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            // The id is only added when extras exist; this method is only called from the edit
            // branch in onCreate.
            maps.put("id", bundle.getInt("id"));
        }
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_ID_DOCTOR, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A header of 200 shows the server message as an alert; a header of 201
                    // carries the record as a JSON string under "data".
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");

                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {

                        String data = jsonObject.getString("data");

                        JSONObject jsonObject1 = new JSONObject(data);
                            // getString turns a JSON null into the text "null", and replace
                            // removes it so the field appears empty. It also removes "null"
                            // wherever it appears inside a real value.
                            String name_doctor = jsonObject1.getString("name_doctor").replace("null", "");
                            String type = jsonObject1.getString("type").replace("null", "");
                            String hospital = jsonObject1.getString("hospital").replace("null", "");
                            String date = jsonObject1.getString("date").replace("null", "");
                            String time = jsonObject1.getString("time").replace("null", "");

                            edt_name.setText(name_doctor);
                            edt_data.setText(type);
                            edt_location.setText(hospital);
                            tv_date.setText(date);
                            tv_time.setText(time);
                            // dateIn keeps the server's date string, so an edit that leaves the
                            // date alone sends it back unchanged.
                            dateIn = date;

                        tv_date.setTextColor(getResources().getColor(R.color.green));
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                        // The server date is parsed with Date.parse and reformatted as yyyy/MM/dd,
                        // then converted to the same display form the date picker produces.
                        String dateString = formatter.format(Date.parse(date));


                        tv_date.setText(dateString);

                        String[] dateReturn = dateString.split("/");
                        String yeer = (Integer.parseInt(dateReturn[0]) + 543) + "";
                        String monunt = dateReturn[1];
                        String day = dateReturn[2];

                        tv_date.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);

                        // Both flags are set so an edit can be saved without picking the date and
                        // time again. They are set only after the date conversion succeeds; if
                        // anything throws, the empty catch leaves the fields filled up to that
                        // point and the flags at 0.
                        Stime = 1;
                        Sdate = 1;


                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void fail(String result) {
                // Load failures are only logged, and the form stays empty.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }
    public void RemoveDoctor() {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            // As in getByID, the id is sent only when extras exist.
            maps.put("id", bundle.getInt("id"));
        }
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_REMOVE_DOCTOR, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

                // Closes the screen on success; the delete handler has already called finish as
                // well.
                finish();

            }

            @Override
            public void fail(String result) {
                // A failed delete is only logged, and the user is not told.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });

    }
}
