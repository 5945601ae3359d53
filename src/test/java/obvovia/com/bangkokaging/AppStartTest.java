/*
 * Finds the app's single launcher activity through the package manager and starts it, then prints
 * the texts its window shows and saves that window as target/start.png. It then checks that the
 * two user-type buttons open the two login screens.
 */
package obvovia.com.bangkokaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import obvovia.com.bangkokaging.activity.ActivityLogin1;
import obvovia.com.bangkokaging.activity.ActivityLogin2;

/**
 * The app's start: the launcher that the manifest declares, created through MyApplication. Prints
 * what the first screen shows and writes its picture to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherStartsAndOffersBothUserTypes() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Restricting the query to this package keeps it to the app's own manifest.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Exactly one launcher is required, since with several the first screen would be
        // ambiguous.
        assertEquals(1, launchers.size());
        // The activity is loaded by the class name the manifest gives rather than named here, so
        // the test follows the manifest; asSubclass throws if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view has a measured size before it is drawn.
        Activity launcher = Robolectric.buildActivity(type, main).setup().get();

        View root = launcher.getWindow().getDecorView();
        List<String> shown = texts(root);
        for (String text : shown) {
            System.out.println(text);
        }
        // The bitmap takes the laid-out size of the window; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Each next() takes one intent off this launcher's started queue, so the second click is
        // checked against its own intent.
        launcher.findViewById(R.id.btn_oldman).performClick();
        next(launcher, ActivityLogin1.class);
        launcher.findViewById(R.id.btn_relative).performClick();
        next(launcher, ActivityLogin2.class);
    }
}
