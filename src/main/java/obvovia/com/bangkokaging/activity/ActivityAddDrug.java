/*
 * Collects one medication entry from a form and posts it to a server. onCreate wires every control
 * and keeps the user's choices in fields. Two spinners fill type and dose, and two groups of check
 * boxes each act as a single-choice group. Two picker dialogs fill the start and end dates, an
 * image picker fills the bitmap, and time rows are added to layout_detail on request. The add
 * button checks that shared state in a fixed order and only then calls AddDrug, which builds a
 * field map and posts it. A successful reply closes the screen, while a failed one is only logged.
 */
package obvovia.com.bangkokaging.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.igenius.customcheckbox.CustomCheckBox;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;
import obvovia.com.bangkokaging.utils.Utils;

/**
 * The anonymous listeners created in onCreate write these fields, and the add button and AddDrug
 * read them later, so the fields carry the form state between callbacks.
 */
public class ActivityAddDrug extends AppCompatActivity {
    TextView btnBack, tv_date1, tv_date2,btn_change_img;
    Button btn_add;
    Context context;
    private ServiceConnection serviceConnection;
    EditText edt_data, edt_name,edt_data1;
    /**
     * Both are given values before any selection, so AddDrug never receives an empty string from a
     * spinner the user never touched.
     */
    String type = "", dose = "";
    /**
     * Sdate changes from 0 to 1 once a start date is picked, and the add button refuses to post
     * while it is still 0.
     */
    int Sdate = 0, Sdate1 = 0;
    boolean select = false, select1 = false, select2 = false, select3 = false, select4 = false, select5 = false, select6 = false;
    ImageView img;
    /**
     * The image picker is started with this request code and onActivityResult matches on it, so
     * both sides must use this same field.
     */
    int PICK_IMAGE = 1234;
    /**
     * These hold dates as yyyy/MM/dd with the Gregorian year. AddDrug sends that form, and the
     * end-date picker parses dateIn in it, while the text views show a different, Buddhist-era
     * form.
     */
    String dateIn = "", dateIn1 = "";
    /**
     * Set only in onActivityResult. The add button will not post while it is null, so a photo is
     * required.
     */
    Bitmap bitmap;

    /**
     * mHour and mMinute are shared by every time row. Each row's click resets them to the current
     * clock before its dialog opens.
     */
    int mHour;
    int mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drug);
        context = this;
        btnBack = findViewById(R.id.btnBack);
        tv_date1 = findViewById(R.id.tv_date1);
        tv_date2 = findViewById(R.id.tv_date2);
        btn_add = findViewById(R.id.btn_add);
        serviceConnection = new ServiceConnection(this);
        edt_data = findViewById(R.id.edt_data);
        edt_name = findViewById(R.id.edt_name);
        edt_data1 = findViewById(R.id.edt_data1);
        img = findViewById(R.id.img);
        btn_change_img = findViewById(R.id.btn_change_img);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // MARK SPINNER
        type = "รับประทาน";
        dose = "ระบุปริมาณไม่ได้";
        MaterialSpinner spinner = findViewById(R.id.spinner);
        spinner.setItems("รับประทาน", "พ่น", "หยอด", "ทา", "หยอด", "ฉีด", "เหน็บ", "อื่นๆ");
        // Each selection overwrites type with the item text itself, not its position. AddDrug then
        // sends that text as how_to_use.
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                Snackbar.make(view, item, android.support.design.widget.Snackbar.LENGTH_LONG).show();
                type = item;
            }
        });

        MaterialSpinner spinner1 = findViewById(R.id.spinner1);
        spinner1.setItems("อื่นๆ", "ครึ่งเม็ด/ช้อน", "1 เม็ด/ช้อน", "1 เม็ดครึ่ง/ช้อนครึ่ง", "2 เม็ด/ช้อน", "2 เม็ดครึ่ง/ช้อนครึ่ง", "3 เม็ด/ช้อน", "3 เม็ดครึ่ง/ช้อนครึ่ง", "4 เม็ด/ช้อน", "4 เม็ดครึ่ง/ช้อนครึ่ง");
        // The chosen text replaces dose, which reaches AddDrug as the size field.
        spinner1.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                Snackbar.make(view, item, android.support.design.widget.Snackbar.LENGTH_LONG).show();
                dose = item;
            }
        });

        // These four boxes form a single-choice group: checking one unchecks the other three.
        // Unchecking a box can leave all four clear, and the add button rejects that state.
        final CustomCheckBox cbBeforeMeal = findViewById(R.id.checkbox1);
        final CustomCheckBox cbWithMeal = findViewById(R.id.checkbox2);
        final CustomCheckBox cbRightAfterMeal = findViewById(R.id.checkbox3);
        final CustomCheckBox cbAfterMeal = findViewById(R.id.checkbox4);

        cbBeforeMeal.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {

                select = isChecked;
                if (isChecked) {
                    cbWithMeal.setChecked(false);
                    cbRightAfterMeal.setChecked(false);
                    cbAfterMeal.setChecked(false);
                }
            }
        });

        cbWithMeal.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {

                select1 = isChecked;
                if (isChecked) {
                    cbBeforeMeal.setChecked(false);
                    cbRightAfterMeal.setChecked(false);
                    cbAfterMeal.setChecked(false);
                }
            }
        });

        cbRightAfterMeal.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {

                select2 = isChecked;
                if (isChecked) {
                    cbBeforeMeal.setChecked(false);
                    cbWithMeal.setChecked(false);
                    cbAfterMeal.setChecked(false);
                }
            }
        });

        cbAfterMeal.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {

                select3 = isChecked;
                if (isChecked) {
                    cbWithMeal.setChecked(false);
                    cbRightAfterMeal.setChecked(false);
                    cbBeforeMeal.setChecked(false);
                }
            }
        });

        // The image and btn_change_img open the same single-image picker with the same request
        // code, so either path ends in onActivityResult.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.create(ActivityAddDrug.this)
                        .folderMode(true)
                        .folderTitle("Folder") // folder selection title
                        .imageTitle("Tap to select")
                        .single()
                        .showCamera(true)
                        .imageDirectory("Camera")
                        .start(PICK_IMAGE); // start image picker activity with request code
            }
        });

        btn_change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.create(ActivityAddDrug.this)
                        .folderMode(true)
                        .folderTitle("Folder") // folder selection title
                        .imageTitle("Tap to select")
                        .single()
                        .showCamera(true)
                        .imageDirectory("Camera")
                        .start(PICK_IMAGE); // start image picker activity with request code
            }
        });
        // The period boxes are also single-choice, but here none checked is allowed and simply
        // leaves the period text empty.
        final CustomCheckBox cbPerDay = findViewById(R.id.checkbox5);
        final CustomCheckBox cbPerWeek = findViewById(R.id.checkbox6);
        final CustomCheckBox cbPerMonth = findViewById(R.id.checkbox7);
        cbPerDay.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {

                select4 = isChecked;
                if (isChecked) {
                    cbPerWeek.setChecked(false);
                    cbPerMonth.setChecked(false);
                }
            }
        });

        cbPerWeek.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {
                select5 = isChecked;
                if (isChecked) {
                    cbPerDay.setChecked(false);
                    cbPerMonth.setChecked(false);
                }
            }
        });

        cbPerMonth.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {
                select6 = isChecked;
                if (isChecked) {
                    cbPerDay.setChecked(false);
                    cbPerWeek.setChecked(false);

                }
            }
        });

        tv_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden first so it does not cover the bottom-sheet picker.
                closeKeyboard();
                try {
                    // The calendar holds the current moment, so the picker both defaults to today
                    // and scrolls to today when shown.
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
                            .defaultDate(calendar.getTime())
                            .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                                @Override
                                public void onDisplayed(SingleDateAndTimePicker picker) {
                                    //retrieve the SingleDateAndTimePicker
                                    picker.selectDate(calendar);
                                }
                            })
                            .listener(new SingleDateAndTimePickerDialog.Listener() {
                                @Override
                                public void onDateSelected(Date date) {
                                    // Marking Sdate here is what lets the add button pass its
                                    // start-date check.
                                    Sdate = 1;
                                    tv_date1.setTextColor(getResources().getColor(R.color.green));
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

                                    String dateDisplay = sdf.format(date);
                                    tv_date1.setText(dateDisplay);
                                    // dateIn keeps the Gregorian yyyy/MM/dd text. dateIn1 and
                                    // tv_date2 are then reset, so an end date chosen for an
                                    // earlier start cannot stay behind a newer start date.
                                    dateIn = dateDisplay;
                                    dateIn1 = "";
                                    tv_date2.setTextColor(getResources().getColor(R.color.black1));
                                    tv_date2.setText("เลือกวันที่สิ้นสุดรับประทาน");
                                    // Splitting the formatted text gives three parts: year, month
                                    // and day, in that order. The year part Y is shown as Y + 543,
                                    // the Buddhist-era year. The month number is turned into text
                                    // by UtilApps.getMonth, and the day is shown first.
                                    String[] dateParts = dateDisplay.split("/");
                                    String yeer = (Integer.parseInt(dateParts[0]) + 543) + "";
                                    String monunt = dateParts[1];
                                    String day = dateParts[2];
                                    tv_date1.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);

                                }
                            }).display();

                } catch (Exception e) {
                    // Any exception while building or showing the dialog is only printed, and the
                    // user sees nothing.
                    e.printStackTrace();
                }
            }
        });

        tv_date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                try {

                    // dateIn is parsed with Locale.ENGLISH to seed this picker. While no start
                    // date has been picked, the parse fails and the catch below swallows it, so
                    // the end-date dialog opens only after a start date is set.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                    Date date = dateFormat.parse(dateIn);

                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    new SingleDateAndTimePickerDialog.Builder(context)
                            .bottomSheet()
                            .curved()
                            .displayMinutes(false)
                            .displayHours(false)
                            .displayDays(false)
                            .displayMonth(true)
                            .displayYears(true)
                            .displayDaysOfMonth(true)
                            .minDateRange(date)
                            .defaultDate(date)
                            .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                                @Override
                                public void onDisplayed(SingleDateAndTimePicker picker) {
                                    //retrieve the SingleDateAndTimePicker
                                    picker.selectDate(calendar);
                                }
                            })
                            .listener(new SingleDateAndTimePickerDialog.Listener() {
                                @Override
                                public void onDateSelected(Date date) {

                                    // No flag is set here because the end date is optional. If it
                                    // is never picked, dateIn1 stays empty and is sent that way.
                                    tv_date2.setTextColor(getResources().getColor(R.color.green));
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

                                    String dateDisplay = sdf.format(date);
                                    tv_date2.setText(dateDisplay);
                                    dateIn1 = dateDisplay;
                                    String[] dateParts = dateDisplay.split("/");
                                    // The same Buddhist-era conversion as for the start date is
                                    // used for display only, and dateIn1 keeps the Gregorian form.
                                    String yeer = (Integer.parseInt(dateParts[0]) + 543) + "";
                                    String monunt = dateParts[1];
                                    String day = dateParts[2];
                                    tv_date2.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);

                                }
                            }).display();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // layout_detail holds the time rows in the order they were added. The first row is created
        // below, later rows come from btn_add_time, and the add button reads them by child index.
        final LinearLayout layout_detail = findViewById(R.id.layout_detail);
        final int paddingPx = Utils.dp2px(context, 12);
        final int marginTopPx = Utils.dp2px(context, 5);
        // This row is always child 0, the one the add button requires to be filled in.
        final TextView timeRow = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, marginTopPx, 0, 0);

        timeRow.setLayoutParams(layoutParams);
        timeRow.setLines(1);
        timeRow.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

        timeRow.setBackgroundResource(R.drawable.bg_textview);
        timeRow.setGravity(Gravity.LEFT | Gravity.START);
        timeRow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        timeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                // The dialog therefore opens at the current time, not at the value the row already
                // shows.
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

                                // Both parts are zero-padded, so 9 and 5 give "09:05". hourOfDay
                                // runs 0 to 23 even though the picker is not in 24-hour view, so 9
                                // PM is stored as "21:00".
                                timeRow.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });
        // Rows are added as plain TextViews, which matches the cast the add button applies to
        // every child of layout_detail.
        layout_detail.addView(timeRow);
        TextView btn_add_time = findViewById(R.id.btn_add_time);
        btn_add_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each extra row repeats the first row's setup. Its own final timeRow is captured
                // by its listener, so a time set in its dialog writes only to that row.
                final TextView timeRow = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, marginTopPx, 0, 0);

                timeRow.setLayoutParams(layoutParams);
                timeRow.setLines(1);
                timeRow.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

                timeRow.setBackgroundResource(R.drawable.bg_textview);
                timeRow.setGravity(Gravity.LEFT | Gravity.START);
                timeRow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                timeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

                                        timeRow.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                                    }
                                }, mHour, mMinute, false);
                        timePickerDialog.show();
                    }
                });
                // New rows go at the end, so their order in the posted times string is the order
                // in which they were added.
                layout_detail.addView(timeRow);
            }
        });


        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order: name, start date, photo, then the first time row,
                // then meal timing. The first failure shows one alert and nothing is posted.
                if (edt_name.getText().toString().isEmpty()) {
                    UtilApps.alerDialog(context, "กรุณากรอกชื่อยา");
                } else if (Sdate == 0) {
                    UtilApps.alerDialog(context, "กรุณากรอกวันที่เริ่มรับประทาน");
                } else if (bitmap == null) {
                    UtilApps.alerDialog(context, "กรุณาเพิ่มรูป");
                } else {
                    ArrayList<String> details = new ArrayList<>();
                    // Every child is cast to TextView. Only child 0 must be non-empty; later rows
                    // left blank are collected as empty strings.
                    for (int i = 0; i < layout_detail.getChildCount(); i++) {
                        TextView timeRow = (TextView) layout_detail.getChildAt(i);
                        if (i == 0 && timeRow.getText().toString().isEmpty()) {
                            UtilApps.alerDialog(context, "กรุณากรอกเวลา");
                            // The return leaves the whole click handler, so nothing after it runs
                            // and no request is sent.
                            return;
                        }
                        details.add(timeRow.getText().toString());
                    }

                    // The first checked box in this order wins. Because the group is
                    // single-choice, at most one is normally checked, and none checked leaves
                    // mealTiming empty.
                    String mealTiming = "";

                    if (cbBeforeMeal.isChecked()) {
                        mealTiming = "ยาก่อนอาหาร";
                    } else if (cbWithMeal.isChecked()) {
                        mealTiming = "ยาพร้อมอาหาร";
                    } else if (cbRightAfterMeal.isChecked()) {
                        mealTiming = "ยาหลังอาหารทันที";
                    } else if (cbAfterMeal.isChecked()) {
                        mealTiming = "ยาหลังอาหาร";
                    }

                    String period = "";

                    // If no period box is checked, period stays empty. That matters only when the
                    // frequency text is built below.
                    if (cbPerDay.isChecked()) {
                        period = "วัน";
                    } else if (cbPerWeek.isChecked()) {
                        period = "สัปดาห์";
                    } else if (cbPerMonth.isChecked()) {
                        period = "เดือน";
                    }

                    String frequency = "";

                    if (!edt_data.getText().toString().isEmpty() && !edt_data1.getText().toString().isEmpty()) {
                     // The frequency text is built only when both number fields are filled. For
                     // example, edt_data1 = 3, edt_data = 1 and the day box checked gives "3
                     // ครั้ง / 1 วัน". If either field is empty, frequency stays "". If no period
                     // box is checked, period is "" and the text ends with a space.
                     frequency = edt_data1.getText().toString()+"  ครั้ง / " + edt_data.getText()+" " +period;
                    }

                    // Each time gets a leading slash, so rows "08:00" and "20:00" give
                    // "/08:00/20:00". A blank extra row adds a trailing "/", and the string is
                    // never empty because row 0 was required.
                    String times="";
                    for(int m=0;m<details.size();m++){
                        times+="/"+details.get(m);
                    }


                    // Meal timing is checked only after the time rows pass, so this alert also
                    // means nothing is posted.
                    if (mealTiming.equals("")) {
                        UtilApps.alerDialog(context, "กรุณาเลือกประเภทของการรับประทาน");
                    } else {
                    // The argument order maps the form onto AddDrug's parameters: dose becomes
                    // size, mealTiming becomes volum, and type becomes how_to_use.
                    AddDrug(edt_name.getText().toString(), dose, mealTiming,frequency, type, dateIn, dateIn1,times);
                    }
                }
            }
        });
    }

    /**
     * Hides the soft keyboard before a date dialog. If no view has focus, there is nothing to hide
     * and the call is skipped.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for PICK_IMAGE with data is handled. A cancelled picker leaves
        // both the shown image and bitmap as they were.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // The picker returns its selection under "selectedImages". It was started in single()
            // mode, so only the first entry is used.
            ArrayList<Image> images = data.getParcelableArrayListExtra("selectedImages");
            if (!images.isEmpty()) {

                // The resized bitmap is both shown in img and stored for upload, so the posted
                // image is the one the user sees.
                Bitmap bitmaps = serviceConnection.resizeImageForImageView(images.get(0).getPath());

                img.setImageBitmap(bitmaps);
                bitmap = bitmaps;
            }
        }
    }


    /**
     * Builds the request body as a map whose keys are the server's field names, then posts it to
     * Constants.URL_ADD_DRUG. Parameter names differ from what the add button passes in, as mapped
     * at the call site.
     */
    public void AddDrug(String name_drug, String size, String volum, String frequency, String how_to_use, String start_date, String end_date, String time) {
        // A new ServiceConnection replaces the one created in onCreate for each request.
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // UtilApps.getID supplies the id stored under id_oldman, which ties the entry to that
        // record on the server.
        maps.put("id_oldman", UtilApps.getID(context));
        maps.put("name_drug", name_drug);
        maps.put("size", size);
        maps.put("volum", volum);
        maps.put("frequency", frequency);
        maps.put("how_to_use", how_to_use);
        maps.put("start_date", start_date);
        maps.put("end_date", end_date);
        maps.put("time", time);
        maps.put("api_key", "YOUR_API_KEY");
        // When called from the add button, bitmap is never null here, because that button checks
        // it before calling AddDrug.
        if (bitmap != null) {
            maps.put("img", bitmap);
        }
        // On success the reply is logged and the screen closes. On failure the reply is only
        // logged and the form stays filled in, so the user can press add again.
        serviceConnection.post(false, Constants.URL_ADD_DRUG, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

                Log.v("AAAASASASA", result);

                // finish returns to the previous screen without passing any result back.
                finish();

            }

            @Override
            public void fail(String result) {
                // No alert is shown on failure, so the user gets no sign that the post did not go
                // through.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }
}
