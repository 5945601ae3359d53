/*
 * These tests cover the drug list and doctor appointments on the elder's notification tab, both on
 * screen and in the records the server returns. A test fills a form through its real widgets and
 * dialogs, saves, and then fetches the saved record with `post`, or reloads the list by pausing
 * and resuming the home. One test holds the `server` lock so that a late reply from one tab
 * arrives after a switch to the other. Another logs in as a linked relative and checks the same
 * lists without add or remove controls. Two tests check, in order, the message each form gives for
 * each missing field. The helpers at the end wrap login, opening a form or row, and setting time
 * pickers and spinners.
 */
package obvovia.com.bangkokaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import obvovia.com.bangkokaging.activity.ActivityAddDrug;
import obvovia.com.bangkokaging.activity.ActivityAddPhysician;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.activity.ActivityHome2;
import obvovia.com.bangkokaging.activity.ActivityLogin1;
import obvovia.com.bangkokaging.activity.ActivityProfile;
import obvovia.com.bangkokaging.activity.ActivityRemove;
import obvovia.com.bangkokaging.utils.Constants;

/** The elder's drug list and doctor appointments (notification tab), and a relative's view of them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrugsAndAppointmentsTest extends AppTestBase {
    /**
     * The same phone numbers and password are used by every test for the elder and the relative.
     */
    private static final String ELDER_TEL = "0811111111";
    private static final String RELATIVE_TEL = "0822222222";
    private static final String PASSWORD = "1234";
    /** Appointments cannot be set in the past: a year ahead. */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Test
    public void elderAddsDrugWithPhotoAndSeesItInTheList() throws Exception {
        // The returned string is the elder's id, sent as id_oldman when the server lists are
        // fetched.
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        ActivityController<ActivityHome> home = elderHome();
        ActivityAddDrug add = openAdd(home.get(), ActivityAddDrug.class);

        ((TextView) add.findViewById(R.id.edt_name)).setText("พาราเซตามอล");
        pickPhoto(add, add.findViewById(R.id.img));
        // Each spinner is set by tapping the offered item, not by setting its text.
        choose(add.findViewById(R.id.spinner), "หยอด");
        choose(add.findViewById(R.id.spinner1), "2 เม็ด/ช้อน");
        add.findViewById(R.id.checkbox3).performClick();
        ((TextView) add.findViewById(R.id.edt_data1)).setText("3");
        ((TextView) add.findViewById(R.id.edt_data)).setText("1");
        add.findViewById(R.id.checkbox5).performClick();
        // The month passed to pickDate counts from 1: (2025, 1, 15) is shown as 15 January in the
        // year 2568, 2025 + 543, and saved as "2025/01/15".
        pickDate(add.findViewById(R.id.tv_date1), 2025, 1, 15);
        assertEquals("15  มกราคม  2568", text(add, R.id.tv_date1));
        pickDate(add.findViewById(R.id.tv_date2), 2025, 2, 14);
        // The detail layout holds one time row per dose. The add-time button appends a second
        // child, and the two are saved as "/08:00/20:30", each time led by a slash.
        ViewGroup times = add.findViewById(R.id.layout_detail);
        pickTime(times.getChildAt(0), 8, 0);
        add.findViewById(R.id.btn_add_time).performClick();
        pickTime(times.getChildAt(1), 20, 30);
        add.findViewById(R.id.btn_add).performClick();
        // A successful save finishes the form.
        waitFor(add::isFinishing);

        // The record is read back from the server, not from the screen: the first entry of its
        // data array.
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
        ListView list = home.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, so its texts can be read without layout.
        View row = list.getAdapter().getView(0, null, list);
        List<String> shown = texts(row);
        for (String s : new String[]{"พาราเซตามอล", "2 เม็ด/ช้อน", "หยอด", "ยาหลังอาหารทันที", "3  ครั้ง / 1 วัน",
                " 08:00 20:30", "15  มกราคม  2568", "14  กุมภาพันธ์  2568", "ลบยา"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        ImageView photo = row.findViewById(R.id.img);
        // The row's photo counts as loaded only once it is a bitmap 40 pixels wide.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void elderRemovesDrugFromItsRow() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        postAspirin(elder);
        ActivityController<ActivityHome> home = elderHome();
        home.get().findViewById(R.id.layout_noti).performClick();
        ListView list = home.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // Inside a drug row, the view with id btn_add is the remove button, the one labelled
        // "ลบยา" in the row texts.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add).performClick();
        ActivityRemove remove = next(home.get(), ActivityRemove.class);
        remove.findViewById(R.id.btn_ok).performClick();
        waitFor(remove::isFinishing);
        // After removal, the drug list answers with header 200, the same header the form tests
        // expect when nothing was saved.
        assertEquals(200, post(Constants.URL_GET_DRUG, "id_oldman", elder).getInt("header"));

        home.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // An empty list also puts up the "ไม่พบข้อมูล" dialog.
        assertEquals("ไม่พบข้อมูล", message(dialog()));
    }

    @Test
    public void elderAddsOpensChangesAndDeletesAnAppointment() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        ActivityController<ActivityHome> home = elderHome();
        // The appointment tab is chosen first, so the tab's add button opens the appointment form.
        home.get().findViewById(R.id.btn_physician).performClick();
        ActivityAddPhysician add = openAdd(home.get(), ActivityAddPhysician.class);
        ((TextView) add.findViewById(R.id.edt_name)).setText("นพ.สมชาย");
        ((TextView) add.findViewById(R.id.edt_data)).setText("อายุรกรรม");
        ((TextView) add.findViewById(R.id.edt_location)).setText("โรงพยาบาลกลาง");
        // YEAR keeps the date in the future; month 3 is saved as YEAR + "/03/15".
        pickDate(add.findViewById(R.id.tv_date), YEAR, 3, 15);
        pickTime(add.findViewById(R.id.tv_time), 9, 5);
        add.findViewById(R.id.btn_add).performClick();
        waitFor(add::isFinishing);

        // back on the appointment tab: the list reloads and only that tab is marked
        home.pause().resume();
        ListView list = home.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Only the appointment tab's label is selected after the reload.
        assertTrue(home.get().findViewById(R.id.tv_physician).isSelected());
        assertFalse(home.get().findViewById(R.id.tv_drug).isSelected());
        List<String> shown = texts(list.getAdapter().getView(0, null, list));
        for (String s : new String[]{"นพ.สมชาย", "อายุรกรรม", "โรงพยาบาลกลาง", "15  มีนาคม  " + (YEAR + 543), "09:05"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }

        // open it, change the place only and save
        ActivityAddPhysician edit = openRow(home.get(), list);
        assertEquals("15  มีนาคม  " + (YEAR + 543), text(edit, R.id.tv_date));
        ((TextView) edit.findViewById(R.id.edt_location)).setText("โรงพยาบาลศิริราช");
        edit.findViewById(R.id.btn_add).performClick();
        waitFor(edit::isFinishing);
        JSONObject saved = post(Constants.URL_GET_DOCTOR, "id_oldman", elder).getJSONArray("data").getJSONObject(0);
        assertEquals("โรงพยาบาลศิริราช", saved.getString("hospital"));
        assertEquals(YEAR + "/03/15", saved.getString("date"));
        assertEquals("09:05", saved.getString("time"));

        home.pause().resume();
        // The reloaded row must show the new hospital.
        waitFor(() -> list.getAdapter().getCount() == 1
                && texts(list.getAdapter().getView(0, null, list)).contains("โรงพยาบาลศิริราช"));

        // open it again and delete it
        ActivityAddPhysician delete = openRow(home.get(), list);
        delete.findViewById(R.id.btn_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete reaches the server asynchronously, so the fetch is repeated until it answers
        // with header 200 for the empty list.
        waitFor(() -> post(Constants.URL_GET_DOCTOR, "id_oldman", elder).optInt("header") == 200);
        assertTrue(delete.isFinishing());
    }

    @Test
    public void aTabShowsOnlyItsOwnListWhenTheOtherTabsReplyComesLate() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        postAspirin(elder);
        // Unlike elderHome, this login gives the activity itself, not a controller.
        ActivityHome home = loginOldman(ELDER_TEL, PASSWORD);
        ListView list;
        // the server answers nothing until the user has switched to the appointments (there are none)
        synchronized (server) {
            home.findViewById(R.id.layout_noti).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            list = home.findViewById(R.id.list);
            home.findViewById(R.id.btn_physician).performClick();
        }
        confirm("ไม่พบข้อมูล");
        assertEquals(0, list.getAdapter().getCount());

        // and back to the drugs (now none) while the appointments (now one) are still asked for
        post(Constants.URL_REMOVE_DRUG, "id", "1");
        post(Constants.URL_ADD_DOCTOR, "id_oldman", elder, "name_doctor", "นพ.สมชาย", "type", "อายุรกรรม",
                "hospital", "โรงพยาบาลกลาง", "date", YEAR + "/03/15", "time", "09:05");
        synchronized (server) {
            // Both clicks happen while the replies are held, so the appointment reply can come
            // after the drug tab is chosen.
            home.findViewById(R.id.btn_physician).performClick();
            home.findViewById(R.id.btn_drug).performClick();
        }
        confirm("ไม่พบข้อมูล");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void relativeSeesBothListsWithoutAddOrRemove() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        String relative = registerRelative(RELATIVE_TEL, PASSWORD, "สมหมาย");
        // Links the relative to the elder so that the relative's home lists this elder.
        link(elder, ELDER_TEL, relative, RELATIVE_TEL);
        postAspirin(elder);
        post(Constants.URL_ADD_DOCTOR, "id_oldman", elder, "name_doctor", "นพ.สมชาย", "type", "อายุรกรรม",
                "hospital", "โรงพยาบาลกลาง", "date", YEAR + "/03/15", "time", "09:05");

        ActivityHome2 home = loginRelative(RELATIVE_TEL, PASSWORD);
        ListView elders = home.findViewById(R.id.list);
        // The relative's home lists one linked elder; tapping it starts the profile screen, built
        // here from that intent.
        waitFor(() -> elders.getAdapter().getCount() == 1);
        elders.performItemClick(elders.getAdapter().getView(0, null, elders), 0, 0);
        ActivityController<ActivityProfile> profile = Robolectric.buildActivity(ActivityProfile.class,
                started(home)).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            // The history button shows the elder's drug list on the profile.
            profile.get().findViewById(R.id.btn_history).performClick();
            waitFor(() -> profile.get().findViewById(R.id.list) instanceof ListView
                    && ((ListView) profile.get().findViewById(R.id.list)).getAdapter().getCount() == 1);
            ListView list = profile.get().findViewById(R.id.list);
            assertEquals(View.GONE, profile.get().findViewById(R.id.btn_add).getVisibility());
            View drugRow = list.getAdapter().getView(0, null, list);
            assertTrue(texts(drugRow).contains("แอสไพริน"));
            // Both the tab's add button and the row's remove button are hidden for the relative.
            assertEquals(View.GONE, drugRow.findViewById(R.id.btn_add).getVisibility());

            profile.get().findViewById(R.id.btn_physician).performClick();
            waitFor(() -> list.getAdapter().getCount() == 1
                    && texts(list.getAdapter().getView(0, null, list)).contains("นพ.สมชาย"));
            assertEquals(View.GONE, profile.get().findViewById(R.id.btn_add).getVisibility());
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            // Tapping an appointment starts nothing, so the relative cannot edit it.
            assertNull(started(profile.get()));
        } finally {
            // The profile screen is torn down even when an assertion fails.
            profile.pause().stop().destroy();
        }
    }

    @Test
    public void drugFormRefusesMissingFieldsWithItsOwnMessages() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        ActivityAddDrug add = openAdd(elderHome().get(), ActivityAddDrug.class);
        View save = add.findViewById(R.id.btn_add);

        // Each refusal appears only once every earlier field is filled, so the asserts follow the
        // form's own order: name, start date, photo, time, then the way of taking.
        assertEquals("กรุณากรอกชื่อยา", refusal(save));
        ((TextView) add.findViewById(R.id.edt_name)).setText("พาราเซตามอล");
        assertEquals("กรุณากรอกวันที่เริ่มรับประทาน", refusal(save));
        pickDate(add.findViewById(R.id.tv_date1), 2025, 1, 15);
        assertEquals("กรุณาเพิ่มรูป", refusal(save));
        // The change-picture button picks a photo as well as the picture itself does.
        pickPhoto(add, add.findViewById(R.id.btn_change_img));
        assertEquals("กรุณากรอกเวลา", refusal(save));
        pickTime(((ViewGroup) add.findViewById(R.id.layout_detail)).getChildAt(0), 8, 0);
        assertEquals("กรุณาเลือกประเภทของการรับประทาน", refusal(save));

        assertFalse(add.isFinishing());
        // The short sleep lets any request that was wrongly sent reach the server before the list
        // is checked to be empty.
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

        // Appointment checks run in the order name, specialty, place, date, then time.
        assertEquals("กรุณากรอกชื่อหมอ", refusal(save));
        ((TextView) add.findViewById(R.id.edt_name)).setText("นพ.สมชาย");
        assertEquals("กรุณากรอกความเชี่ยวชาญ", refusal(save));
        ((TextView) add.findViewById(R.id.edt_data)).setText("อายุรกรรม");
        assertEquals("กรุณากรอกสถานที่", refusal(save));
        ((TextView) add.findViewById(R.id.edt_location)).setText("โรงพยาบาลกลาง");
        assertEquals("กรุณากรอกวันที่นัด", refusal(save));
        pickDate(add.findViewById(R.id.tv_date), YEAR, 3, 15);
        assertEquals("กรุณากรอกเวลานัด", refusal(save));

        assertFalse(add.isFinishing());
        SystemClock.sleep(300);
        assertEquals(200, post(Constants.URL_GET_DOCTOR, "id_oldman", elder).getInt("header"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs the elder in through the launcher; the home is kept as a controller so it can be resumed. */
    private static ActivityController<ActivityHome> elderHome() {
        // Goes through the launcher's elder button and login form; the home is then built from the
        // intent the login started.
        Activity login = logIn(loginScreen(R.id.btn_oldman, ActivityLogin1.class), ELDER_TEL, PASSWORD);
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class,
                started(login)).setup();
        // Opens the notification tab, where the drug list and the appointment tab live; the idle
        // runs the switch's posted work.
        home.get().findViewById(R.id.layout_noti).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The add button of the notification tab, then the screen it starts. */
    private static <T extends Activity> T openAdd(ActivityHome home, Class<T> type) {
        // The tab's add button is added after the tab loads, so it is waited for.
        waitFor(() -> home.findViewById(R.id.btn_add) != null);
        home.findViewById(R.id.btn_add).performClick();
        return next(home, type);
    }

    /** Taps the first appointment and waits until the opened screen has loaded it. */
    private static ActivityAddPhysician openRow(ActivityHome home, ListView list) {
        // Only the first row is tapped, so callers must have exactly the appointment they mean at
        // position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ActivityAddPhysician edit = next(home, ActivityAddPhysician.class);
        // The form fills its fields from the server after it opens; a non-empty name shows that it
        // has loaded.
        waitFor(() -> ((TextView) edit.findViewById(R.id.edt_name)).getText().length() > 0);
        return edit;
    }

    /** Clicks the time view, sets the shown time dialog and presses OK. */
    private static void pickTime(View timeView, int hour, int minute) {
        timeView.performClick();
        // The click puts up the dialog through the main looper, so it is idled before the latest
        // dialog is taken.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second idle lets the picked time reach the view before the caller reads or saves it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the spinner's drop-down and taps the given item. */
    private static void choose(MaterialSpinner spinner, String item) {
        spinner.performClick();
        ListView items = spinner.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched on their string form, so any item type that prints as the label
            // works.
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(item, spinner.getText().toString());
                return;
            }
        }
        // If no item has that label, the test fails and names the missing item.
        throw new AssertionError(item + " not offered");
    }

    /** Set-up on the server: one aspirin, after meals from 2025/01/15 at 08:00. */
    private static void postAspirin(String elder) {
        // Seeds a drug directly on the server. The frequency and end date are empty, and the time
        // uses the same leading-slash format the form saves.
        post(Constants.URL_ADD_DRUG, "id_oldman", elder, "name_drug", "แอสไพริน", "size", "1 เม็ด/ช้อน",
                "volum", "ยาหลังอาหาร", "frequency", "", "how_to_use", "รับประทาน", "start_date", "2025/01/15",
                "end_date", "", "time", "/08:00");
    }
}
