package comm.xuanthuan.animetv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import animetvsite.StubSite1212;

import comm.xuanthuan.animetv.Object1911.Object_ItemList_ActivityMain1911;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the stand-in site on a free port of localhost, the bundled settings pointed at it,
 * and a wait that runs the main looper while the app's requests are answered.
 */
public class AppRule1212 {
    /**
     * Static: one site per test JVM, started on the first base() call and shared by all tests.
     */
    static StubSite1212 site;

    public static String base() throws Exception {
        if (site == null) {
            // Port 0 takes a free port; port() reports the one bound.
            site = new StubSite1212(0, Paths.get("stubs/site/catalogue.txt"));
        }
        return "http://localhost:" + site.port();
    }

    /** Stores the bundled settings, their URLs pointed at the site, with check set as given. */
    public static SharedPreferences storeConfix(String check) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("src/main/assets/confix.json")), StandardCharsets.UTF_8);
        JSONObject confix = new JSONObject(json.replace("http://localhost:18080", base()));
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Confix", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<String> keys = confix.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, confix.getString(key));
        }
        // Written after the loop, so it overrides the file's check; this stands in for the splash,
        // which the tests skip.
        editor.putString("check", check).commit();
        return prefs;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs up to 20 ms of main-looper work, so answers posted back from background
            // requests reach the views.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // Real sleep gives the request threads and the site time to answer.
            Thread.sleep(10);
        }
        // Throws instead of returning, so callers need no assert of their own.
        throw new AssertionError("timed out");
    }

    /** Runs the main looper for a while, for requests whose answer changes nothing on screen. */
    public static void settle() throws InterruptedException {
        // 50 rounds: about 1 s of looper time and at least 0.5 s of real sleep.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The rows of a list, as its adapter holds them. */
    public static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        // Reads the adapter directly, which can hold rows before the ListView's own count catches
        // up.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        return rows;
    }

    /** The name of a title row. */
    public static String name(Object row) {
        // The row must be a title row, or the cast throws.
        return ((Object_ItemList_ActivityMain1911) row).getNameComic();
    }

    /** Starts, as the host would, the activity that the given one asked for, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the started intent; when nothing was started it is null and getComponent
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
