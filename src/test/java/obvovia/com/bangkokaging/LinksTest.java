package obvovia.com.bangkokaging;

import static obvovia.com.bangkokaging.AccountsTest.ELDER_TEL;
import static obvovia.com.bangkokaging.AccountsTest.PASSWORD;
import static obvovia.com.bangkokaging.AccountsTest.RELATIVE_TEL;
import static obvovia.com.bangkokaging.AccountsTest.openEditMenu;
import static obvovia.com.bangkokaging.AccountsTest.registerElder;
import static obvovia.com.bangkokaging.AccountsTest.type;
import static obvovia.com.bangkokaging.HealthRecordsTest.openAdd;
import static obvovia.com.bangkokaging.HealthRecordsTest.openChart;
import static obvovia.com.bangkokaging.HealthRecordsTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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

    @Test
    public void elderGivesACodeForTheRelativesNumberAndTheRelativeLinksWithIt() throws Exception {
        registerElder(ELDER_TEL, "สมศรี");
        registerRelative(RELATIVE_TEL, PASSWORD, "สมชาย");
        ActivityHome home = loginOldman(ELDER_TEL, PASSWORD);
        openEditMenu(home).findViewById(R.id.btn_3).performClick();
        waitFor(() -> home.findViewById(R.id.edt_tel) != null);
        // filled in with no field holding the focus, on both sides
        ((TextView) home.findViewById(R.id.edt_tel)).setText(RELATIVE_TEL);
        home.findViewById(R.id.btn_ok).performClick();
        Dialog given = dialog();
        String code = null;
        for (String shown : texts(given)) {
            if (shown.matches("\\d{4}")) {
                code = shown;
            }
        }
        press(given, "ตกลง");
        waitFor(() -> home.findViewById(R.id.btn_1) != null);

        otherDevice();
        ActivityHome2 relativeHome = loginRelative(RELATIVE_TEL, PASSWORD);
        ActivityRelativeAddOldman add = openAddElder(relativeHome);
        ((TextView) add.findViewById(R.id.edt_tel)).setText(ELDER_TEL);
        ((TextView) add.findViewById(R.id.edt_code)).setText(code);
        add.findViewById(R.id.btn_ok).performClick();
        confirm("เพิ่มผู้สูงอายุสำเร็จ");
        assertTrue(add.isFinishing());

        // opened again, the app goes straight to the relative's home, which lists the elder
        ActivitySelectLogin launcher = Robolectric.buildActivity(ActivitySelectLogin.class).setup().get();
        ListView elders = next(launcher, ActivityHome2.class).findViewById(R.id.list);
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
        confirm("รหัสไม่ถูกต้อง");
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
        ListView people = next(home, ActivityPeoPle.class).findViewById(R.id.list);
        waitFor(() -> people.getAdapter().getCount() == 1);
        assertEquals(List.of("สมชาย  รักดี", RELATIVE_TEL), texts(people.getAdapter().getView(0, null, people)));

        otherDevice();
        ActivityHome2 relativeHome = loginRelative(RELATIVE_TEL, PASSWORD);
        ListView elders = relativeHome.findViewById(R.id.list);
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
        assertEquals(own, decodeQr(home.findViewById(R.id.img_qrcode)));

        home.findViewById(R.id.btn_scan).performClick();
        Intent scanner = started(home);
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
        ActivityShowChart2 chart = openChart(loginOldman(ELDER_TEL, PASSWORD), 2, ActivityShowChart2.class).get();
        ActivityAddBloodSuga add = openAdd(chart, ActivityAddBloodSuga.class, 2025, 1, 20);
        drag(add.findViewById(R.id.ruler_picker), -20); // 70 -> 50
        save(add);

        for (String tel : tels) {
            otherDevice();
            ActivityHome2 relativeHome = loginRelative(tel, PASSWORD);
            relativeHome.findViewById(R.id.btn_noti).performClick();
            ActivityNoti noti = next(relativeHome, ActivityNoti.class);
            ListView list = noti.findViewById(R.id.list);
            if (tel.equals(tels[2])) {
                assertTrue(texts(dialog()).contains("ไม่พบข้อมูล"));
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
}
