/*
 * Drives the app's account screens under Robolectric against a local test server. Each test fills
 * in and taps real views, answers the dialog that appears, then checks what the server stored by
 * posting to it directly. Helpers not defined here, such as post, next, confirm, waitFor, started,
 * pickPhoto and the server field, are inherited from AppTestBase. registerElder seeds an elder
 * straight through the server, so a test only drives the screens it is about. Native graphics mode
 * lets photos be decoded, compressed and shown for real.
 */
package obvovia.com.bangkokaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import obvovia.com.bangkokaging.activity.ActivityChangeProfile;
import obvovia.com.bangkokaging.activity.ActivityChangeProfile1;
import obvovia.com.bangkokaging.activity.ActivityEditData;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.activity.ActivityHome2;
import obvovia.com.bangkokaging.activity.ActivityLogin1;
import obvovia.com.bangkokaging.activity.ActivityLogin2;
import obvovia.com.bangkokaging.activity.ActivityRegister1;
import obvovia.com.bangkokaging.activity.ActivityRegister2;
import obvovia.com.bangkokaging.activity.ActivitySelectLogin;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.UtilApps;
import server.StandInServer;

/** Accounts: registering, logging in and out, the profile card, and editing profile, tel and password. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest extends AppTestBase {

    /**
     * registerElder and fillAccount both use PASSWORD, so tests log in with it unless they change
     * it.
     */
    static final String ELDER_TEL = "0811111111", RELATIVE_TEL = "0822222222", PASSWORD = "secret123";

    @Test
    public void elderRegistersWithEveryFieldBirthdayAreaAndPhoto() throws Exception {
        // The launcher's elder button leads to ActivityLogin1, whose register link opens
        // ActivityRegister1.
        ActivityRegister1 form = openRegister(R.id.btn_oldman, ActivityLogin1.class, ActivityRegister1.class);
        fillAccount(form, ELDER_TEL, "สมศรี", "ใจดี");
        type(form, R.id.edt_address, "กรุงเทพฯ");
        type(form, R.id.edt_be_allergic, "เพนิซิลลิน");
        type(form, R.id.edt_history_sick, "ผ่าตัดไส้ติ่ง");
        type(form, R.id.edt_blame, "ไฝที่แก้ม");
        type(form, R.id.edt_disease, "เบาหวาน");
        // The label shows the day, the Thai month name and the year plus 543; for example, 1950
        // becomes 2493.
        pickDate(form.findViewById(R.id.date), 1950, 3, 7);
        assertEquals("07  มีนาคม  2493", text(form, R.id.tv_date));
        form.findViewById(R.id.btn_male).performClick();
        form.findViewById(R.id.btn_status2).performClick();
        form.findViewById(R.id.btn_career4).performClick();
        type(form, R.id.edt_order1, "ทำสวน");
        form.findViewById(R.id.btn_education3).performClick();
        ((Spinner) form.findViewById(R.id.area)).setSelection(3);
        pickPhoto(form, form.findViewById(R.id.btn_change_img));

        form.findViewById(R.id.btn_register).performClick();
        confirm("สมัครสมาชิกสำเร็จ");
        assertTrue(form.isFinishing());

        // Logging in directly reads back exactly what the form sent, field by field.
        JSONObject elder = post(Constants.URL_LOGIN_OLDMAN, "tel", ELDER_TEL, "password", PASSWORD).getJSONObject("data");
        // Joining with | puts thirteen fields into one assertion, so a failure shows every value
        // at once. Career button 4 sends the text typed in edt_order1 instead of a fixed label,
        // and the birthday is stored as zero-padded year/month/day.
        assertEquals("สมศรี|ใจดี|กรุงเทพฯ|เพนิซิลลิน|ผ่าตัดไส้ติ่ง|ไฝที่แก้ม|เบาหวาน|male|1950/03/07|สมรส|ทำสวน|มัธยมศึกษา|บางรัก",
                String.join("|", elder.getString("name"), elder.getString("lastname"), elder.getString("address"),
                        elder.getString("be_allergic"), elder.getString("history_sick"), elder.getString("blame"),
                        elder.getString("disease"), elder.getString("sex"), elder.getString("birthday"),
                        elder.getString("status"), elder.getString("career"), elder.getString("education"),
                        elder.getString("area")));
        // Picture holds only a file name, so the elder image base URL is put in front of it.
        assertIsJpeg(Constants.URL_IMAGE1 + elder.getString("Picture"));
    }

    @Test
    public void registerFormsRefuseAMissingBirthdayOrPhotoAndTheServerATakenNumber() throws Exception {
        // This form lacks both a birthday and a photo, yet the refusal is about the birthday, so
        // that check comes first.
        ActivityRegister1 elderForm = openRegister(R.id.btn_oldman, ActivityLogin1.class, ActivityRegister1.class);
        fillAccount(elderForm, ELDER_TEL, "สมศรี", "ใจดี");
        elderForm.findViewById(R.id.btn_register).performClick();
        confirm("กรุณากรอกวัน เดือน ปีเกิด");

        ActivityRegister2 relativeForm = openRegister(R.id.btn_relative, ActivityLogin2.class, ActivityRegister2.class);
        fillAccount(relativeForm, RELATIVE_TEL, "สมชาย", "รักดี");
        relativeForm.findViewById(R.id.btn_register).performClick();
        confirm("กรุณาเพิ่มรูป");
        // The refused form sent nothing: login for this tel gets header 200, while 201 marks a
        // successful login, as the last password test checks.
        assertEquals(200, post(Constants.URL_LOGIN_RELATIVE, "tel", RELATIVE_TEL, "password", PASSWORD).getInt("header"));

        // Another account takes the tel after the form is filled, so only the server can catch the
        // clash when the form is sent.
        registerRelative(RELATIVE_TEL, "another1", "คนอื่น");
        pickPhoto(relativeForm, relativeForm.findViewById(R.id.btn_change_img));
        relativeForm.findViewById(R.id.btn_register).performClick();
        confirm("หมายเลขโทรศัพท์นี้ถูกใช้สมัครสมาชิกแล้ว");
        // The form stays open so the number can be corrected.
        assertFalse(relativeForm.isFinishing());
    }

    @Test
    public void registerFormsRefuseAConfirmationThatDiffersFromThePassword() throws Exception {
        ActivityRegister1 elderForm = openRegister(R.id.btn_oldman, ActivityLogin1.class, ActivityRegister1.class);
        fillAccount(elderForm, ELDER_TEL, "สมศรี", "ใจดี");
        // Overwrites the confirmation with a value one character different from the password.
        type(elderForm, R.id.edt_repassword, "secret124");
        elderForm.findViewById(R.id.btn_register).performClick();
        confirm("รหัสผ่านและการยืนยันรหัสผ่านไม่ตรงกัน");

        ActivityRegister2 relativeForm = openRegister(R.id.btn_relative, ActivityLogin2.class, ActivityRegister2.class);
        fillAccount(relativeForm, RELATIVE_TEL, "สมชาย", "รักดี");
        type(relativeForm, R.id.edt_repassword, "secret124");
        pickPhoto(relativeForm, relativeForm.findViewById(R.id.btn_change_img));
        relativeForm.findViewById(R.id.btn_register).performClick();
        confirm("รหัสผ่านและการยืนยันรหัสผ่านไม่ตรงกัน");
        assertFalse(relativeForm.isFinishing());
        // Nothing was registered on the mismatch, so login still fails with 200.
        assertEquals(200, post(Constants.URL_LOGIN_RELATIVE, "tel", RELATIVE_TEL, "password", PASSWORD).getInt("header"));
    }

    @Test
    public void relativeScreensAnswerATapWhenNoFieldWasTapped() throws Exception {
        ActivityRegister2 form = openRegister(R.id.btn_relative, ActivityLogin2.class, ActivityRegister2.class);
        // With every field empty, the tel is reported first.
        form.findViewById(R.id.btn_register).performClick();
        confirm("กรุณากรอกเบอร์โทรศัพท์");

        // only a new photo: no field takes the focus
        String relative = registerRelative(RELATIVE_TEL, PASSWORD, "สมชาย");
        ActivityEditData menu = openEditMenu(loginRelative(RELATIVE_TEL, PASSWORD));
        menu.findViewById(R.id.btn_1).performClick();
        ActivityChangeProfile1 edit = next(menu, ActivityChangeProfile1.class);
        waitFor(() -> text(edit, R.id.edt_name).equals("สมชาย"));
        // No type call comes before the OK tap, so the activity has no current focus, which is the
        // case this test covers.
        pickPhoto(edit, edit.findViewById(R.id.btn_change_img));
        edit.findViewById(R.id.btn_ok).performClick();
        confirm("แก้ไขข้อมูลสำเร็จ");
        assertTrue(edit.isFinishing());
        // Relatives' pictures are served under URL_IMAGE2; elders' pictures are served under
        // URL_IMAGE1.
        assertIsJpeg(Constants.URL_IMAGE2 + post(Constants.URL_GET_PROFILE_RELATIVE, "id", relative)
                .getJSONObject("data").getString("Picture"));
    }

    @Test
    public void elderLogsInSeesNameSexAgeAndPhotoThenLogsOut() throws Exception {
        String elder = registerElder(ELDER_TEL, "สมศรี");
        // Puts a picture on the server first, so the home screen has one to download.
        post(Constants.URL_UPDATE_PROFILE_OLDMAN, "id", elder, "Picture", Base64.getEncoder().encodeToString(jpeg()));
        ActivityHome home = loginOldman(ELDER_TEL, PASSWORD);

        home.findViewById(R.id.layout_profile).performClick();
        // The profile tab is built after the click, so tv_name may not exist yet; the null check
        // lets waitFor keep polling.
        waitFor(() -> home.findViewById(R.id.tv_name) != null
                && text(home, R.id.tv_name).equals("สมศรี   ใจดี"));
        Calendar now = Calendar.getInstance();
        // Counts whole months since March of the birth year, ignoring the day. For example, three
        // months past March, 75 years on, gives 75*12 + 3 = 903, and 903 / 12 = 75, 903 % 12 = 3.
        int months = (now.get(Calendar.YEAR) - 1950) * 12 + now.get(Calendar.MONTH) - Calendar.MARCH;
        assertEquals("หญิง", text(home, R.id.tv_sex));
        assertEquals(months / 12 + "  ปี  " + months % 12 + "  เดือน  ", text(home, R.id.tv_age));
        waitForPicture(home.findViewById(R.id.img));

        home.findViewById(R.id.btn_logout).performClick();
        Intent out = started(home);
        assertEquals(ActivitySelectLogin.class.getName(), out.getComponent().getClassName());
        // Masking keeps only the two task flags, so other flags on the intent don't affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                out.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Logout clears the stored id, which then reads back as "".
        assertEquals("", UtilApps.getID(home));
        // the launcher now asks again which kind of user this is
        ActivitySelectLogin launcher = Robolectric.buildActivity(ActivitySelectLogin.class, out).setup().get();
        assertTrue(launcher.findViewById(R.id.btn_oldman).isShown());
    }

    @Test
    public void relativeRegistersWithPhotoThenLogsInSeesNamePhotoAndEldersAndLogsOut() throws Exception {
        ActivityRegister2 form = openRegister(R.id.btn_relative, ActivityLogin2.class, ActivityRegister2.class);
        fillAccount(form, RELATIVE_TEL, "สมชาย", "รักดี");
        pickPhoto(form, form.findViewById(R.id.btn_change_img));
        form.findViewById(R.id.btn_register).performClick();
        confirm("สมัครสมาชิกสำเร็จ");
        assertTrue(form.isFinishing());

        // The id is needed to link this relative to an elder before logging in.
        String relative = post(Constants.URL_LOGIN_RELATIVE, "tel", RELATIVE_TEL, "password", PASSWORD)
                .getJSONObject("data").getString("id");
        link(registerElder(ELDER_TEL, "สมศรี"), ELDER_TEL, relative, RELATIVE_TEL);
        ActivityHome2 home = loginRelative(RELATIVE_TEL, PASSWORD);
        waitFor(() -> text(home, R.id.tv_name).equals("สมชาย   รักดี"));
        ListView elders = home.findViewById(R.id.list);
        waitFor(() -> elders.getAdapter().getCount() == 1);
        // A list row shows the full name, then the tel.
        assertEquals(List.of("สมศรี   ใจดี", ELDER_TEL), texts(elders.getAdapter().getView(0, null, elders)));
        waitForPicture(home.findViewById(R.id.img));

        home.findViewById(R.id.btn_logout).performClick();
        Intent out = started(home);
        assertEquals(ActivitySelectLogin.class.getName(), out.getComponent().getClassName());
        assertEquals("", UtilApps.getID(home));
        // Relative logout clears the user type as well as the id.
        assertEquals("", UtilApps.getType(home));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndLogsNobodyIn() throws Exception {
        registerElder(ELDER_TEL, "สมศรี");
        registerRelative(RELATIVE_TEL, PASSWORD, "สมชาย");
        int[] buttons = {R.id.btn_oldman, R.id.btn_relative};
        String[] tels = {ELDER_TEL, RELATIVE_TEL};
        List<Class<? extends Activity>> screens = List.of(ActivityLogin1.class, ActivityLogin2.class);
        // Runs the same check for both user types, each through its own login screen.
        for (int i = 0; i < 2; i++) {
            Activity login = loginScreen(buttons[i], screens.get(i));
            type(login, R.id.edt_tel, tels[i]);
            type(login, R.id.edt_password, "wrong-one");
            login.findViewById(R.id.btn_next).performClick();
            confirm("รหัสผ่านไม่ถูกต้อง");
            // No next screen was started and no id was stored, so a failed login leaves the device
            // signed out.
            assertNull(started(login));
            assertEquals("", UtilApps.getID(login));
        }
    }

    @Test
    public void elderEditsProfileAndPhotoFromTheProfileMenu() throws Exception {
        String elder = registerElder(ELDER_TEL, "สมศรี");
        ActivityHome home = loginOldman(ELDER_TEL, PASSWORD);
        ActivityChangeProfile edit = openEditMenuItem(home, R.id.btn_1, ActivityChangeProfile.class);
        waitFor(() -> text(edit, R.id.edt_name).equals("สมศรี"));
        // The form loads the seeded birthday, shown as day, Thai month and year plus 543.
        assertEquals("01  มีนาคม  2493", text(edit, R.id.tv_date));
        type(edit, R.id.edt_name, "สมใจ");
        type(edit, R.id.edt_disease, "ความดันสูง");
        edit.findViewById(R.id.btn_education4).performClick();
        pickPhoto(edit, edit.findViewById(R.id.btn_change_img));
        edit.findViewById(R.id.btn_ok).performClick();
        confirm("แก้ไขข้อมูลสำเร็จ");
        assertTrue(edit.isFinishing());

        JSONObject saved = post(Constants.URL_GET_PROFILE_OLDMAN, "id", elder).getJSONObject("data");
        // Only name, disease, education and photo were changed; the other fields must come back
        // exactly as registerElder set them.
        assertEquals("สมใจ|ความดันสูง|ปริญญาตรีหรือสูงกว่า|1950/03/01|female|โสด|ค้าขาย|บางรัก",
                String.join("|", saved.getString("name"), saved.getString("disease"), saved.getString("education"),
                        saved.getString("birthday"), saved.getString("sex"), saved.getString("status"),
                        saved.getString("career"), saved.getString("area")));
        assertIsJpeg(Constants.URL_IMAGE1 + saved.getString("Picture"));
    }

    @Test
    public void elderProfileEditShowsTheServersRefusalOnce() throws Exception {
        registerElder(ELDER_TEL, "สมศรี");
        ActivityHome home = loginOldman(ELDER_TEL, PASSWORD);
        ActivityChangeProfile edit = openEditMenuItem(home, R.id.btn_1, ActivityChangeProfile.class);
        waitFor(() -> text(edit, R.id.edt_name).equals("สมศรี"));
        // Status 3 and career 4 take the texts typed into edt_order and edt_order1, as the saved
        // values below show.
        edit.findViewById(R.id.btn_status3).performClick();
        type(edit, R.id.edt_order, "หม้าย");
        edit.findViewById(R.id.btn_career4).performClick();
        type(edit, R.id.edt_order1, "ทำสวน");
        // the server no longer knows this account
        server.stop();
        // A newly started server on the same port, which this test relies on not knowing the
        // account.
        server = StandInServer.start(8089);

        edit.findViewById(R.id.btn_ok).performClick();
        Dialog refused = dialog();
        // The server's message is shown, and the form stays open for another try.
        assertTrue(texts(refused).contains("ไม่พบข้อมูล"));
        assertFalse(edit.isFinishing());

        // the account is back; the elder corrects both texts and saves again
        press(refused, "ตกลง");
        // Registering again on the new server gives the same id as the one stored on the device,
        // so the retried save finds the account.
        String elder = registerElder(ELDER_TEL, "สมศรี");
        assertEquals(UtilApps.getID(edit), elder);
        type(edit, R.id.edt_order, "หย่าร้าง");
        type(edit, R.id.edt_order1, "ทำนา");
        edit.findViewById(R.id.btn_ok).performClick();
        confirm("แก้ไขข้อมูลสำเร็จ");
        JSONObject saved = post(Constants.URL_GET_PROFILE_OLDMAN, "id", elder).getJSONObject("data");
        assertEquals("หย่าร้าง|ทำนา", saved.getString("status") + "|" + saved.getString("career"));
    }

    @Test
    public void relativeEditsNameAndPhoto() throws Exception {
        String relative = registerRelative(RELATIVE_TEL, PASSWORD, "สมชาย");
        ActivityHome2 home = loginRelative(RELATIVE_TEL, PASSWORD);
        ActivityEditData menu = openEditMenu(home);
        // The relative's menu hides items 3 and 5.
        assertEquals(View.GONE, menu.findViewById(R.id.btn_3).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_5).getVisibility());
        menu.findViewById(R.id.btn_1).performClick();
        ActivityChangeProfile1 edit = next(menu, ActivityChangeProfile1.class);
        waitFor(() -> text(edit, R.id.edt_name).equals("สมชาย"));
        type(edit, R.id.edt_lastname, "มั่นคง");
        pickPhoto(edit, edit.findViewById(R.id.btn_change_img));
        edit.findViewById(R.id.btn_ok).performClick();
        confirm("แก้ไขข้อมูลสำเร็จ");
        assertTrue(edit.isFinishing());

        JSONObject saved = post(Constants.URL_GET_PROFILE_RELATIVE, "id", relative).getJSONObject("data");
        assertEquals("สมชาย   มั่นคง", saved.getString("name") + "   " + saved.getString("lastname"));
        assertIsJpeg(Constants.URL_IMAGE2 + saved.getString("Picture"));
    }

    @Test
    public void elderChangesTelAndPasswordThenLogsInWithTheNewOnes() throws Exception {
        registerElder(ELDER_TEL, "สมศรี");
        ActivityHome home = loginOldman(ELDER_TEL, PASSWORD);
        changeTelAndPassword(openEditMenu(home), "0899999999", "newpass99");

        assertEquals("0899999999", UtilApps.getTel(home));
        // Logging in again as another device means the new tel and password are checked by the
        // server, not read from this device.
        otherDevice();
        loginOldman("0899999999", "newpass99");
    }

    @Test
    public void relativeChangesTelAndPasswordThenLogsInWithTheNewOnes() throws Exception {
        registerRelative(RELATIVE_TEL, PASSWORD, "สมชาย");
        ActivityHome2 home = loginRelative(RELATIVE_TEL, PASSWORD);
        changeTelAndPassword(openEditMenu(home), "0877777777", "newpass77");

        otherDevice();
        loginRelative("0877777777", "newpass77");
    }

    @Test
    public void passwordChangeRefusesAMismatchAndAWrongOldPassword() throws Exception {
        registerElder(ELDER_TEL, "สมศรี");
        ActivityHome home = loginOldman(ELDER_TEL, PASSWORD);
        // For an elder the password form opens inside ActivityHome, so the test waits for its
        // fields there.
        openEditMenu(home).findViewById(R.id.btn_4).performClick();
        waitFor(() -> home.findViewById(R.id.edt_new_password) != null);
        sendPasswords(home, PASSWORD, "newpass99", "newpass98");
        confirm("รหัสผ่านใหม่และการยืนยันรหัสผ่านไม่ตรงกัน");

        // A matching new pair with a wrong old password is refused as well.
        sendPasswords(home, "not-mine", "newpass99", "newpass99");
        confirm("รหัสผ่านเดิมไม่ถูกต้อง");
        // 201 means the login succeeded, so neither refused attempt changed the password.
        assertEquals(201, post(Constants.URL_LOGIN_OLDMAN, "tel", ELDER_TEL, "password", PASSWORD).getInt("header"));
    }

    // ---------------------------------------------------------------- helpers

    /** Registers an elder with every field filled (born 1950/03/01, female, single, trader, primary school). */
    static String registerElder(String tel, String name) throws Exception {
        // Every profile field is filled, so the edit tests can check that untouched fields survive
        // a save.
        post(Constants.URL_REGISTER_OLDMAN, "tel", tel, "password", PASSWORD, "name", name, "lastname", "ใจดี",
                "address", "กรุงเทพฯ", "be_allergic", "ไม่มี", "history_sick", "ไม่มี", "blame", "ไม่มี",
                "disease", "ไม่มี", "sex", "female", "birthday", "1950/03/01", "area", "บางรัก",
                "career", "ค้าขาย", "status", "โสด", "education", "ประถมศึกษา");
        // The id comes from a login, since the register reply is not read.
        return post(Constants.URL_LOGIN_OLDMAN, "tel", tel, "password", PASSWORD).getJSONObject("data").getString("id");
    }

    /** Launcher, the login screen of that user type, then its register link. */
    static <T extends Activity> T openRegister(int userButton, Class<? extends Activity> loginType, Class<T> type) {
        Activity login = loginScreen(userButton, loginType);
        login.findViewById(R.id.btn_register).performClick();
        return next(login, type);
    }

    /** The elder's profile tab, then its edit button: the account menu (FragmentEditData) in ActivityHome. */
    static ActivityHome openEditMenu(ActivityHome home) {
        home.findViewById(R.id.layout_profile).performClick();
        // The profile tab and the account menu are swapped into ActivityHome, so each step waits
        // for its button to appear instead of for a new activity.
        waitFor(() -> home.findViewById(R.id.btn_edit) != null);
        home.findViewById(R.id.btn_edit).performClick();
        waitFor(() -> home.findViewById(R.id.btn_1) != null);
        return home;
    }

    /** The relative's edit button: the account menu (ActivityEditData). */
    static ActivityEditData openEditMenu(ActivityHome2 home) {
        home.findViewById(R.id.btn_edit).performClick();
        // For a relative, the menu is its own activity, reached through the intent started by
        // home.
        ActivityEditData menu = next(home, ActivityEditData.class);
        waitFor(() -> menu.findViewById(R.id.btn_1) != null);
        return menu;
    }

    static <T extends Activity> T openEditMenuItem(ActivityHome home, int item, Class<T> type) {
        // Menu items in ActivityHome start a new activity, which next takes from the home screen.
        openEditMenu(home).findViewById(item).performClick();
        return next(home, type);
    }

    /** From the account menu: a new tel, back to the menu, then a new password, back to the menu. */
    private static void changeTelAndPassword(Activity host, String tel, String password) {
        host.findViewById(R.id.btn_2).performClick();
        // The tel and password forms replace the menu in the same host, so each step waits for the
        // next view to appear.
        waitFor(() -> host.findViewById(R.id.edt_tel) != null);
        type(host, R.id.edt_tel, tel);
        host.findViewById(R.id.btn_ok).performClick();
        confirm("เปลี่ยนหมายเลขโทรศัพท์สำเร็จ");
        // After a success the host returns to the menu, shown by btn_4 being found again.
        waitFor(() -> host.findViewById(R.id.btn_4) != null);
        // The new tel is also stored on the device.
        assertEquals(tel, UtilApps.getTel(host));

        host.findViewById(R.id.btn_4).performClick();
        waitFor(() -> host.findViewById(R.id.edt_new_password) != null);
        // The old password is PASSWORD, so this helper expects an account that still has its
        // registered password.
        sendPasswords(host, PASSWORD, password, password);
        confirm("เปลี่ยนรหัสผ่านสำเร็จ");
        waitFor(() -> host.findViewById(R.id.btn_1) != null);
    }

    /** Fills in the password screen and presses OK. */
    private static void sendPasswords(Activity host, String old, String password, String again) {
        type(host, R.id.edt_password, old);
        type(host, R.id.edt_new_password, password);
        type(host, R.id.edt_confirm_password, again);
        host.findViewById(R.id.btn_ok).performClick();
    }

    /** Fills in a register form's account fields, with PASSWORD twice. */
    private static void fillAccount(Activity form, String tel, String name, String lastname) {
        type(form, R.id.edt_tel, tel);
        type(form, R.id.edt_password, PASSWORD);
        type(form, R.id.edt_repassword, PASSWORD);
        type(form, R.id.edt_name, name);
        type(form, R.id.edt_lastname, lastname);
    }

    /** Taps into the field (it takes the focus, which Robolectric tracks apart) and types. */
    static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        field.requestFocus();
        // Without this, asking the activity for its current focus would not return the field under
        // Robolectric.
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /** Waits until Picasso has put the downloaded picture into the view (its batching waits on the clock). */
    static void waitForPicture(ImageView view) {
        waitFor(() -> {
            // Each poll advances the main looper's clock by 250 ms, so Picasso's delayed batch
            // gets to run and set the drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return view.getDrawable() != null;
        });
    }

    /** The server serves a JPEG picture at this address. */
    static void assertIsJpeg(String url) throws Exception {
        // Rejects an address whose last segment is empty, which is what a blank Picture field
        // produces.
        assertNotEquals("", url.substring(url.lastIndexOf('/') + 1));
        try (InputStream in = new URL(url).openStream()) {
            // ImageIO.read returns null for bytes it can't read as an image, so such a reply fails
            // here with an exception.
            assertTrue(ImageIO.read(in).getWidth() > 0);
        }
    }
}
