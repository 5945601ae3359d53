package obvovia.com.bangkokaging;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.activity.ActivityHome2;
import obvovia.com.bangkokaging.activity.ActivityLogin1;
import obvovia.com.bangkokaging.activity.ActivityLogin2;
import obvovia.com.bangkokaging.activity.ActivitySelectLogin;
import obvovia.com.bangkokaging.utils.Constants;
import server.StandInServer;
import org.json.JSONObject;

/** Starts a fresh stand-in server for each test and drives screens the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(8089);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text the view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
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
            StringBuilder body = new StringBuilder("api_key=YOUR_API_KEY");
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
        ActivitySelectLogin launcher = Robolectric.buildActivity(ActivitySelectLogin.class).setup().get();
        launcher.findViewById(R.id.btn_oldman).performClick();
        ActivityLogin1 login = next(launcher, ActivityLogin1.class);
        ((TextView) login.findViewById(R.id.edt_tel)).setText(tel);
        ((TextView) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, ActivityHome.class);
    }

    /** Logs in through the app: launcher, the relative's login screen, then the relative's home. */
    public static ActivityHome2 loginRelative(String tel, String password) {
        ActivitySelectLogin launcher = Robolectric.buildActivity(ActivitySelectLogin.class).setup().get();
        launcher.findViewById(R.id.btn_relative).performClick();
        ActivityLogin2 login = next(launcher, ActivityLogin2.class);
        ((TextView) login.findViewById(R.id.edt_tel)).setText(tel);
        ((TextView) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, ActivityHome2.class);
    }
}
