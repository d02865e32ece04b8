package comm.xuanthuan.animetv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import animetvsite.StubSite1212;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Test helper: the stand-in site on a free port of localhost, the bundled settings pointed at it,
 * and a wait that runs the main looper while the app's requests are answered.
 */
public class AppRule1212 {
    static StubSite1212 site;

    public static String base() throws Exception {
        if (site == null) {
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
        editor.putString("check", check).commit();
        return prefs;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
