/*
 * Builds the launcher, then builds MainActivity1911 from the Intent the launcher started, since
 * Robolectric records started activities without running them; StubSite1212 is stopped in the
 * finally block even if a step throws.
 */
package comm.xuanthuan.animetv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import animetvsite.StubSite1212;

import comm.xuanthuan.animetv.Activity.ActivitySplash1212;
import comm.xuanthuan.animetv.Activity.MainActivity1911;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn test -Pstart), not a test: starts the stand-in site on the port the
 * bundled settings name, runs the launcher as the host would, prints the home screen's tabs and
 * writes its screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp1212 {
    @Test
    public void start() throws Exception {
        StubSite1212 site = new StubSite1212(18080, Paths.get("stubs/site/catalogue.txt"));
        try {
            ActivitySplash1212 splash = Robolectric.buildActivity(ActivitySplash1212.class).setup().get();
            Intent home = shadowOf(splash).getNextStartedActivity();
            MainActivity1911 activity = Robolectric.buildActivity(MainActivity1911.class, home).setup().get();
            // Fifty rounds of 100 ms looper time give the home screen five seconds of simulated
            // time, and each 20 ms real sleep lets work on other threads finish and post back.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            System.out.println("Home screen tabs: " + Home1212Test.tabs(activity));
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw put
            // real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/home.png");
        } finally {
            site.stop();
        }
    }
}
