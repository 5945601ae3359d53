/*
 * Loads a user's profile from a server into an edit form, lets the user change it and posts the
 * result back. onCreate binds the views, wires the listeners and calls getProfile, whose callback
 * fills the text fields, the date, the choice buttons, the area spinner and the picture from the
 * JSON reply. Four button groups (sex, status, career, education) each keep the chosen value in a
 * String field and restyle their buttons, and getProfile repeats that styling so the loaded values
 * look chosen. The date picker sets dateIn and the image picker sets bitmap. changeProfile
 * validates status, career and education, builds a map from those fields and the views, and posts
 * it; a 201 reply shows a dialog that closes the screen.
 */
package obvovia.com.bangkokaging.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.squareup.picasso.Picasso;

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
 * The form state lives in package-private fields shared by the click listeners, the load callback
 * and the save. The String fields start empty, and changeProfile reads an empty value as nothing
 * chosen.
 */
public class ActivityChangeProfile extends AppCompatActivity {
    /**
     * Request code passed to ImagePicker.start and checked again in onActivityResult; the two uses
     * must stay equal or a picked image is ignored.
     */
    int PICK_IMAGE = 1234;
    Button btn_ok;
    LinearLayout btnBack;
    Context context;
    ServiceConnection serviceConnection;
    Spinner area;
    ImageView image_profile;
    TextView btn_change_img;
    /**
     * Stays null until an image is picked in this session; only a non-null bitmap adds a Picture
     * entry to the save request, so saving without a new pick sends no picture at all.
     */
    Bitmap bitmap;
    EditText edt_name, edt_lastname, edt_address, edt_be_allergic, edt_history_sick, edt_blame, edt_disease;
    /**
     * Set only by the sex buttons or by getProfile; changeProfile does not check it, so an empty
     * string can be sent when neither happened.
     */
    String sex = "";
    FrameLayout date;
    TextView tv_date;
    Button btn_male;
    Button btn_female;
    /**
     * The "yyyy/MM/dd" string sent as birthday. tv_date shows a reworded form of the same date, so
     * the save must read this field and not the view.
     */
    String dateIn = "";
    Button btn_status1;
    Button btn_status2;
    Button btn_status3;
    /**
     * Free-text status, used only when the catch-all status button is chosen; it starts hidden and
     * is shown by that button or by a loaded status outside the two named ones.
     */
    EditText edt_order;
    /**
     * Holds one of the three status literals set by setStatus or getProfile; the catch-all literal
     * is never sent itself but swapped for edt_order's text on save.
     */
    String status = "";
    Button btn_career1;
    Button btn_career2;
    Button btn_career3;
    Button btn_career4;
    Button btn_career5;
    /**
     * Free-text career, the counterpart of edt_order for the career group; shown only for the
     * catch-all career button.
     */
    EditText edt_order1;
    /**
     * Holds one of five career literals; as with status, the catch-all value is replaced by
     * edt_order1's text when saving.
     */
    String career = "";
    Button btn_education1;
    Button btn_education2;
    Button btn_education3;
    Button btn_education4;
    /**
     * Holds one of four education literals; this group has no free-text option, so an empty value
     * blocks the save.
     */
    String education = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_change_profile);
        context = this;
        // One ServiceConnection serves both the load and save posts and the image resizing in
        // onActivityResult.
        serviceConnection = new ServiceConnection(context);
        btnBack = findViewById(R.id.btnBack);
        btn_ok = findViewById(R.id.btn_ok);
        area = findViewById(R.id.area);
        image_profile = findViewById(R.id.image_profile);
        btn_change_img = findViewById(R.id.btn_change_img);
        edt_name = findViewById(R.id.edt_name);
        edt_lastname = findViewById(R.id.edt_lastname);
        edt_address = findViewById(R.id.edt_address);
        edt_be_allergic = findViewById(R.id.edt_be_allergic);
        edt_history_sick = findViewById(R.id.edt_history_sick);
        edt_blame = findViewById(R.id.edt_blame);
        edt_disease = findViewById(R.id.edt_disease);
        date = findViewById(R.id.date);
        tv_date = findViewById(R.id.tv_date);
        btn_male = findViewById(R.id.btn_male);
        btn_female = findViewById(R.id.btn_female);
        btn_status1 = findViewById(R.id.btn_status1);
        btn_status2 = findViewById(R.id.btn_status2);
        btn_status3 = findViewById(R.id.btn_status3);
        edt_order = findViewById(R.id.edt_order);
        // Hidden at start so only the catch-all status shows it; getProfile and the status buttons
        // toggle it later.
        edt_order.setVisibility(View.GONE);
        btn_career1 = findViewById(R.id.btn_career1);
        btn_career2 = findViewById(R.id.btn_career2);
        btn_career3 = findViewById(R.id.btn_career3);
        btn_career4 = findViewById(R.id.btn_career4);
        btn_career5 = findViewById(R.id.btn_career5);
        edt_order1 = findViewById(R.id.edt_order1);
        edt_order1.setVisibility(View.GONE);
        btn_education1 = findViewById(R.id.btn_education1);
        btn_education2 = findViewById(R.id.btn_education2);
        btn_education3 = findViewById(R.id.btn_education3);
        btn_education4 = findViewById(R.id.btn_education4);
        // The spinner's entries come from the area_array resource. getProfile selects an entry by
        // comparing its text to the stored area, so a stored value must match an entry exactly to
        // be shown.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.area_array));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        area.setAdapter(adapter);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; any edits and a picked bitmap are dropped with the
                // activity.
                ActivityChangeProfile.this.finish();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and sending happen in changeProfile; this listener only forwards
                // the tap.
                changeProfile();
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so it does not cover the bottom-sheet picker.
                closeKeyboard();
                try {
                    // cal is the current moment; passing it to maxDateRange stops the picker at
                    // today, so no future birthday can be chosen.
                    Calendar cal = Calendar.getInstance();
                    // Only day of month, month and year are shown; hours, minutes and the
                    // day-of-week column are turned off, so the picked Date carries just a
                    // calendar day.
                    new SingleDateAndTimePickerDialog.Builder(context)
                            .bottomSheet()
                            .curved()
                            .displayMinutes(false)
                            .displayHours(false)
                            .displayDays(false)
                            .displayMonth(true)
                            .displayYears(true)
                            .displayDaysOfMonth(true)
                            .maxDateRange(cal.getTime())
                            .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                                @Override
                                public void onDisplayed(SingleDateAndTimePicker picker) {
                                }
                            })
                            .listener(new SingleDateAndTimePickerDialog.Listener() {
                                @Override
                                public void onDateSelected(Date date) {
                                    // Green text marks the date as set, the same colour getProfile
                                    // uses after loading a birthday.
                                    tv_date.setTextColor(getResources().getColor(R.color.green));
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                                    // The date is turned into a "yyyy/MM/dd" string such as
                                    // "1950/03/07".
                                    String strDate = sdf.format(date);
                                    tv_date.setText(strDate);
                                    // dateIn is stored before tv_date's text is replaced, so it
                                    // keeps the plain "yyyy/MM/dd" form that changeProfile sends.
                                    dateIn = strDate;
                                    String[] aDate = strDate.split("/");
                                    // The display year is shifted by 543 while dateIn keeps the
                                    // unshifted one. For "1950/03/07", aDate is
                                    // ["1950","03","07"], yeer becomes "2493", "03" goes to
                                    // UtilApps.getMonth, and the view shows "07  <month>  2493"
                                    // with two spaces between parts.
                                    String yeer = (Integer.parseInt(aDate[0]) + 543) + "";
                                    String monunt = aDate[1];
                                    String day = aDate[2];
                                    tv_date.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);
                                }
                            }).display();
                } catch (Exception e) {
                    // A failure while building or showing the dialog is only printed; dateIn and
                    // tv_date keep their earlier values.
                    e.printStackTrace();
                }
            }
        });
        btn_change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a single-image picker with camera capture allowed; the choice comes back
                // through onActivityResult under PICK_IMAGE.
                ImagePicker.create(ActivityChangeProfile.this)
                        .folderMode(true) // set folder mode
                        .folderTitle("Folder") // folder selection title
                        .imageTitle("Tap to select") // image selection title
                        .single() // single mode
                        .showCamera(true) // show camera or not
                        .imageDirectory("Camera")   // directory name for captured image
                        .start(PICK_IMAGE);
            }
        });
        image_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture itself opens the same picker with the same settings as the
                // text button above, so both paths end in onActivityResult.
                ImagePicker.create(ActivityChangeProfile.this)
                        .folderMode(true) // set folder mode
                        .folderTitle("Folder") // folder selection title
                        .imageTitle("Tap to select") // image selection title
                        .single() // single mode
                        .showCamera(true) // show camera or not
                        .imageDirectory("Camera")   // directory name for captured image
                        .start(PICK_IMAGE);
            }
        });

        // getProfile is called between the listener setups. It fills the fields only in its
        // callback, and the set* calls after it only attach listeners, so they do not clear values
        // the callback sets.
        setSex();
        getProfile();
        setStatus();
        setCareer();
        setEducation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold; a cancelled pick or another request code leaves
        // image_profile and bitmap as they were.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // The picker returns its result as a list under the "selectedImages" extra.
            ArrayList<Image> images = data.getParcelableArrayListExtra("selectedImages");
            if (!images.isEmpty()) {
                // Single mode means the first entry is the only one used. The resized bitmap is
                // both shown and kept in bitmap, so the upload sends what the user sees.
                Bitmap bitmaps = serviceConnection.resizeImageForImageView(images.get(0).getPath());
                image_profile.setImageBitmap(bitmaps);
                bitmap = bitmaps;
            }
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus; used before the date picker opens and
     * before saving.
     */
    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = ActivityChangeProfile.this.getCurrentFocus();
        // Without a focused view there is no window token to hand to hideSoftInputFromWindow, so
        // the method returns and does nothing.
        if (focused == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(focused.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Attaches the two sex listeners. Each tap sets sex and swaps the look: the chosen button gets
     * white text and its coloured background (blue for male, pink for female), the other gets
     * black text and the bg_rec_button_white_blue1 drawable.
     */
    public void setSex() {
        btn_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = "male";
                btn_male.setTextColor(context.getResources().getColor(R.color.white));
                btn_female.setTextColor(context.getResources().getColor(R.color.black));
                // setBackground exists only from JELLY_BEAN (API 16) on, so older devices take the
                // setBackgroundDrawable branch; both branches apply the same drawables.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_male.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_female.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_male.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_female.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        btn_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = "female";
                btn_female.setTextColor(context.getResources().getColor(R.color.white));
                btn_male.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_female.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_pink));
                    btn_male.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_female.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_pink));
                    btn_male.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
    }

    /**
     * Requests the stored profile and fills the form from it. Nothing is shown until the callback
     * runs, and the callback is the only place the form gets its starting values.
     */
    public void getProfile() {
        Map<String, Object> maps = new HashMap<>();
        // The user is identified by the tel and id that UtilApps returns for this context; the
        // same pair is sent again by changeProfile.
        maps.put("tel", UtilApps.getTel(context));
        maps.put("id", UtilApps.getID(context));
        // The api_key entry goes with both requests of this class, load and save.
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_PROFILE_OLDMAN, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String s) {
                // The raw reply is logged before parsing, so a reply that fails to parse still
                // appears in the log.
                Log.v("REGISTERAAAAAAAA1", s);
                try {
                    JSONObject json = new JSONObject(s);
                    int data_header = json.getInt("header");
                    String messages = json.getString("message");
                    // Header 200 carries only a message, shown in an alert with the form left
                    // empty; header 201 carries the profile; any other header is silently ignored.
                    if (data_header == 200) {
                        UtilApps.alerDialog(context, messages);
                    } else if (data_header == 201) {
                        // The profile keys read below are fixed: name, lastname, address,
                        // be_allergic, blame, disease, history_sick, birthday, sex, status,
                        // career, education, area and Picture. A missing key makes getString throw
                        // into the catch below.
                        String datas = json.getString("data");
                        // "data" is read as a string and parsed again, so it is a JSON object.
                        JSONObject profile = new JSONObject(datas);
                        edt_name.setText(profile.getString("name"));
                        edt_lastname.setText(profile.getString("lastname"));
                        edt_address.setText(profile.getString("address"));
                        edt_be_allergic.setText(profile.getString("be_allergic"));
                        edt_blame.setText(profile.getString("blame"));
                        edt_disease.setText(profile.getString("disease"));
                        edt_history_sick.setText(profile.getString("history_sick"));

                        tv_date.setTextColor(getResources().getColor(R.color.green));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        // birthday goes through Date.parse to milliseconds and is reformatted to
                        // "yyyy/MM/dd". A value Date.parse rejects throws, so the generic alert
                        // shows and everything after this line (sex, status, career, education,
                        // area, picture) stays unset while the text fields above remain filled.
                        String strDate = sdf.format(Date.parse(profile.getString("birthday")));
                        tv_date.setText(strDate);
                        dateIn = strDate;
                        String[] aDate = strDate.split("/");
                        String yeer = (Integer.parseInt(aDate[0]) + 543) + "";
                        String monunt = aDate[1];
                        String day = aDate[2];
                        tv_date.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);

                        // Only the exact text "male" selects male; any other value, including an
                        // empty one, falls into the female branch and sets sex to "female".
                        if (profile.getString("sex").equals("male")) {
                            sex = "male";
                            btn_male.setTextColor(context.getResources().getColor(R.color.white));
                            btn_female.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_male.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_female.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_male.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_female.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        } else {
                            sex = "female";
                            btn_female.setTextColor(context.getResources().getColor(R.color.white));
                            btn_male.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_female.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_pink));
                                btn_male.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_female.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_pink));
                                btn_male.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        }

                        // The three branches mirror the status buttons: two named literals each
                        // select their own button and hide edt_order, and anything else selects
                        // btn_status3.
                        if (profile.getString("status").equals("สมรส")) {
                            edt_order.setVisibility(View.GONE);
                            status = "สมรส";
                            btn_status2.setTextColor(context.getResources().getColor(R.color.white));
                            btn_status1.setTextColor(context.getResources().getColor(R.color.black));
                            btn_status3.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_status2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_status1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_status3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_status2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_status1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_status3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        } else if (profile.getString("status").equals("โสด")) {
                            edt_order.setVisibility(View.GONE);
                            status = "โสด";
                            btn_status1.setTextColor(context.getResources().getColor(R.color.white));
                            btn_status2.setTextColor(context.getResources().getColor(R.color.black));
                            btn_status3.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_status1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_status2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_status3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_status1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_status2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_status3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        } else {
                            // A loaded status outside the named ones is shown in edt_order. For a
                            // stored "X", status becomes the catch-all literal, edt_order shows
                            // "X", and a later save sends edt_order's text, so "X" goes back
                            // unchanged if not edited.
                            status = "อื่นๆ";
                            edt_order.setVisibility(View.VISIBLE);
                            edt_order.setText(profile.getString("status"));
                            btn_status3.setTextColor(context.getResources().getColor(R.color.white));
                            btn_status1.setTextColor(context.getResources().getColor(R.color.black));
                            btn_status2.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_status3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_status1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_status2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_status3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_status1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_status2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        }

                        // Career buttons are not in list order: btn_career1, 2, 3 and 5 hold the
                        // named careers and btn_career4 is the catch-all, matching setCareer.
                        if (profile.getString("career").equals("ค้าขาย")) {
                            career = "ค้าขาย";
                            edt_order1.setVisibility(View.GONE);
                            btn_career1.setTextColor(context.getResources().getColor(R.color.white));
                            btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_career1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_career2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        } else if (profile.getString("career").equals("รับจ้างรายวัน")) {
                            career = "รับจ้างรายวัน";
                            edt_order1.setVisibility(View.GONE);
                            btn_career2.setTextColor(context.getResources().getColor(R.color.white));
                            btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_career2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_career1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        } else if (profile.getString("career").equals("ข้าราชการ / วิสาหกิจ")) {
                            career = "ข้าราชการ / วิสาหกิจ";
                            edt_order1.setVisibility(View.GONE);
                            btn_career3.setTextColor(context.getResources().getColor(R.color.white));
                            btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_career3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_career1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        } else if (profile.getString("career").equals("พนักงานบริษัทเอกชน")) {
                            career = "พนักงานบริษัทเอกชน";
                            edt_order1.setVisibility(View.GONE);
                            btn_career5.setTextColor(context.getResources().getColor(R.color.white));
                            btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_career5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_career1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        } else {
                            // An unmatched career selects btn_career4 and copies the stored text
                            // into edt_order1, which changeProfile sends back in place of the
                            // catch-all literal.
                            career = "อื่นๆ";
                            edt_order1.setVisibility(View.VISIBLE);
                            edt_order1.setText(profile.getString("career"));
                            btn_career4.setTextColor(context.getResources().getColor(R.color.white));
                            btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                            btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_career4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_career1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_career2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        }
                        // Education has no else branch: an unmatched or empty value leaves
                        // education empty and no button chosen, so changeProfile refuses to save
                        // until the user picks one.
                        if (profile.getString("education").equals("ต่ำกว่าประถมศึกษา")) {
                            education = "ต่ำกว่าประถมศึกษา";
                            btn_education1.setTextColor(context.getResources().getColor(R.color.white));
                            btn_education2.setTextColor(context.getResources().getColor(R.color.black));
                            btn_education3.setTextColor(context.getResources().getColor(R.color.black));
                            btn_education4.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_education1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_education2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        } else if (profile.getString("education").equals("ประถมศึกษา")) {
                            education = "ประถมศึกษา";
                            btn_education2.setTextColor(context.getResources().getColor(R.color.white));
                            btn_education1.setTextColor(context.getResources().getColor(R.color.black));
                            btn_education3.setTextColor(context.getResources().getColor(R.color.black));
                            btn_education4.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_education2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_education1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        } else if (profile.getString("education").equals("มัธยมศึกษา")) {
                            education = "มัธยมศึกษา";
                            btn_education3.setTextColor(context.getResources().getColor(R.color.white));
                            btn_education2.setTextColor(context.getResources().getColor(R.color.black));
                            btn_education1.setTextColor(context.getResources().getColor(R.color.black));
                            btn_education4.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_education3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_education2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        } else if (profile.getString("education").equals("ปริญญาตรีหรือสูงกว่า")) {
                            education = "ปริญญาตรีหรือสูงกว่า";
                            btn_education4.setTextColor(context.getResources().getColor(R.color.white));
                            btn_education2.setTextColor(context.getResources().getColor(R.color.black));
                            btn_education3.setTextColor(context.getResources().getColor(R.color.black));
                            btn_education1.setTextColor(context.getResources().getColor(R.color.black));
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            } else {
                                btn_education4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                                btn_education2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                                btn_education1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                            }
                        }

                        // Linear search by display text; the first equal entry is selected and the
                        // loop stops. With no match the spinner keeps its current selection.
                        for (int x = 0; x < area.getAdapter().getCount(); x++) {
                            if (area.getItemAtPosition(x).toString().equals(profile.getString("area"))) {
                                area.setSelection(x);
                                break;
                            }
                        }
                        // The image URL is URL_IMAGE1 with the Picture value appended; Picasso
                        // loads it into image_profile while bitmap stays null, so the loaded
                        // picture is not re-sent on save.
                        Picasso.with(context).load(Constants.URL_IMAGE1 + profile.getString("Picture")).into(image_profile);
                    }
                } catch (Exception e) {
                    // Any JSON or parsing failure in the callback shows the same generic alert;
                    // fields filled before the failure keep their values.
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }

            @Override
            public void fail(String s) {
                // A failed request is only logged; the user sees no alert and the form stays
                // empty.
                Log.v("REGISTERAAAAAAAA", s);
            }
        });
    }

    /**
     * Validates the choice fields, builds the update map and posts it. Checks run in order
     * (status, status text, career, career text, education); the first failing one shows an alert
     * and returns before any request is made.
     */
    public void changeProfile() {
        closeKeyboard();
        // Empty status means no status button was tapped and getProfile did not set one.
        if (status.equals("")) {
            UtilApps.alerDialog(context, "กรุณากรอกสถานภาพสมรส");
            return;
        }
        // With the catch-all status chosen, the free text is required; an empty edt_order gives
        // the same alert as a missing status.
        if (status.equals("อื่นๆ") || status == "อื่นๆ") {
            String otherStatus = edt_order.getText().toString();
            if (otherStatus.isEmpty()) {
                UtilApps.alerDialog(context, "กรุณากรอกสถานภาพสมรส");
                return;
            }
        }
        if (career.equals("")) {
            UtilApps.alerDialog(context, "กรุณากรอกอาชีพ");
            return;
        }
        // Same rule for career: the catch-all needs non-empty text in edt_order1.
        if (career.equals("อื่นๆ") || career == "อื่นๆ") {
            String otherCareer = edt_order1.getText().toString();
            if (otherCareer.isEmpty()) {
                UtilApps.alerDialog(context, "กรุณากรอกอาชีพ");
                return;
            }
        }
        if (education.equals("")) {
            UtilApps.alerDialog(context, "กรุณากรอกระดับการศึกษา");
            return;
        }
        // getSelectedItem is read as text, so the area is sent as the entry's display string, the
        // same form getProfile matches against.
        String s_area = area.getSelectedItem().toString();
        // Both free-text fields are read even when hidden; they are used only in the catch-all
        // branches below.
        String otherStatus = edt_order.getText().toString();
        String otherCareer = edt_order1.getText().toString();
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key", "YOUR_API_KEY");
        maps.put("tel", UtilApps.getTel(context));
        maps.put("id", UtilApps.getID(context));
        maps.put("name", edt_name.getText().toString());
        maps.put("lastname", edt_lastname.getText().toString());
        maps.put("address", edt_address.getText().toString());
        maps.put("be_allergic", edt_be_allergic.getText().toString());
        maps.put("history_sick", edt_history_sick.getText().toString());
        maps.put("blame", edt_blame.getText().toString());
        maps.put("disease", edt_disease.getText().toString());
        // sex and dateIn are sent as they stand, even if still empty, since neither is validated
        // above.
        maps.put("sex", sex);
        maps.put("birthday", dateIn);
        maps.put("area", s_area);
        // The catch-all literal is replaced by the typed text before sending; the field itself
        // keeps the literal, so a save tapped again reads the typed text again.
        if (career.equals("อื่นๆ") || career == "อื่นๆ") {
            maps.put("career", otherCareer);
        } else {
            maps.put("career", career);
        }
        // Same replacement for status: the field keeps the literal.
        if (status.equals("อื่นๆ") || status == "อื่นๆ") {
            maps.put("status", otherStatus);
        } else {
            maps.put("status", status);
        }
        maps.put("education", education);
        // Picture carries the Bitmap object itself, not a path; how it is encoded is left to
        // serviceConnection.post.
        if (bitmap != null) {
            maps.put("Picture", bitmap);
        }
        // The update post uses true as its first argument where getProfile uses false; the reply
        // is handled like the load reply.
        serviceConnection.post(true, Constants.URL_UPDATE_PROFILE_OLDMAN, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String s) {
                Log.v("REGISTERAAAAAAAA1", s);
                try {
                    JSONObject json = new JSONObject(s);
                    int data_header = json.getInt("header");
                    String messages = json.getString("message");
                    // On header 200 the message is shown and the screen stays open, so the user
                    // can edit and save again.
                    if (data_header == 200) {
                        UtilApps.alerDialog(context, messages);
                    } else if (data_header == 201) {
                        // data is parsed only to check that it is a JSON object; a value that is
                        // not one throws into the catch and shows the generic alert instead of the
                        // success dialog.
                        String datas = json.getString("data");
                        new JSONObject(datas);
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage(messages);
                        // Not cancelable, so back or an outside tap cannot dismiss it; the only
                        // way out is the button, which closes the activity.
                        builder1.setCancelable(false);
                        builder1.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // finish() comes before cancel(); the dialog is dismissed as the
                                // activity closes.
                                finish();
                                dialog.cancel();
                            }
                        });
                        builder1.create().show();
                    }
                } catch (Exception e) {
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }

            @Override
            public void fail(String s) {
                Log.v("REGISTERAAAAAAAA", s);
            }
        });
    }

    /**
     * Returns firstDate's calendar year minus lastDate's, using only the YEAR fields. For
     * 2020-01-01 and 1950-12-31 it returns 70, though the span is under 70 full years; with the
     * dates swapped the result is negative.
     */
    public static long getDateDiff(Date firstDate, Date lastDate) {
        Calendar startCalendar = new GregorianCalendar();
        startCalendar.setTime(firstDate);
        Calendar endCalendar = new GregorianCalendar();
        endCalendar.setTime(lastDate);
        int diffYear;
        long diffMonth;
        // The year difference is taken from calendars built with the default time zone, so dates
        // near New Year can land in different years in different zones.
        diffYear = startCalendar.get(Calendar.YEAR) - endCalendar.get(Calendar.YEAR);
        diffMonth = diffYear * 12 + startCalendar.get(Calendar.MONTH) - endCalendar.get(Calendar.MONTH);
        return diffYear;
    }

    /**
     * Attaches the three status listeners; each sets status, shows or hides edt_order, and gives
     * the chosen button white text and the blue drawable while the other two get black text and
     * blue1.
     */
    public void setStatus() {
        btn_status1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding edt_order keeps any typed text in the view, but changeProfile ignores it
                // because status is no longer the catch-all.
                edt_order.setVisibility(View.GONE);
                status = "โสด";
                btn_status1.setTextColor(context.getResources().getColor(R.color.white));
                btn_status2.setTextColor(context.getResources().getColor(R.color.black));
                btn_status3.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_status1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_status2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_status3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_status1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_status2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_status3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        btn_status2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_order.setVisibility(View.GONE);
                status = "สมรส";
                btn_status2.setTextColor(context.getResources().getColor(R.color.white));
                btn_status1.setTextColor(context.getResources().getColor(R.color.black));
                btn_status3.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_status2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_status1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_status3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_status2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_status1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_status3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        btn_status3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing the catch-all status only shows edt_order; the required text is checked
                // later in changeProfile.
                status = "อื่นๆ";
                edt_order.setVisibility(View.VISIBLE);
                btn_status3.setTextColor(context.getResources().getColor(R.color.white));
                btn_status1.setTextColor(context.getResources().getColor(R.color.black));
                btn_status2.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_status3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_status1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_status2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_status3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_status1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_status2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
    }

    /**
     * Attaches the five career listeners with the same pattern as setStatus; only btn_career4
     * shows edt_order1, the others hide it.
     */
    public void setCareer() {
        btn_career1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                career = "ค้าขาย";
                edt_order1.setVisibility(View.GONE);
                btn_career1.setTextColor(context.getResources().getColor(R.color.white));
                btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_career1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        btn_career2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                career = "รับจ้างรายวัน";
                edt_order1.setVisibility(View.GONE);
                btn_career2.setTextColor(context.getResources().getColor(R.color.white));
                btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_career2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        btn_career3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The literal must match the one getProfile compares against, spaces included, or
                // a reload will show it as the catch-all.
                career = "ข้าราชการ / วิสาหกิจ";
                edt_order1.setVisibility(View.GONE);
                btn_career3.setTextColor(context.getResources().getColor(R.color.white));
                btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_career3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        btn_career4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing the catch-all shows edt_order1; its text is sent in place of this
                // literal when saving.
                career = "อื่นๆ";
                edt_order1.setVisibility(View.VISIBLE);
                btn_career4.setTextColor(context.getResources().getColor(R.color.white));
                btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                btn_career5.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_career4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        // btn_career5 holds the fourth named career, not the catch-all; getProfile highlights it
        // for that same literal.
        btn_career5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                career = "พนักงานบริษัทเอกชน";
                edt_order1.setVisibility(View.GONE);
                btn_career5.setTextColor(context.getResources().getColor(R.color.white));
                btn_career1.setTextColor(context.getResources().getColor(R.color.black));
                btn_career2.setTextColor(context.getResources().getColor(R.color.black));
                btn_career4.setTextColor(context.getResources().getColor(R.color.black));
                btn_career3.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_career5.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_career5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_career1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_career3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });

    }

    /**
     * Attaches the four education listeners; each sets education and restyles the group, with no
     * free-text field involved.
     */
    public void setEducation() {
        btn_education1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping any education button fills education, which is the only condition
                // changeProfile checks for this group.
                education = "ต่ำกว่าประถมศึกษา";
                btn_education1.setTextColor(context.getResources().getColor(R.color.white));
                btn_education2.setTextColor(context.getResources().getColor(R.color.black));
                btn_education3.setTextColor(context.getResources().getColor(R.color.black));
                btn_education4.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_education1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        btn_education2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                education = "ประถมศึกษา";
                btn_education2.setTextColor(context.getResources().getColor(R.color.white));
                btn_education1.setTextColor(context.getResources().getColor(R.color.black));
                btn_education3.setTextColor(context.getResources().getColor(R.color.black));
                btn_education4.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_education2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        btn_education3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                education = "มัธยมศึกษา";
                btn_education3.setTextColor(context.getResources().getColor(R.color.white));
                btn_education2.setTextColor(context.getResources().getColor(R.color.black));
                btn_education1.setTextColor(context.getResources().getColor(R.color.black));
                btn_education4.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_education3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
        btn_education4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highest option; the same literal is matched in getProfile so a reload
                // highlights btn_education4.
                education = "ปริญญาตรีหรือสูงกว่า";
                btn_education4.setTextColor(context.getResources().getColor(R.color.white));
                btn_education1.setTextColor(context.getResources().getColor(R.color.black));
                btn_education3.setTextColor(context.getResources().getColor(R.color.black));
                btn_education2.setTextColor(context.getResources().getColor(R.color.black));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_education4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                } else {
                    btn_education4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue));
                    btn_education1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                    btn_education3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rec_button_white_blue1));
                }
            }
        });
    }
}
