package obvovia.com.bangkokaging;

import static obvovia.com.bangkokaging.AccountsTest.ELDER_TEL;
import static obvovia.com.bangkokaging.AccountsTest.PASSWORD;
import static obvovia.com.bangkokaging.AccountsTest.RELATIVE_TEL;
import static obvovia.com.bangkokaging.AccountsTest.dialog;
import static obvovia.com.bangkokaging.AccountsTest.openEditMenu;
import static obvovia.com.bangkokaging.AccountsTest.otherDevice;
import static obvovia.com.bangkokaging.AccountsTest.press;
import static obvovia.com.bangkokaging.AccountsTest.registerElder;
import static obvovia.com.bangkokaging.AccountsTest.text;
import static obvovia.com.bangkokaging.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kevalpatel2106.rulerpicker.RulerValuePicker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import obvovia.com.bangkokaging.activity.ActivityAddBloodSuga;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.activity.ActivityHome2;
import obvovia.com.bangkokaging.activity.ActivityNoti;
import obvovia.com.bangkokaging.activity.ActivityPeoPle;
import obvovia.com.bangkokaging.activity.ActivityProfile;
import obvovia.com.bangkokaging.activity.ActivityReadQRCode;
import obvovia.com.bangkokaging.activity.ActivityRelativeAddOldman;
import obvovia.com.bangkokaging.activity.ActivitySelectLogin;
import obvovia.com.bangkokaging.activity.ActivityShowChart2;
import obvovia.com.bangkokaging.utils.Constants;

/** Links between an elder and relatives, the elder's QR card, and alerts to linked relatives. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinksTest extends AppTestBase {

    /** ActivityProfile names the viewed elder in statics; a closed app starts with none. */
    @After
    public void forgetViewedElder() {
        ActivityProfile.id = 0;
        ActivityProfile.tel = "";
    }

    @Test
    public void elderGivesACodeForTheRelativesNumberAndTheRelativeLinksWithIt() throws Exception {
        registerElder(ELDER_TEL, "สมศรี");
        registerRelative(RELATIVE_TEL, PASSWORD, "สมชาย");
        ActivityHome home = loginOldman(ELDER_TEL, PASSWORD);
        openEditMenu(home).findViewById(R.id.btn_3).performClick();
        waitFor(() -> home.findViewById(R.id.edt_tel) != null);
        type(home, R.id.edt_tel, RELATIVE_TEL);
        home.findViewById(R.id.btn_ok).performClick();
        Dialog given = dialog();
        String code = null;
        for (String shown : AccountsTest.texts(given)) {
            if (shown.matches("\\d{4}")) {
                code = shown;
            }
        }
        press(given, "ตกลง");
        waitFor(() -> home.findViewById(R.id.btn_1) != null);

        otherDevice();
        ActivityHome2 relativeHome = loginRelative(RELATIVE_TEL, PASSWORD);
        ActivityRelativeAddOldman add = openAddElder(relativeHome);
        type(add, R.id.edt_tel, ELDER_TEL);
        type(add, R.id.edt_code, code);
        add.findViewById(R.id.btn_ok).performClick();
        Dialog done = dialog();
        assertTrue(AccountsTest.texts(done).contains("เพิ่มผู้สูงอายุสำเร็จ"));
        press(done, "ตกลง");
        assertTrue(add.isFinishing());

        // opened again, the app goes straight to the relative's home, which lists the elder
        ActivitySelectLogin launcher = Robolectric.buildActivity(ActivitySelectLogin.class).setup().get();
        ListView elders = (ListView) next(launcher, ActivityHome2.class).findViewById(R.id.list);
        waitFor(() -> elders.getAdapter().getCount() == 1);
        assertEquals(List.of("สมศรี   ใจดี", ELDER_TEL), texts(elders.getAdapter().getView(0, null, elders)));
    }

    @Test
    public void aWrongCodeIsRefusedAndLinksNobody() throws Exception {
        String elder = registerElder(ELDER_TEL, "สมศรี");
        String relative = registerRelative(RELATIVE_TEL, PASSWORD, "สมชาย");
        String code = post(Constants.URL_ADD_PEOPLE_OLDMAN, "id_oldman", elder, "tel_oldman", ELDER_TEL,
                "tel_relative", RELATIVE_TEL).getJSONObject("data").getString("code");
        ActivityRelativeAddOldman add = openAddElder(loginRelative(RELATIVE_TEL, PASSWORD));
        type(add, R.id.edt_tel, ELDER_TEL);
        type(add, R.id.edt_code, code.equals("0000") ? "1111" : "0000");
        add.findViewById(R.id.btn_ok).performClick();
        Dialog refused = dialog();
        assertTrue(AccountsTest.texts(refused).contains("รหัสไม่ถูกต้อง"));
        press(refused, "ตกลง");
        assertFalse(add.isFinishing());
        assertEquals(200, post(Constants.URL_GET_OLDMAN_RELATIVE, "id", relative).getInt("header"));
    }

    @Test
    public void linkedElderSeesTheRelativeAndTheRelativeOpensTheElderReadOnly() throws Exception {
        String elder = registerElder(ELDER_TEL, "สมศรี");
        String relative = registerRelative(RELATIVE_TEL, PASSWORD, "สมชาย");
        link(elder, ELDER_TEL, relative, RELATIVE_TEL);

        ActivityHome home = loginOldman(ELDER_TEL, PASSWORD);
        openEditMenu(home).findViewById(R.id.btn_5).performClick();
        ListView people = (ListView) next(home, ActivityPeoPle.class).findViewById(R.id.list);
        waitFor(() -> people.getAdapter().getCount() == 1);
        assertEquals(List.of("สมชาย  รักดี", RELATIVE_TEL), texts(people.getAdapter().getView(0, null, people)));

        otherDevice();
        ActivityHome2 relativeHome = loginRelative(RELATIVE_TEL, PASSWORD);
        ListView elders = (ListView) relativeHome.findViewById(R.id.list);
        waitFor(() -> elders.getAdapter().getCount() == 1);
        elders.performItemClick(elders.getAdapter().getView(0, null, elders), 0, 0);
        ActivityProfile profile = next(relativeHome, ActivityProfile.class);
        waitFor(() -> profile.findViewById(R.id.tv_name) != null
                && text(profile, R.id.tv_name).equals("สมศรี   ใจดี"));
        assertFalse(profile.findViewById(R.id.btn_edit).isShown());
        assertFalse(profile.findViewById(R.id.btn_logout).isShown());
        profile.findViewById(R.id.btnBack).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void qrCardShowsTheEldersOwnIdAndAScannedCodeShowsThatEldersDetailsAndContacts() throws Exception {
        String scanned = registerElder(ELDER_TEL, "สมศรี");
        link(scanned, ELDER_TEL, registerRelative(RELATIVE_TEL, PASSWORD, "สมชาย"), RELATIVE_TEL);
        String own = registerElder("0833333333", "บุญมี");
        ActivityHome home = loginOldman("0833333333", PASSWORD);

        home.findViewById(R.id.layout_qrcode).performClick();
        waitFor(() -> home.findViewById(R.id.img_qrcode) != null);
        assertEquals(own, decodeQr((ImageView) home.findViewById(R.id.img_qrcode)));

        home.findViewById(R.id.btn_scan).performClick();
        Intent scanner = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scanned));
        ActivityReadQRCode card = next(home, ActivityReadQRCode.class);
        waitFor(() -> !text(card, R.id.tv_data).isEmpty());
        assertEquals("ชื่อ  สมศรี นามสกุล ใจดี\n"
                + "เพศ  : หญิง\n"
                + "วันเกิด  : 01  มีนาคม  2493\n"
                + "ที่อยู่  : กรุงเทพฯ\n"
                + "ตำหนิ  : ไม่มี\n"
                + "ประวัติการเจ็บป่วย  : ไม่มี\n"
                + "โรคประจำตัว  : ไม่มี\n"
                + "การแพ้ยา  : ไม่มี\n"
                + "บุคคลติดต่อฉุกเฉิน\nสมชาย รักดี " + RELATIVE_TEL, text(card, R.id.tv_data));
    }

    @Test
    public void anElderScreensAlertReachesEachLinkedRelativeOnly() throws Exception {
        String elder = registerElder(ELDER_TEL, "สมศรี");
        String[] tels = {RELATIVE_TEL, "0844444444", "0855555555"};
        for (int i = 0; i < 3; i++) {
            String relative = registerRelative(tels[i], PASSWORD, "ญาติ" + i);
            if (i < 2) {
                link(elder, ELDER_TEL, relative, tels[i]);
            }
        }
        post(Constants.URL_ADD_BLOOD_SUGAR, "id_oldman", elder, "blood_sugar", "80", "date", "2025/01/10");
        ActivityHome home = loginOldman(ELDER_TEL, PASSWORD);
        home.findViewById(R.id.layout_profile).performClick();
        waitFor(() -> home.findViewById(R.id.btn_health_record) != null);
        home.findViewById(R.id.btn_health_record).performClick();
        waitFor(() -> home.findViewById(R.id.list) instanceof ListView
                && ((ListView) home.findViewById(R.id.list)).getAdapter().getCount() == 8);
        ListView menu = (ListView) home.findViewById(R.id.list);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        ActivityShowChart2 chart = next(home, ActivityShowChart2.class);
        chart.findViewById(R.id.btn_add).performClick();
        ActivityAddBloodSuga add = next(chart, ActivityAddBloodSuga.class);
        AccountsTest.pickDate(add, 2025, 1, 20);
        drag((RulerValuePicker) add.findViewById(R.id.ruler_picker), -20); // 70 -> 50
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);

        for (String tel : tels) {
            otherDevice();
            ActivityHome2 relativeHome = loginRelative(tel, PASSWORD);
            relativeHome.findViewById(R.id.btn_noti).performClick();
            ActivityNoti noti = next(relativeHome, ActivityNoti.class);
            ListView list = (ListView) noti.findViewById(R.id.list);
            if (tel.equals(tels[2])) {
                assertTrue(AccountsTest.texts(dialog()).contains("ไม่พบข้อมูล"));
                assertEquals(0, list.getAdapter().getCount());
            } else {
                waitFor(() -> list.getAdapter().getCount() == 1);
                assertEquals(List.of("สมศรี   ใจดี มีระดับน้ำตาลในเลือดต่ำกว่าปกติ"),
                        texts(list.getAdapter().getView(0, null, list)));
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static ActivityRelativeAddOldman openAddElder(ActivityHome2 home) {
        home.findViewById(R.id.btn_add).performClick();
        return next(home, ActivityRelativeAddOldman.class);
    }

    /** Reads the QR code the image view shows. */
    private static String decodeQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }

    /** Drags the ruler by the given number of ticks (positive = higher value) and lifts the finger. */
    private static void drag(RulerValuePicker ruler, int ticks) {
        float spacing = 10 * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = ruler.getWidth() / 2f, y = ruler.getHeight() / 2f;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < Math.abs(ticks); i++) {
            x -= Math.signum(ticks) * spacing;
            ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * Math.abs(ticks), MotionEvent.ACTION_UP, x, y, 0));
    }
}
