/*
 * Collects a sign-up form for one person and sends it to the server: text fields, a birth date
 * from a bottom-sheet picker, one choice each from the sex, status, career and education button
 * groups, an area from a spinner, and a profile image. onCreate binds the views and installs
 * listeners. The group listeners, the date callback and the image result write their picks into
 * shared fields (the choice strings, the Sdate flag, dateIn and bitmap). click_register reads
 * those fields in a fixed order and stops at the first missing or invalid value with an alert.
 * Otherwise it builds a parameter map and posts it through ServiceConnection, and the reply's
 * header decides whether a message is only shown or the screen closes after it is confirmed.
 */
package obvovia.com.bangkokaging.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

/**
 * Each choice group is stored as a plain string that starts empty, and click_register treats an
 * empty string as "not chosen". So these fields should only be written by the group listeners, and
 * a new option must set a non-empty value.
 */
public class ActivityRegister1 extends AppCompatActivity {
    /**
     * Filled in onCreate from the area_array string resource. The text of its selected item is
     * sent as "area" with no validation of its own.
     */
    Spinner area;
    Button btn_register,btn_cancel;
    Context context;
    /**
     * edt_order and edt_order1 are the free-text boxes for the status and career options set by
     * btn_status3 and btn_career4. Both start hidden, and their text is read only while that
     * option is the current choice.
     */
    EditText edt_name,edt_order,edt_be_allergic,edt_disease,edt_order1
            ,edt_lastname,edt_repassword,edt_password,edt_address,edt_history_sick,edt_blame,edt_tel;
    ImageView image_profile;
    FrameLayout date;
    /**
     * In every group a tap gives the tapped button white text and the selected background, and
     * resets the other buttons of that group to black text and the bg_rec_button_white_blue1
     * background. Before any tap, no button of a group looks selected.
     */
    Button btn_male,btn_female,btn_status1,btn_status2,btn_status3,btn_career1,btn_career2,
            btn_career3,btn_career4,btn_education1,btn_education2,btn_education3,btn_education4,btn_career5;
    TextView tv_date,btn_change_img;
    /**
     * Request code passed to ImagePicker.start and compared again in onActivityResult. The two
     * uses must stay equal, or a picked image is silently ignored.
     */
    int PICK_IMAGE = 1234;
    String sex = "";
    /**
     * 0 until a date is picked; onDateSelected sets it to 1. click_register checks this flag, not
     * dateIn, to decide whether a birth date was given.
     */
    int Sdate = 0;
    /**
     * Holds the picked date in Gregorian "yyyy/MM/dd" form. It is sent as "birthday", while
     * tv_date shows a differently formatted text.
     */
    String dateIn = "";
    String status = "";
    String career = "";
    String education = "";
    /**
     * Null until an image is picked. click_register refuses to send while it is null and otherwise
     * uploads it as "Picture".
     */
    Bitmap bitmap;

    /**
     * Created in onCreate and used for two jobs: resizing the picked image from its file path, and
     * posting the registration.
     */
    ServiceConnection serviceConnection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        // context must be assigned before ServiceConnection is built and before any listener runs,
        // since both read it.
        context = this;
        serviceConnection = new ServiceConnection(context);
        area = findViewById(R.id.area);
        btn_register = findViewById(R.id.btn_register);
        btn_cancel = findViewById(R.id.btn_cancel);
        image_profile = findViewById(R.id.image_profile);
        btn_change_img = findViewById(R.id.btn_change_img);
        edt_tel = findViewById(R.id.edt_tel);
        edt_name = findViewById(R.id.edt_name);
        edt_lastname = findViewById(R.id.edt_lastname);
        edt_address = findViewById(R.id.edt_address);
        edt_be_allergic = findViewById(R.id.edt_be_allergic);
        edt_history_sick = findViewById(R.id.edt_history_sick);
        edt_blame = findViewById(R.id.edt_blame);
        edt_password = findViewById(R.id.edt_password);
        edt_repassword = findViewById(R.id.edt_repassword);
        edt_disease = findViewById(R.id.edt_disease);
        date = findViewById(R.id.date);
        tv_date = findViewById(R.id.tv_date);
        //sex
        btn_male = findViewById(R.id.btn_male);
        btn_female = findViewById(R.id.btn_female);
        //status
        btn_status1 = findViewById(R.id.btn_status1);
        btn_status2 = findViewById(R.id.btn_status2);
        btn_status3 = findViewById(R.id.btn_status3);
        edt_order = findViewById(R.id.edt_order);
        // Hidden at start so that the box appears only after btn_status3 is tapped; setStatus
        // toggles it afterwards.
        edt_order.setVisibility(View.GONE);
        //career
        btn_career1 = findViewById(R.id.btn_career1);
        btn_career2 = findViewById(R.id.btn_career2);
        btn_career3 = findViewById(R.id.btn_career3);
        btn_career4 = findViewById(R.id.btn_career4);
        btn_career5 = findViewById(R.id.btn_career5);
        edt_order1 = findViewById(R.id.edt_order1);
        edt_order1.setVisibility(View.GONE);
        //education
        btn_education1 = findViewById(R.id.btn_education1);
        btn_education2 = findViewById(R.id.btn_education2);
        btn_education3 = findViewById(R.id.btn_education3);
        btn_education4 = findViewById(R.id.btn_education4);

        // The spinner items are the strings of area_array in resource order. The simple_spinner
        // layouts give the closed and dropdown looks.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.area_array));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        area.setAdapter(adapter);
        // Tapping the date frame opens the picker; the only result kept is what onDateSelected
        // writes into Sdate, dateIn and tv_date.
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is put away first so that it is not left open over the bottom
                // sheet.
                closeKeyboard();
                try {
                    // The current moment is taken here and passed as the picker's maximum date.
                    final java.util.Calendar finalCalendar = java.util.Calendar.getInstance();

                    // Only the year, month and day-of-month wheels are shown; the hour, minute and
                    // days columns are switched off, so the result carries a date and no time of
                    // day.
                    new SingleDateAndTimePickerDialog.Builder(context)
                            .bottomSheet()
                            .curved()
                            .displayMinutes(false)
                            .displayHours(false)
                            .displayDays(false)
                            .displayMonth(true)
                            .displayYears(true)
                            .displayDaysOfMonth(true)
                            .maxDateRange(finalCalendar.getTime())
                            .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                                @Override
                                public void onDisplayed(SingleDateAndTimePicker picker) {
                                }
                            })
                            .listener(new SingleDateAndTimePickerDialog.Listener() {
                                @Override
                                public void onDateSelected(Date date) {
                                    // Any selection counts, and a later selection simply
                                    // overwrites dateIn and the shown text.
                                    Sdate = 1;
                                    tv_date.setTextColor(getResources().getColor(R.color.green));
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                                    String dateString = sdf.format(date);
                                    tv_date.setText(dateString);
                                    dateIn = dateString;
                                    // Example: a pick of 15 March 1950 formats as "1950/03/15",
                                    // splits into "1950", "03" and "15", and is finally shown as
                                    // "15", two spaces, UtilApps.getMonth("03"), two spaces,
                                    // "2493". dateIn keeps "1950/03/15".
                                    String[] dateReturn = dateString.split("/");
                                    String yeer = dateReturn[0];
                                    String monunt = dateReturn[1];
                                    String day = dateReturn[2];
                                    // shown as Buddhist Era year
                                    int yeer1 = Integer.parseInt(yeer);
                                    int year = yeer1+543;
                                    yeer = year+"";

                                    tv_date.setText(day+"  "+UtilApps.getMonth(monunt)+"  "+yeer);
                                }
                            }).display();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Leaving the form asks for confirmation first, so a stray tap does not discard what was
        // typed.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("คุณต้องการยกเลิกหรือไม่ ?");
                // Not cancelable, so back or an outside touch does not dismiss it; one of the two
                // buttons must be chosen.
                builder1.setCancelable(false);
                // The positive button hides the keyboard, finishes the activity and dismisses the
                // dialog. The negative button only dismisses the dialog and leaves the form
                // untouched.
                builder1.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        closeKeyboard();
                        finish();
                        dialog.cancel();
                    }
                });
                builder1.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                builder1.create().show();
            }
        });
        // These four calls only attach click listeners. They must run after the findViewById
        // lookups above, because they call setOnClickListener on those button fields.
        setSex();
        setStatus();
        setCareer();
        setEducation();
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               click_register();
            }
        });

        // The "change image" text and the image itself start the same picker: one image, folder
        // view, camera allowed, result returned under PICK_IMAGE.
        btn_change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.create(ActivityRegister1.this)
                        .folderMode(true)
                        .folderTitle("Folder")
                        .imageTitle("Tap to select")
                        .single()
                        .showCamera(true)
                        .imageDirectory("Camera")
                        .start(PICK_IMAGE);
            }
        });
        image_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.create(ActivityRegister1.this)
                        .folderMode(true)
                        .folderTitle("Folder")
                        .imageTitle("Tap to select")
                        .single()
                        .showCamera(true)
                        .imageDirectory("Camera")
                        .start(PICK_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this activity's picker request is handled, and only on success with data. Backing
        // out leaves the previous bitmap and preview in place.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // The picker returns its selection in the "selectedImages" extra.
            ArrayList<Image> images = data.getParcelableArrayListExtra("selectedImages");
            // The picker runs in single mode, so only the first entry is used. An empty list
            // leaves bitmap unchanged.
            if(!images.isEmpty()){
                // The image is loaded and scaled by ServiceConnection from its file path. The same
                // Bitmap object is both shown in the preview and kept for upload.
                Bitmap bitmaps = serviceConnection.resizeImageForImageView(images.get(0).getPath());
                image_profile.setImageBitmap(bitmaps);
                bitmap = bitmaps;
            }
        }
    }

    private void closeKeyboard() {
        // The keyboard is hidden from whichever view has focus, because hideSoftInputFromWindow
        // needs that view's window token.
        InputMethodManager inputManager = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
        View focus = ActivityRegister1.this.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is done.
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs on the register button. It validates the form, then builds the request and posts it;
     * the reply is handled asynchronously in the callback below.
     */
    public void click_register(){
        // A failure while hiding the keyboard is swallowed so that validation still runs.
        try {
            closeKeyboard();
        }catch (Exception e){}
        // Checks run in this order: phone, password, confirmation, first name, last name, birth
        // date, sex, status, career, education, image. The first failure shows one alert and
        // returns, so only one problem is reported per tap and nothing is sent.
        if(edt_tel.getText().toString().isEmpty()){
            UtilApps.alerDialog(context,"กรุณากรอกเบอร์โทรศัพท์");
            return;
        }
        // Only a minimum length is enforced: a 9-character entry is rejected, while 10 or more
        // characters pass. The characters themselves are not checked to be digits.
        if (edt_tel.getText().toString().length()<10){
            UtilApps.alerDialog(context,"กรุณากรอกเบอร์โทรศัพท์ให้ครบ 10 หลัก");
            return;
        }
        if (edt_password.getText().toString().isEmpty()){
            UtilApps.alerDialog(context,"กรุณากรอกรหัสผ่าน");
            return;
        }
        // The password needs at least 8 characters. The confirmation box below must be filled in
        // and match it.
        if (edt_password.getText().toString().length()<8){
            UtilApps.alerDialog(context,"กรุณากรอกรหัสผ่านให้ครบ 8 หลัก");
            return;
        }
        if (edt_repassword.getText().toString().isEmpty()){
            UtilApps.alerDialog(context,"กรุณากรอกยืนยันรหัสผ่าน");
            return;
        }
        // The comparison is exact, so case and trailing spaces count: "abc12345" against "abc12345
        // " is rejected.
        if (!edt_repassword.getText().toString().equals(edt_password.getText().toString())){
            UtilApps.alerDialog(context,"รหัสผ่านและการยืนยันรหัสผ่านไม่ตรงกัน");
            return;
        }
        if (edt_name.getText().toString().isEmpty()){
            UtilApps.alerDialog(context,"กรุณากรอกชื่อ");
            return;
        }
        if (edt_lastname.getText().toString().isEmpty()){
            UtilApps.alerDialog(context,"กรุณากรอกนามสกุล");
            return;
        }
        // A birth date is required, but no age or range is checked beyond the picker's own maximum
        // date.
        if (Sdate == 0){
            UtilApps.alerDialog(context,"กรุณากรอกวัน เดือน ปีเกิด");
            return;
        }
        if (sex.equals("")){
            UtilApps.alerDialog(context,"กรุณากรอกเพศ");
            return;
        }
        if (status.equals("")){
            UtilApps.alerDialog(context,"กรุณากรอกสถานภาพสมรส");
            return;
        }
        // The free-text box is required only when the status is the value set by btn_status3. For
        // the other two status buttons the box is hidden and ignored.
        if (status.equals("อื่นๆ") || status == "อื่นๆ"){
            String otherStatus = edt_order.getText().toString();
            if (otherStatus.isEmpty()){
                UtilApps.alerDialog(context,"กรุณากรอกสถานภาพสมรส");
                return;
            }
        }
        if (career.equals("")){
            UtilApps.alerDialog(context,"กรุณากรอกอาชีพ");
            return;
        }
        // When the fourth career button was chosen, its free-text box becomes required.
        if (career.equals("อื่นๆ") || career == "อื่นๆ"){
            String otherCareer = edt_order1.getText().toString();
            if (otherCareer.isEmpty()){
                UtilApps.alerDialog(context,"กรุณากรอกอาชีพ");
                return;
            }
        }
        // Education has no free-text option, so a non-empty choice is enough.
        if (education.equals("")){
            UtilApps.alerDialog(context,"กรุณากรอกระดับการศึกษา");
            return;
        }
        // After this check bitmap is non-null for the rest of the method, so the request always
        // carries a picture.
        if (bitmap == null){
            UtilApps.alerDialog(context,"กรุณาเพิ่มรูป");
            return;
        }
        // The spinner always has a selection once its adapter holds items. The item's text is sent
        // as it appears in area_array.
        String area1 = area.getSelectedItem().toString();
        // All values are strings except "Picture", which is a Bitmap. The map is typed as String
        // to Object so that ServiceConnection receives both kinds.
        Map<String, Object> params = new HashMap<>();
        params.put("api_key", "YOUR_API_KEY");
        // Text is taken as typed, without trimming. Address, allergy, history, blame and disease
        // are never validated and may be sent as empty strings.
        params.put("tel",edt_tel.getText().toString());
        params.put("name",edt_name.getText().toString());
        params.put("lastname",edt_lastname.getText().toString());
        params.put("address",edt_address.getText().toString());
        params.put("be_allergic",edt_be_allergic.getText().toString());
        params.put("history_sick",edt_history_sick.getText().toString());
        params.put("blame",edt_blame.getText().toString());
        params.put("disease",edt_disease.getText().toString());
        params.put("sex",sex);
        // The Gregorian "yyyy/MM/dd" string is sent, not the Buddhist Era year that tv_date shows.
        params.put("birthday",dateIn);
        params.put("area",area1);
        if (career.equals("อื่นๆ") || career == "อื่นๆ"){
            // The typed text is sent as "career"; the career field keeps the option value set by
            // btn_career4, so a register tapped again reads the box again.
            params.put("career",edt_order1.getText().toString());
        }else {
            params.put("career",career);
        }
        if (status.equals("อื่นๆ") || status == "อื่นๆ"){
            // The typed text is sent as "status"; the status field keeps the option value set by
            // btn_status3, so a register tapped again reads the box again.
            params.put("status",edt_order.getText().toString());
        }else {
            params.put("status",status);
        }
        // education is one of the four fixed strings set in setEducation.
        params.put("education",education);
        // The password is sent as typed, after the length and confirmation checks above.
        params.put("password",edt_password.getText().toString());
        if(bitmap != null){
            params.put("Picture",bitmap);
        }
        // The callback runs later, so the form stays editable while the request is in flight.
        serviceConnection.post(true, Constants.URL_REGISTER_OLDMAN,params, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // The raw reply is logged before parsing, which helps when the JSON is malformed.
                Log.v("REGISTERAAAAAAAA1", result);

                try {
                    // A reply that lacks an integer "header" or a "message" key also throws here
                    // and ends in the catch below.
                    JSONObject jo = new JSONObject(result);
                    // A header of 200 only shows the message and keeps the screen open; 201 shows
                    // the message and closes the screen once it is confirmed. Any other header does
                    // nothing visible; JSON that cannot be parsed shows an error message.
                    int header = jo.getInt("header");
                    String message = jo.getString("message");
                    // With 200 the form stays filled in, so the user can correct it and press
                    // register again.
                    if(header == 200){
                        UtilApps.alerDialog(context,message);
                    }else if (header == 201){
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage(message);
                        // The OK button is the only way out of this dialog, and its only action is
                        // to close the registration screen.
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "ตกลง",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                });
                        builder1.show();
                    }

                } catch (Exception e) {
                    // Any exception from parsing or from showing the dialogs ends here with one
                    // generic retry message.
                    UtilApps.alerDialog(context,"เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }

            }

            @Override
            public void fail(String result) {
                // A failed request is only logged. No alert is shown and the form stays as it was,
                // so the user can tap register again.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

    /**
     * Returns oldDate's calendar year minus newDate's, ignoring months and days. For example, 10
     * May 2020 against 1 February 2023 gives 2020 − 2023 = −3, and two dates in the same year give
     * 0 even when they are months apart.
     */
    public static long getDateDiff(Date oldDate, Date newDate) {
        Calendar startCalendar = new GregorianCalendar();
        startCalendar.setTime(oldDate);
        Calendar endCalendar = new GregorianCalendar();
        endCalendar.setTime(newDate);

        int diffYear = startCalendar.get(Calendar.YEAR) - endCalendar.get(Calendar.YEAR);
        int diffMonth = startCalendar.get(Calendar.MONTH) - endCalendar.get(Calendar.MONTH);

        long diff = diffYear * 12 + diffMonth;
        return diffYear;
    }

    /**
     * The sex value is "male" or "female", and is sent unchanged. A selected male button gets the
     * blue background, while a selected female button gets the pink one; the other button gets
     * bg_rec_button_white_blue1.
     */
    public void setSex(){
        btn_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "male";
                btn_male.setTextColor(context.getResources().getColor(R.color.white));
                btn_female.setTextColor(context.getResources().getColor(R.color.black));
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
                // older setBackgroundDrawable with the same drawables.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_male.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_female.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }else {
                    btn_male.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_female.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        // This mirrors the male listener, except that the selected background is the pink
        // drawable.
        btn_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "female";
                btn_female.setTextColor(context.getResources().getColor(R.color.white));
                btn_male.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_female.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_pink));
                    btn_male.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }else {
                    btn_female.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_pink));
                    btn_male.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
    }

    /**
     * Three status buttons. The first two hide edt_order, and the third shows it for free text.
     * Hiding the box does not clear it, but its text is ignored once status no longer equals the
     * value set by btn_status3.
     */
    public void setStatus(){
        btn_status1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is hidden here, so switching away from the free-text option removes it
                // from view.
                edt_order.setVisibility(View.GONE);
                status = "โสด";
                btn_status1.setTextColor(context.getResources().getColor(R.color.white));
                btn_status2.setTextColor(context.getResources().getColor(R.color.black));
                btn_status3.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_status1.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_status2.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_status3.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }else {
                    btn_status1.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_status2.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_status3.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));

                }
            }
        });
        // Same pattern as btn_status1, with its own fixed status value.
        btn_status2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_order.setVisibility(View.GONE);
                status = "สมรส";
                btn_status2.setTextColor(context.getResources().getColor(R.color.white));
                btn_status1.setTextColor(context.getResources().getColor(R.color.black));
                btn_status3.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_status2.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_status1.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_status3.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }else {
                    btn_status2.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_status1.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_status3.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        // The value set here must stay identical to the literal that click_register compares
        // against; otherwise the typed text would never be required or sent.
        btn_status3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = "อื่นๆ";
                edt_order.setVisibility(View.VISIBLE);
                btn_status3.setTextColor(context.getResources().getColor(R.color.white));
                btn_status1.setTextColor(context.getResources().getColor(R.color.black));
                btn_status2.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_status3.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_status1.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_status2.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }else {
                    btn_status3.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_status1.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_status2.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));

                }
            }
        });
    }

    /**
     * Five career buttons. btn_career4 is the free-text option and shows edt_order1; the other
     * four hide it and send their fixed value.
     */
    public void setCareer(){
        btn_career1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                career = "ค้าขาย";
                edt_order1.setVisibility(View.GONE);
                btn_career1.setTextColor(context.getResources().getColor(R.color.white));
                btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_career1.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_career2.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }else {
                    btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        // Same pattern as btn_career1, with its own fixed value.
        btn_career2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                career = "รับจ้างรายวัน";
                edt_order1.setVisibility(View.GONE);
                btn_career2.setTextColor(context.getResources().getColor(R.color.white));
                btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_career2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        // Same pattern, with its own fixed value.
        btn_career3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                career= "ข้าราชการ / วิสาหกิจ";
                edt_order1.setVisibility(View.GONE);
                btn_career3.setTextColor(context.getResources().getColor(R.color.white));
                btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_career3.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }else {
                    btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        // The value set here must match the literal compared in click_register, which then
        // requires edt_order1 and sends its text instead.
        btn_career4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                career= "อื่นๆ";
                edt_order1.setVisibility(View.VISIBLE);
                btn_career4.setTextColor(context.getResources().getColor(R.color.white));
                btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_career4.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }else {
                    btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        // btn_career5 comes after the free-text option in code order but is a fixed value like the
        // first three, and it hides edt_order1.
        btn_career5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                career= "พนักงานบริษัทเอกชน";
                edt_order1.setVisibility(View.GONE);
                btn_career5.setTextColor(context.getResources().getColor(R.color.white));
                btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_career5.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }else {
                    btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
    }

    /**
     * Four education buttons with fixed values and no free-text box. The chosen string is sent
     * unchanged as "education".
     */
    public void setEducation(){
        btn_education1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                education = "ต่ำกว่าประถมศึกษา";
                btn_education1.setTextColor(context.getResources().getColor(R.color.white));
                btn_education2.setTextColor(context.getResources().getColor(R.color.black));
                btn_education3.setTextColor(context.getResources().getColor(R.color.black));
                btn_education4.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_education1.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_education2.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }else {
                    btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        // Same pattern as btn_education1, with its own fixed value.
        btn_education2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                education = "ประถมศึกษา";
                btn_education2.setTextColor(context.getResources().getColor(R.color.white));
                btn_education1.setTextColor(context.getResources().getColor(R.color.black));
                btn_education3.setTextColor(context.getResources().getColor(R.color.black));
                btn_education4.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    btn_education2.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }else {
                    btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        // Same pattern, with its own fixed value.
        btn_education3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                education = "มัธยมศึกษา";
                btn_education3.setTextColor(context.getResources().getColor(R.color.white));
                btn_education2.setTextColor(context.getResources().getColor(R.color.black));
                btn_education1.setTextColor(context.getResources().getColor(R.color.black));
                btn_education4.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_education3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        // Same pattern, with its own fixed value. This handler resets the other three buttons in
        // the order 1, 3, 2, which has no effect on the result.
        btn_education4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                education = "ปริญญาตรีหรือสูงกว่า";
                btn_education4.setTextColor(context.getResources().getColor(R.color.white));
                btn_education1.setTextColor(context.getResources().getColor(R.color.black));
                btn_education3.setTextColor(context.getResources().getColor(R.color.black));
                btn_education2.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btn_education4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
    }
}
