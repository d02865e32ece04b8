/*
 * Robolectric tests of the launcher and home screen. ActivitySplash1212 is expected to store the
 * bundled settings in the "Confix" preferences and start MainActivity1911, or Activity_Demo3011
 * when its settings file says check "2"; that case uses a subclass whose getAssets returns an
 * AssetManager built from a temporary zip. The home screen's store image starts a market: view
 * Intent and is gone when namePackage is "a".
 */
package comm.xuanthuan.animetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.view.View;

import comm.xuanthuan.animetv.Activity.ActivitySplash1212;
import comm.xuanthuan.animetv.Activity.Activity_Demo3011;
import comm.xuanthuan.animetv.Activity.MainActivity1911;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start1212Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The launcher as shipped, but reading its settings file from a package of the test's own. */
    public static class OtherSettingsSplash extends ActivitySplash1212 {
        /**
         * Static because Robolectric creates the activity itself; the test sets it before
         * building, and it stays set in this JVM afterwards.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void launcherStoresBundledSettingsAndOpensHome() {
        ActivitySplash1212 splash = Robolectric.buildActivity(ActivitySplash1212.class).setup().get();
        SharedPreferences confix = RuntimeEnvironment.getApplication().getSharedPreferences("Confix", Context.MODE_PRIVATE);
        assertEquals(17, confix.getAll().size());
        // The bundled domain names port 18080, the port StubSite1212 uses by default.
        assertEquals("http://localhost:18080", confix.getString("domain", null));
        assertEquals("1", confix.getString("check", null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity1911.class.getName(), next.getComponent().getClassName());
        // The launcher finishes after starting home, so back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherOpensDemoHomeForCheck2() throws Exception {
        File apk = tmp.newFile("settings.apk");
        // An APK is a zip, so a zip with only assets/confix.json is enough for
        // ApkAssets.loadFromPath; the file sets check to "2" and namePackage to "a".
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/confix.json"));
            zip.write("{\"check\": \"2\", \"namePackage\": \"a\"}".getBytes(StandardCharsets.UTF_8));
        }
        OtherSettingsSplash.assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        ActivitySplash1212 splash = Robolectric.buildActivity(OtherSettingsSplash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_Demo3011.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storeImageOpensStoreListingAndBackLeaves() throws Exception {
        AppRule1212.storeConfix("1");
        MainActivity1911 home = Robolectric.buildActivity(MainActivity1911.class).setup().get();
        View storeImage = home.findViewById(R.id.img_admod_myapp);
        assertEquals(View.VISIBLE, storeImage.getVisibility());
        storeImage.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=comm.xuanthuan.animetv", store.getDataString());
        // With nothing else open, back is expected to finish the home screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void storeImageHiddenForPackageA() throws Exception {
        // storeConfix returns the preferences, so namePackage is overridden before the home screen
        // is built.
        AppRule1212.storeConfix("1").edit().putString("namePackage", "a").commit();
        MainActivity1911 home = Robolectric.buildActivity(MainActivity1911.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.img_admod_myapp).getVisibility());
    }
}
