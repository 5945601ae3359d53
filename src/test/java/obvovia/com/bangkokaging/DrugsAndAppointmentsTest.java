package obvovia.com.bangkokaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;
import com.nguyenhoanglam.imagepicker.model.Image;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import obvovia.com.bangkokaging.activity.ActivityAddDrug;
import obvovia.com.bangkokaging.activity.ActivityAddPhysician;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.activity.ActivityHome2;
import obvovia.com.bangkokaging.activity.ActivityLogin1;
import obvovia.com.bangkokaging.activity.ActivityProfile;
import obvovia.com.bangkokaging.activity.ActivityRemove;
import obvovia.com.bangkokaging.activity.ActivitySelectLogin;
import obvovia.com.bangkokaging.utils.Constants;

/** The elder's drug list and doctor appointments (notification tab), and a relative's view of them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrugsAndAppointmentsTest extends AppTestBase {
    private static final String ELDER_TEL = "0811111111";
    private static final String RELATIVE_TEL = "0822222222";
    private static final String PASSWORD = "1234";
    /** Appointments cannot be set in the past: a year ahead. */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Test
    public void elderAddsDrugWithPhotoAndSeesItInTheList() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        ActivityController<ActivityHome> home = elderHome();
        ActivityAddDrug add = openAdd(home.get(), ActivityAddDrug.class);

        ((TextView) add.findViewById(R.id.edt_name)).setText("พาราเซตามอล");
        pickPhoto(add, add.findViewById(R.id.img), 40, 30);
        choose((MaterialSpinner) add.findViewById(R.id.spinner), "หยอด");
        choose((MaterialSpinner) add.findViewById(R.id.spinner1), "2 เม็ด/ช้อน");
        add.findViewById(R.id.checkbox3).performClick();
        ((TextView) add.findViewById(R.id.edt_data1)).setText("3");
        ((TextView) add.findViewById(R.id.edt_data)).setText("1");
        add.findViewById(R.id.checkbox5).performClick();
        pickDate(add.findViewById(R.id.tv_date1), 2025, 0, 15);
        assertEquals("15  มกราคม  2568", ((TextView) add.findViewById(R.id.tv_date1)).getText().toString());
        pickDate(add.findViewById(R.id.tv_date2), 2025, 1, 14);
        ViewGroup times = (ViewGroup) add.findViewById(R.id.layout_detail);
        pickTime(times.getChildAt(0), 8, 0);
        add.findViewById(R.id.btn_add_time).performClick();
        pickTime(times.getChildAt(1), 20, 30);
        add.findViewById(R.id.btn_add).performClick();
        waitFor(add::isFinishing);

        JSONObject drug = post(Constants.URL_GET_DRUG, "id_oldman", elder).getJSONArray("data").getJSONObject(0);
        assertEquals("หยอด", drug.getString("how_to_use"));
        assertEquals("2 เม็ด/ช้อน", drug.getString("size"));
        assertEquals("ยาหลังอาหารทันที", drug.getString("volum"));
        assertEquals("3  ครั้ง / 1 วัน", drug.getString("frequency"));
        assertEquals("2025/01/15", drug.getString("start_date"));
        assertEquals("2025/02/14", drug.getString("end_date"));
        assertEquals("/08:00/20:30", drug.getString("time"));

        // back on the list, which reloads
        home.pause().resume();
        ListView list = (ListView) home.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        List<String> shown = texts(row);
        for (String s : new String[]{"พาราเซตามอล", "2 เม็ด/ช้อน", "หยอด", "ยาหลังอาหารทันที", "3  ครั้ง / 1 วัน",
                " 08:00 20:30", "15  มกราคม  2568", "14  กุมภาพันธ์  2568", "ลบยา"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        ImageView photo = (ImageView) row.findViewById(R.id.img);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void elderRemovesDrugFromItsRow() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        post(Constants.URL_ADD_DRUG, "id_oldman", elder, "name_drug", "แอสไพริน", "size", "1 เม็ด/ช้อน",
                "volum", "ยาหลังอาหาร", "frequency", "", "how_to_use", "รับประทาน", "start_date", "2025/01/15",
                "end_date", "", "time", "/08:00");
        ActivityController<ActivityHome> home = elderHome();
        home.get().findViewById(R.id.layout_noti).performClick();
        ListView list = (ListView) home.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);

        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add).performClick();
        ActivityRemove remove = next(home.get(), ActivityRemove.class);
        remove.findViewById(R.id.btn_ok).performClick();
        waitFor(remove::isFinishing);
        assertEquals(200, post(Constants.URL_GET_DRUG, "id_oldman", elder).getInt("header"));

        home.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 0 && shownMessage() != null);
        assertEquals("ไม่พบข้อมูล", shownMessage());
    }

    @Test
    public void elderAddsOpensChangesAndDeletesAnAppointment() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        ActivityController<ActivityHome> home = elderHome();
        home.get().findViewById(R.id.btn_physician).performClick();
        ActivityAddPhysician add = openAdd(home.get(), ActivityAddPhysician.class);
        ((TextView) add.findViewById(R.id.edt_name)).setText("นพ.สมชาย");
        ((TextView) add.findViewById(R.id.edt_data)).setText("อายุรกรรม");
        ((TextView) add.findViewById(R.id.edt_location)).setText("โรงพยาบาลกลาง");
        pickDate(add.findViewById(R.id.tv_date), YEAR, 2, 15);
        pickTime(add.findViewById(R.id.tv_time), 9, 5);
        add.findViewById(R.id.btn_add).performClick();
        waitFor(add::isFinishing);

        // back on the appointment tab: the list reloads and only that tab is marked
        home.pause().resume();
        ListView list = (ListView) home.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(home.get().findViewById(R.id.tv_physician).isSelected());
        assertFalse(home.get().findViewById(R.id.tv_drug).isSelected());
        List<String> shown = texts(list.getAdapter().getView(0, null, list));
        for (String s : new String[]{"นพ.สมชาย", "อายุรกรรม", "โรงพยาบาลกลาง", "15  มีนาคม  " + (YEAR + 543), "09:05"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }

        // open it, change the place only and save
        ActivityAddPhysician edit = openRow(home.get(), list);
        assertEquals("15  มีนาคม  " + (YEAR + 543), ((TextView) edit.findViewById(R.id.tv_date)).getText().toString());
        ((TextView) edit.findViewById(R.id.edt_location)).setText("โรงพยาบาลศิริราช");
        edit.findViewById(R.id.btn_add).performClick();
        waitFor(edit::isFinishing);
        JSONObject saved = post(Constants.URL_GET_DOCTOR, "id_oldman", elder).getJSONArray("data").getJSONObject(0);
        assertEquals("โรงพยาบาลศิริราช", saved.getString("hospital"));
        assertEquals(YEAR + "/03/15", saved.getString("date"));
        assertEquals("09:05", saved.getString("time"));

        home.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 1
                && texts(list.getAdapter().getView(0, null, list)).contains("โรงพยาบาลศิริราช"));

        // open it again and delete it
        ActivityAddPhysician delete = openRow(home.get(), list);
        delete.findViewById(R.id.btn_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> post(Constants.URL_GET_DOCTOR, "id_oldman", elder).optInt("header") == 200);
        assertTrue(delete.isFinishing());
    }

    @Test
    public void relativeSeesBothListsWithoutAddOrRemove() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        String relative = registerRelative(RELATIVE_TEL, PASSWORD, "สมหมาย");
        link(elder, ELDER_TEL, relative, RELATIVE_TEL);
        post(Constants.URL_ADD_DRUG, "id_oldman", elder, "name_drug", "แอสไพริน", "size", "1 เม็ด/ช้อน",
                "volum", "ยาหลังอาหาร", "frequency", "", "how_to_use", "รับประทาน", "start_date", "2025/01/15",
                "end_date", "", "time", "/08:00");
        post(Constants.URL_ADD_DOCTOR, "id_oldman", elder, "name_doctor", "นพ.สมชาย", "type", "อายุรกรรม",
                "hospital", "โรงพยาบาลกลาง", "date", YEAR + "/03/15", "time", "09:05");

        ActivityHome2 home = loginRelative(RELATIVE_TEL, PASSWORD);
        ListView elders = (ListView) home.findViewById(R.id.list);
        waitFor(() -> elders.getAdapter().getCount() == 1);
        elders.performItemClick(elders.getAdapter().getView(0, null, elders), 0, 0);
        ActivityController<ActivityProfile> profile = Robolectric.buildActivity(ActivityProfile.class,
                shadowOf(home).getNextStartedActivity()).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            profile.get().findViewById(R.id.btn_history).performClick();
            waitFor(() -> profile.get().findViewById(R.id.list) instanceof ListView
                    && ((ListView) profile.get().findViewById(R.id.list)).getAdapter().getCount() == 1);
            ListView list = (ListView) profile.get().findViewById(R.id.list);
            assertEquals(View.GONE, profile.get().findViewById(R.id.btn_add).getVisibility());
            View drugRow = list.getAdapter().getView(0, null, list);
            assertTrue(texts(drugRow).contains("แอสไพริน"));
            assertEquals(View.GONE, drugRow.findViewById(R.id.btn_add).getVisibility());

            profile.get().findViewById(R.id.btn_physician).performClick();
            waitFor(() -> list.getAdapter().getCount() == 1
                    && texts(list.getAdapter().getView(0, null, list)).contains("นพ.สมชาย"));
            assertEquals(View.GONE, profile.get().findViewById(R.id.btn_add).getVisibility());
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertNull(shadowOf(profile.get()).getNextStartedActivity());
        } finally {
            profile.pause().stop().destroy();
        }
    }

    @Test
    public void drugFormRefusesMissingFieldsWithItsOwnMessages() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        ActivityAddDrug add = openAdd(elderHome().get(), ActivityAddDrug.class);
        View save = add.findViewById(R.id.btn_add);

        assertEquals("กรุณากรอกชื่อยา", refusal(save));
        ((TextView) add.findViewById(R.id.edt_name)).setText("พาราเซตามอล");
        assertEquals("กรุณากรอกวันที่เริ่มรับประทาน", refusal(save));
        pickDate(add.findViewById(R.id.tv_date1), 2025, 0, 15);
        assertEquals("กรุณาเพิ่มรูป", refusal(save));
        pickPhoto(add, add.findViewById(R.id.btn_change_img), 40, 30);
        assertEquals("กรุณากรอกเวลา", refusal(save));
        pickTime(((ViewGroup) add.findViewById(R.id.layout_detail)).getChildAt(0), 8, 0);
        assertEquals("กรุณาเลือกประเภทของการรับประทาน", refusal(save));

        assertFalse(add.isFinishing());
        SystemClock.sleep(300);
        assertEquals(200, post(Constants.URL_GET_DRUG, "id_oldman", elder).getInt("header"));
    }

    @Test
    public void appointmentFormRefusesMissingFieldsWithItsOwnMessages() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        ActivityController<ActivityHome> home = elderHome();
        home.get().findViewById(R.id.btn_physician).performClick();
        ActivityAddPhysician add = openAdd(home.get(), ActivityAddPhysician.class);
        View save = add.findViewById(R.id.btn_add);

        assertEquals("กรุณากรอกชื่อหมอ", refusal(save));
        ((TextView) add.findViewById(R.id.edt_name)).setText("นพ.สมชาย");
        assertEquals("กรุณากรอกความเชี่ยวชาญ", refusal(save));
        ((TextView) add.findViewById(R.id.edt_data)).setText("อายุรกรรม");
        assertEquals("กรุณากรอกสถานที่", refusal(save));
        ((TextView) add.findViewById(R.id.edt_location)).setText("โรงพยาบาลกลาง");
        assertEquals("กรุณากรอกวันที่นัด", refusal(save));
        pickDate(add.findViewById(R.id.tv_date), YEAR, 2, 15);
        assertEquals("กรุณากรอกเวลานัด", refusal(save));

        assertFalse(add.isFinishing());
        SystemClock.sleep(300);
        assertEquals(200, post(Constants.URL_GET_DOCTOR, "id_oldman", elder).getInt("header"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs the elder in through the launcher; the home is kept as a controller so it can be resumed. */
    private static ActivityController<ActivityHome> elderHome() {
        ActivitySelectLogin launcher = Robolectric.buildActivity(ActivitySelectLogin.class).setup().get();
        launcher.findViewById(R.id.btn_oldman).performClick();
        ActivityLogin1 login = next(launcher, ActivityLogin1.class);
        ((TextView) login.findViewById(R.id.edt_tel)).setText(ELDER_TEL);
        ((TextView) login.findViewById(R.id.edt_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class,
                shadowOf(login).getNextStartedActivity()).setup();
        home.get().findViewById(R.id.layout_noti).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The add button of the notification tab, then the screen it starts. */
    private static <T extends Activity> T openAdd(ActivityHome home, Class<T> type) {
        waitFor(() -> home.findViewById(R.id.btn_add) != null);
        home.findViewById(R.id.btn_add).performClick();
        return next(home, type);
    }

    /** Taps the first appointment and waits until the opened screen has loaded it. */
    private static ActivityAddPhysician openRow(ActivityHome home, ListView list) {
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ActivityAddPhysician edit = next(home, ActivityAddPhysician.class);
        waitFor(() -> ((TextView) edit.findViewById(R.id.edt_name)).getText().length() > 0);
        return edit;
    }

    /** Presses save and answers the message of the dialog it shows. */
    private static String refusal(View save) {
        Dialog before = ShadowDialog.getLatestDialog();
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    /** The message of the dialog now showing, or null. */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(android.R.id.message) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks the date view, sets the shown DatePicker (month 0-based) and presses OK. */
    private static void pickDate(View dateView, int year, int month, int day) {
        dateView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), DatePicker.class).get(0).updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the time view, sets the shown time dialog and presses OK. */
    private static void pickTime(View timeView, int hour, int minute) {
        timeView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the picture view and answers the image picker it starts with a small JPEG. */
    private static void pickPhoto(Activity activity, View pictureView, int width, int height) throws Exception {
        pictureView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        File file = new File(activity.getCacheDir(), "drug.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg.toByteArray());
        }
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(file.getPath()));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectedImages", images));
    }

    /** Opens the spinner's drop-down and taps the given item. */
    private static void choose(MaterialSpinner spinner, String item) {
        spinner.performClick();
        ListView items = spinner.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(item, spinner.getText().toString());
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private static <V> List<V> find(View view, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }
}
