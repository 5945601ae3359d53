package obvovia.com.bangkokaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.kevalpatel2106.rulerpicker.RulerValuePicker;
import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;
import com.nguyenhoanglam.imagepicker.model.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.activity.ActivityHome2;
import obvovia.com.bangkokaging.activity.ActivityLogin1;
import obvovia.com.bangkokaging.activity.ActivityLogin2;
import obvovia.com.bangkokaging.activity.ActivityProfile;
import obvovia.com.bangkokaging.activity.ActivitySelectLogin;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.UtilApps;
import server.StandInServer;
import org.json.JSONObject;

/** Starts a fresh stand-in server for each test and drives screens the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() {
        // Each test gets a fresh server, so every test can register the same phone numbers. The
        // fixed port means two servers can never run at once, and stopServer must free it for the
        // next test.
        server = StandInServer.start(8089);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The phone is set to Bangkok's time zone, as the app's users' phones are. */
    @Before
    public void bangkokTime() {
        // The default time zone belongs to the whole JVM, so it is reset after every test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
    }

    @After
    public void defaultTime() {
        // Passing null makes the next getDefault fall back to the zone the JVM started with.
        TimeZone.setDefault(null);
    }

    /** ActivityProfile names the viewed elder in statics; a closed app starts with none. */
    @After
    public void forgetViewedElder() {
        // Static fields outlive a test. Without this reset, the next test would start with this
        // test's viewed elder.
        ActivityProfile.id = 0;
        ActivityProfile.tel = "";
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 s of wall-clock time, not Robolectric's looper clock, because replies
        // come from real threads.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first runs callbacks already posted to the main thread, so their effects are
            // seen by the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out");
            }
            try {
                // The sleep gives the network threads time to deliver before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The next activity that the app started, passing over the permission requests that
     * ActivityHome makes of the system (they are queued whenever it starts).
     */
    public static Intent peekStarted(Activity from) {
        // Only leading permission requests are dropped. Everything from the first other intent
        // onward stays queued.
        while (shadowOf(from).peekNextStartedActivity() != null && "android.content.pm.action.REQUEST_PERMISSIONS"
                .equals(shadowOf(from).peekNextStartedActivity().getAction())) {
            shadowOf(from).getNextStartedActivity();
        }
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Takes the next activity that the app started off the queue (null: none). */
    public static Intent started(Activity from) {
        peekStarted(from);
        // peekStarted has already cleared the permission requests, so this takes the first real
        // start.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the activity that the given one started next, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        // fail throws, so the activity is only built when the intent names the expected class.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // The new activity is built with the very intent the app sent, so its extras reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text the view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible hides its whole subtree, whether it is INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Buttons and edit fields are TextViews too, so their labels count. Empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Test set-up straight against the server: posts the form and answers its reply. */
    public static JSONObject post(String url, String... keyValues) {
        try {
            // Values are URL-encoded but keys are not, so keys must be plain form-safe names.
            StringBuilder body = new StringBuilder("api_key=YOUR_API_KEY");
            // keyValues comes in key/value pairs. An odd count throws on the last key, and that
            // surfaces as a RuntimeException.
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append('&').append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // getInputStream throws on an error status. The reply must be a single JSON object.
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers an elder on the server (set-up) and answers the new id. */
    public static String registerOldman(String tel, String password, String name) {
        try {
            // The registration reply is ignored. The id comes from logging in afterward, so a
            // failed registration shows up as a missing "data" object below.
            post(Constants.URL_REGISTER_OLDMAN, "tel", tel, "password", password, "name", name,
                    "lastname", "ใจดี", "address", "กรุงเทพฯ", "be_allergic", "", "history_sick", "",
                    "blame", "", "disease", "", "sex", "female", "birthday", "1950/01/01", "area", "บางรัก",
                    "career", "", "status", "", "education", "");
            return post(Constants.URL_LOGIN_OLDMAN, "tel", tel, "password", password)
                    .getJSONObject("data").getString("id");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a relative on the server (set-up) and answers the new id. */
    public static String registerRelative(String tel, String password, String name) {
        try {
            post(Constants.URL_REGISTER_RELATIVE, "tel", tel, "password", password, "name", name,
                    "lastname", "รักดี");
            return post(Constants.URL_LOGIN_RELATIVE, "tel", tel, "password", password)
                    .getJSONObject("data").getString("id");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Links a relative to an elder the way the two screens do it: the elder's code, then the link. */
    public static void link(String oldmanId, String oldmanTel, String relativeId, String relativeTel) {
        try {
            // The relative's link request needs the code that the elder's request returns, so the
            // order of the two calls matters.
            String code = post(Constants.URL_ADD_PEOPLE_OLDMAN, "id_oldman", oldmanId, "tel_oldman", oldmanTel,
                    "tel_relative", relativeTel).getJSONObject("data").getString("code");
            post(Constants.URL_ADD_OLDMAN_RELATIVE, "id", relativeId, "tel_relative", relativeTel,
                    "tel_oldman", oldmanTel, "code", code);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through the app: launcher, the elder's login screen, then the elder's home. */
    public static ActivityHome loginOldman(String tel, String password) {
        return next(logIn(loginScreen(R.id.btn_oldman, ActivityLogin1.class), tel, password), ActivityHome.class);
    }

    /** Logs in through the app: launcher, the relative's login screen, then the relative's home. */
    public static ActivityHome2 loginRelative(String tel, String password) {
        return next(logIn(loginScreen(R.id.btn_relative, ActivityLogin2.class), tel, password), ActivityHome2.class);
    }

    /** Opens the app at the launcher and taps the user type's button: that type's login screen. */
    public static <T extends Activity> T loginScreen(int userButton, Class<T> type) {
        // The launcher is built directly, not found through the manifest query that AppStartTest
        // uses.
        ActivitySelectLogin launcher = Robolectric.buildActivity(ActivitySelectLogin.class).setup().get();
        launcher.findViewById(userButton).performClick();
        return next(launcher, type);
    }

    /** Fills in the login screen, presses next and waits until it has started the next screen. */
    public static Activity logIn(Activity login, String tel, String password) {
        ((TextView) login.findViewById(R.id.edt_tel)).setText(tel);
        ((TextView) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_next).performClick();
        // This waits for any start other than a permission request. A login that starts nothing
        // times out after 20 s.
        waitFor(() -> peekStarted(login) != null);
        return login;
    }

    /** The next user works on another phone: nobody is signed in there. */
    public static void otherDevice() {
        Context app = RuntimeEnvironment.getApplication();
        // All four stored values are cleared, so nothing from the previous user's session carries
        // over.
        UtilApps.clearID(app);
        UtilApps.clearTel(app);
        UtilApps.clearPassword(app);
        UtilApps.clearType(app);
    }

    /** Every view of the type in the tree, in order. */
    public static <V> List<V> find(View view, Class<V> type) {
        List<V> out = new ArrayList<>();
        // The root itself is included when it matches.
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

    /** The text of the activity's text view. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message dialog now showing (not a progress dialog), once it has come. */
    public static Dialog dialog() {
        waitFor(() -> shownDialog() != null);
        return shownDialog();
    }

    private static Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search runs from the newest dialog back, so the most recent one still showing wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Progress dialogs are passed over because they show while requests are running.
            if (dialogs.get(i).isShowing() && !(dialogs.get(i) instanceof ProgressDialog)) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Every text the dialog shows. */
    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The message of an alert dialog. */
    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the button; answers the message of the new dialog it shows at once, then dismisses that. */
    public static String refusal(View button) {
        // Comparing against the dialog shown before the click keeps an older dialog that is still
        // showing from passing.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        // Only posted main-thread work runs here. A dialog that waits for a network reply would
        // not be caught.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        String message = message(dialog);
        // The dialog is dismissed so that later dialog() calls do not find it again.
        dialog.dismiss();
        return message;
    }

    /** Presses the dialog's button with that label. */
    public static void press(Dialog dialog, String label) {
        // The first button whose label matches exactly is pressed.
        for (Button b : find(dialog.getWindow().getDecorView(), Button.class)) {
            if (b.getText().toString().equals(label)) {
                b.performClick();
                // Idling runs whatever the click posted before the caller goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label + " in " + texts(dialog));
    }

    /** Waits for the message dialog, checks that it shows the text and presses its OK. */
    public static void confirm(String text) {
        Dialog dialog = dialog();
        assertTrue(texts(dialog).contains(text));
        press(dialog, "ตกลง");
    }

    /** Clicks the date view, sets the date picker it shows (month 1-12) and presses OK. */
    public static void pickDate(View dateView, int year, int month, int day) {
        dateView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so month 3 is passed as 2.
        find(picker.getWindow().getDecorView(), DatePicker.class).get(0).updateDate(year, month - 1, day);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the picture view and answers the image picker it starts with a small JPEG (40 x 30) in the cache dir. */
    public static void pickPhoto(Activity activity, View pictureView) throws Exception {
        pictureView.performClick();
        // This takes the picker request off the queue. It must be the next activity started for a
        // result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The same file name is overwritten on every call.
        File file = new File(activity.getCacheDir(), "picked.jpg");
        Files.write(file.toPath(), jpeg());
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(file.getPath()));
        // The picked image comes back under "selectedImages" as a one-element list pointing at the
        // file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectedImages", images));
    }

    /** A small black JPEG, 40 x 30. */
    public static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is RGB without alpha because JPEG holds no alpha channel. A new image is all
        // zero pixels, so black.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Drags the ruler by the given number of ticks (positive = higher value) and lifts the finger. */
    public static void drag(RulerValuePicker ruler, int ticks) {
        // One tick is taken as 10 dp. For example, density 2.0 gives 20 px per tick.
        float spacing = 10 * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = ruler.getWidth() / 2f, y = ruler.getHeight() / 2f;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < Math.abs(ticks); i++) {
            // A positive tick count moves the finger left. For example, ticks = 3 at density 1
            // moves 30 px left.
            x -= Math.signum(ticks) * spacing;
            // Event times advance 10 ms per move from the shared down time. The up event follows
            // the last move.
            ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * Math.abs(ticks), MotionEvent.ACTION_UP, x, y, 0));
    }
}
