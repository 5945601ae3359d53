/*
 * These tests drive the elder's content screens the way a user would. Each test registers and logs
 * in an elder, clicks through the home screen's tabs, waits for the rows the server sends, and
 * then checks the shown texts, the intents the screens start and the activities they open. The
 * last two tests hold the shared `server` object's lock around clicks. This keeps replies back
 * while the user switches tabs, so a late reply for another tab can be caught. The walking test
 * feeds locations through Robolectric's location shadow and reads private fields of the screen by
 * reflection.
 */
package obvovia.com.bangkokaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.VideoView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Timer;

import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.activity.ActivitySelfCare;
import obvovia.com.bangkokaging.activity.ActivityVideoView;
import obvovia.com.bangkokaging.activity.ActivityWalking;
import obvovia.com.bangkokaging.utils.Constants;

/** News, songs, videos and self-care, reached from the elder's home as a user does. */
@Config(qualifiers = "w360dp-h1000dp")
public class ContentTest extends AppTestBase {

    /**
     * Every test starts from a freshly registered elder with the same phone and password, logged
     * in to the home screen.
     */
    private ActivityHome home() {
        registerOldman("0811111111", "1234", "สมศรี");
        return loginOldman("0811111111", "1234");
    }

    /**
     * Looked up afresh on each call, so it gives whatever view holds the id at that moment, or
     * null while none does; the take-care test relies on the null.
     */
    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /** The server's placeholder pictures are 64 pixels wide; the layouts' own picture is not. */
    private static boolean showsServedPicture(ImageView image) {
        // A view with no drawable, or a non-bitmap drawable, fails the instanceof test, so a
        // caller waiting on this keeps waiting until the served bitmap is set.
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64;
    }

    /** The row the list shows at a position. */
    private static View row(ListView list, int position) {
        // getChildAt indexes only the laid-out children, so the adapter position is shifted by the
        // first visible one: with first visible 0, position 2 is child 2. A row scrolled out of
        // view gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void newsListShowsThaiDatesAndOpensTheTappedItem() {
        ActivityHome home = home();
        // The news list holds three items; row 1 shows the title and a date whose year is in the
        // Buddhist era, the way the drug screens show a year plus 543.
        waitFor(() -> list(home).getChildCount() == 3);
        assertEquals(Arrays.asList("ข่าวสารสุขภาพผู้สูงอายุ ฉบับที่ 2", "01 กุมภาพันธ์ 2567  10:30"),
                texts(row(list(home), 1)));
        // The picture arrives after the texts, so it is waited for on its own.
        waitFor(() -> showsServedPicture(row(list(home), 1).findViewById(R.id.img_news)));

        // Position 2 is the third item and the id is also 2. The detail opens inside the home's
        // frame, not as a new activity, so the frame's texts are read.
        list(home).performItemClick(row(list(home), 2), 2, 2);
        // The detail's texts come in a later reply; the date is waited for first, and then the
        // title and body must be there as well.
        waitFor(() -> texts(home.findViewById(R.id.frame)).contains("10 มีนาคม 2567  14:15"));
        assertTrue(texts(home.findViewById(R.id.frame)).containsAll(Arrays.asList(
                "ข่าวสารสุขภาพผู้สูงอายุ ฉบับที่ 3", "เนื้อหาตัวอย่างเรื่องอาหารที่เหมาะกับวัย")));
        waitFor(() -> showsServedPicture(home.findViewById(R.id.img_news)));
    }

    @Test
    public void songsAreGroupedByCategoryAndPlayTheirYoutubeKey() {
        ActivityHome home = home();
        home.findViewById(R.id.layout_media).performClick();
        // The media tab opens on the songs: two category headers, each followed by its two songs,
        // six rows in all.
        waitFor(() -> list(home).getChildCount() == 6);
        assertEquals(Arrays.asList("เพลงลูกทุ่ง", "เพลงตัวอย่าง 1", "เพลงตัวอย่าง 2",
                "เพลงลูกกรุง", "เพลงตัวอย่าง 3", "เพลงตัวอย่าง 4"), texts(list(home)));

        // Rows 0 and 3 are the headers, so row 4 is "เพลงตัวอย่าง 3". The row's own click is used,
        // and its key shows up in the URI.
        row(list(home), 4).performClick();
        Intent play = started(home);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // A view intent on the vnd.youtube scheme carries the song's key straight after the colon.
        assertEquals("vnd.youtube:placeholder03", play.getDataString());
    }

    @Test
    public void videoSearchedByNamePlaysTheRowTapped() {
        ActivityHome home = home();
        home.findViewById(R.id.layout_media).performClick();
        // The songs must finish loading before the video button is pressed.
        waitFor(() -> list(home).getChildCount() == 6);
        home.findViewById(R.id.btn_video).performClick();
        waitFor(() -> texts(list(home)).equals(Arrays.asList("วิดีโอตัวอย่าง 1", "วิดีโอตัวอย่าง 2")));

        SearchView search = home.findViewById(R.id.searchView1);
        // Passing false filters as the query is typed, without submitting it.
        search.setQuery("ตัวอย่าง 2", false);
        waitFor(() -> texts(list(home)).equals(Arrays.asList("วิดีโอตัวอย่าง 2")));
        // Clearing the query brings back both videos.
        search.setQuery("", false);
        waitFor(() -> list(home).getChildCount() == 2);
        search.setQuery("ตัวอย่าง 2", false);
        waitFor(() -> list(home).getChildCount() == 1);

        // Position 0 is now the only filtered row, so the player must get the second video, not
        // the first of the unfiltered list.
        list(home).performItemClick(row(list(home), 0), 0, 0);
        ActivityVideoView player = next(home, ActivityVideoView.class);
        assertEquals("วิดีโอตัวอย่าง 2", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Constants.URL_VIDEO + "video2.mp4",
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void eachMediaTabTakesOnlyItsOwnReplyAndRowTaps() throws Exception {
        ActivityHome home = home();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // the songs have come but are not shown yet when the user switches to the videos
        synchronized (server) {
            home.findViewById(R.id.layout_media).performClick();
            // Idling while the lock is held runs the click's posted work, but no reply can be
            // shown yet.
            looper.idle();
        }
        // Once the lock is released, the test sleeps in 5 ms steps, for at most 2000 steps, about
        // 10 s, until the songs reply has been queued on the main looper. It is not run yet.
        for (int i = 0; i < 2000 && looper.isIdle(); i++) {
            Thread.sleep(5);
        }
        ListView list = list(home);
        // The video tab is chosen while the songs reply is still queued.
        home.findViewById(R.id.btn_video).performClick();
        // the first rows the video tab shows are tapped at once
        for (int i = 0; i < 2000 && list.getAdapter().getCount() == 0; i++) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        // The row is built straight from the adapter because the list has not laid it out yet.
        // Tapping position 1 must open the second video, so the rows and the tap handler both
        // follow the video tab.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ActivityVideoView player = next(home, ActivityVideoView.class);
        assertEquals("วิดีโอตัวอย่าง 2", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());

        // back on the songs, a category header opens no video
        home.findViewById(R.id.btn_sound).performClick();
        waitFor(() -> list.getChildCount() == 6);
        // Row 0 is the first category header, and started gives null because no intent was sent.
        list.performItemClick(row(list, 0), 0, 0);
        assertNull(started(home));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void takeCareTopicOpensItsPicture() {
        ActivityHome home = home();
        home.findViewById(R.id.layout_profile).performClick();
        // The take-care button exists only after the profile tab has loaded.
        waitFor(() -> home.findViewById(R.id.btn_take_care) != null);
        home.findViewById(R.id.btn_take_care).performClick();
        // Three topics are listed; row 1 is the one titled "อาหารสำหรับผู้สูงอายุ".
        waitFor(() -> list(home) != null && list(home).getChildCount() == 3);

        list(home).performItemClick(row(list(home), 1), 1, 1);
        ActivitySelfCare care = next(home, ActivitySelfCare.class);
        assertEquals("อาหารสำหรับผู้สูงอายุ", ((TextView) care.findViewById(R.id.tv_title)).getText().toString());
        SubsamplingScaleImageView picture = care.findViewById(R.id.imageView);
        // The view decodes the picture when it is first drawn; it is ready once the picture is decoded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 1000, Bitmap.Config.ARGB_8888));
        // Each check draws again, because only a draw starts and completes the decoding.
        waitFor(() -> {
            picture.draw(canvas);
            return picture.isReady();
        });
    }

    @Test
    public void walkCounterAsksForLocationThenAddsUpTheDistanceBetweenReadings() throws Exception {
        ActivityHome home = home();
        home.findViewById(R.id.layout_profile).performClick();
        waitFor(() -> home.findViewById(R.id.btn_take_care) != null);
        home.findViewById(R.id.btn_take_care).performClick();
        waitFor(() -> home.findViewById(R.id.btn_walking) != null);
        home.findViewById(R.id.btn_walking).performClick();
        // The walking screen is built from the intent the home started; setup takes it through
        // create, start and resume.
        ActivityController<ActivityWalking> screen = Robolectric.buildActivity(ActivityWalking.class, started(home))
                .setup();
        ActivityWalking walking = screen.get();
        try {
            TextView total = walking.findViewById(R.id.tv_status);
            // No reading yet: the user is asked, once, to turn location on.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            Dialog asked = ShadowDialog.getLatestDialog();
            // The cancel button is pressed. After a short sleep and an idle, any second request
            // would have made a new dialog, so the latest is still the same one and it is hidden.
            press(asked, "ยกเลิก");
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(asked, ShadowDialog.getLatestDialog());
            assertFalse(asked.isShowing());

            // The shadow's simulateLocation delivers readings to the listeners the screen
            // registered.
            ShadowLocationManager locations = shadowOf(
                    (LocationManager) walking.getSystemService(Context.LOCATION_SERVICE));
            // Three readings 0.001 degree of latitude apart: 111.19 m each on the earth's sphere.
            for (int i = 0; i < 3; i++) {
                Location reading = new Location(LocationManager.GPS_PROVIDER);
                // Latitudes go 13.750, 13.751 and 13.752 at a fixed longitude.
                reading.setLatitude(13.750 + 0.001 * i);
                reading.setLongitude(100.500);
                reading.setTime(System.currentTimeMillis());
                locations.simulateLocation(reading);
                if (i == 0) {
                    // The first reading only sets the start; the screen shows nothing for it.
                    waitFor(() -> field(walking, "locationA") != null);
                }
                // The expected totals are 0, then 111.19, then 222.38 metres, each allowed 0.1 m
                // either way.
                double expected = 111.19 * i;
                waitFor(() -> Math.abs(metres(total) - expected) < 0.1);
            }

            // leaving the screen ends its readings
            screen.pause().stop().destroy();
            Location later = new Location(LocationManager.GPS_PROVIDER);
            later.setLatitude(13.753);
            later.setLongitude(100.500);
            later.setTime(System.currentTimeMillis());
            locations.simulateLocation(later);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(222.38, metres(total), 0.1);
        } finally {
            // The screen's timer runs on after the test otherwise.
            ((Timer) field(walking, "t")).cancel();
        }
    }

    /**
     * Reads a private field of the walking screen by name. A missing or unreadable field becomes
     * an unchecked exception, so callers, lambdas included, need no checked handling.
     */
    private static Object field(ActivityWalking walking, String name) {
        try {
            java.lang.reflect.Field field = ActivityWalking.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(walking);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static double metres(TextView total) {
        // The unit suffix " เมตร" is stripped before parsing, so "111.19 เมตร" gives 111.19.
        return Double.parseDouble(total.getText().toString().replace(" เมตร", ""));
    }
}
