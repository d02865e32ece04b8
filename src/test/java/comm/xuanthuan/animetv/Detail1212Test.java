/*
 * Robolectric tests of the detail screen ActivityDetail1911 against the local site that
 * AppRule1212 starts, with settings stored with check "1" before each test. A detail screen is
 * opened either from a home list row or directly by an Intent carrying a "data" Bundle of href,
 * img, name and time. Page contents arrive asynchronously and are awaited with waitFor. The tests
 * cover summary, episode and cover loading, the spinner on a page without episodes, the
 * Episodes/Summary switch, favourites kept in a file on external storage, the storage permission
 * request and the order of the Recent list.
 */
package comm.xuanthuan.animetv;

import static comm.xuanthuan.animetv.AppRule1212.name;
import static comm.xuanthuan.animetv.AppRule1212.rows;
import static comm.xuanthuan.animetv.AppRule1212.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import comm.xuanthuan.animetv.Activity.ActivityDetail1911;
import comm.xuanthuan.animetv.Activity.MainActivity1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Chapter1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Summary1911;
import comm.xuanthuan.animetv.Object1911.Object_Chapter1911;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Detail1212Test {
    String base;

    @Before
    public void settings() throws Exception {
        base = AppRule1212.base();
        AppRule1212.storeConfix("1");
    }

    /** Opens a title's detail screen as a list row does. */
    ActivityDetail1911 open(String name, String slug) throws Exception {
        // The title's link is the site's category page, e.g. slug "harbor-lights" gives base +
        // "/category/harbor-lights".
        return open(name, slug, base + "/category/" + slug);
    }

    ActivityDetail1911 open(String name, String slug, String href) throws Exception {
        Bundle data = new Bundle();
        data.putString("href", href);
        // The cover URL is built from the same slug, under /img/ with a .png suffix.
        data.putString("img", base + "/img/" + slug + ".png");
        data.putString("name", name);
        data.putString("time", "2026-11-06");
        // Placed under the "data" key, the same Bundle the home list passes when a row is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail1911.class).putExtra("data", data);
        return Robolectric.buildActivity(ActivityDetail1911.class, intent).setup().get();
    }

    /**
     * Builds a fresh home and selects a tab by its index in tab order: 0 holds lv_Favorite, 2
     * lv_Recent and 8 lv_New_Season.
     */
    MainActivity1911 homeOnTab(int index) {
        MainActivity1911 home = Robolectric.buildActivity(MainActivity1911.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vPager_activityMain)).setCurrentItem(index);
        return home;
    }

    @Test
    public void tappingAListRowOpensItsDetail() throws Exception {
        // Tab 8 is "New Season"; its list is awaited at the 4 titles the site serves, and row 1 is
        // the second of them.
        MainActivity1911 home = homeOnTab(8);
        ListView list = home.findViewById(R.id.lv_New_Season);
        waitFor(() -> list.getCount() == 4);
        // A null view still runs the list's item click listener for position 1.
        list.performItemClick(null, 1, 0);
        // next() checks that the started Intent targets the detail screen and builds the activity
        // from it.
        ActivityDetail1911 detail = AppRule1212.next(home, ActivityDetail1911.class);
        assertEquals(base + "/category/magic-library-season-3", detail.href);
        String summary = "Librarians chase runaway books through a magic library.";
        waitFor(() -> detail.txtDetail.getText().toString().equals(summary));
        assertEquals(summary, ((TextView) detail.findViewById(R.id.txt_Detail_Comic)).getText().toString());
        ListView episodes = detail.findViewById(R.id.lv_Fmchapter);
        waitFor(() -> episodes.getCount() == 3);
        Object_Chapter1911 first = (Object_Chapter1911) episodes.getAdapter().getItem(0);
        assertEquals("Magic Library Season 3 Episode 1", first.getName());
        // Episode hrefs stay the relative paths the site gives, unlike the title href, which is
        // absolute.
        assertEquals("/videos/magic-library-season-3-episode-1", first.getHref());
        ImageView cover = detail.findViewById(R.id.img_detail);
        // Passes once the downloaded cover has been decoded into a bitmap.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void pageWithoutEpisodesHidesTheSpinner() throws Exception {
        // The href is a download page, which has no episode list; loading must still end, with the
        // spinner hidden and zero rows.
        ActivityDetail1911 detail = open("Harbor Lights", "harbor-lights", base + "/download/harbor-lights-episode-1");
        View progress = detail.findViewById(R.id.progess_Chapter_load);
        waitFor(() -> progress.getVisibility() == View.INVISIBLE);
        assertEquals(0, ((ListView) detail.findViewById(R.id.lv_Fmchapter)).getCount());
    }

    @Test
    public void episodesAndSummaryButtonsShowTheirPages() throws Exception {
        ActivityDetail1911 detail = open("Harbor Lights", "harbor-lights");
        ViewPager pager = detail.findViewById(R.id.viewPager_detail);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(((RadioButton) detail.findViewById(R.id.btn_Episodes)).isChecked());
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof Fragment_Chapter1911);
        // A down event at (100, 100); the test expects the pager to take it in neither handler, so
        // pages change only through the two buttons.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        assertFalse(pager.onInterceptTouchEvent(touch) || pager.onTouchEvent(touch));
        detail.findViewById(R.id.btn_Summary).performClick();
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof Fragment_Summary1911);
        detail.findViewById(R.id.btn_Episodes).performClick();
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof Fragment_Chapter1911);
    }

    @Test
    public void heartAddsAndRemovesFavourite() throws Exception {
        // Granted before opening, so tapping the heart saves at once instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityDetail1911 detail = open("Harbor Lights", "harbor-lights");
        View full = detail.findViewById(R.id.img_Favourite);
        View empty = detail.findViewById(R.id.img_Notfavourite);
        assertEquals(View.INVISIBLE, full.getVisibility());
        empty.performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        // The favourites file sits in the datanimre folder of external storage; the saved entry is
        // checked as JSON text by its name field.
        File data = new File(Environment.getExternalStorageDirectory() + "/datanimre", "data.txt");
        assertTrue(new String(Files.readAllBytes(data.toPath())).contains("\"name\":\"Harbor Lights\""));

        ActivityController<MainActivity1911> home = Robolectric.buildActivity(MainActivity1911.class).setup();
        ListView favourites = home.get().findViewById(R.id.lv_Favorite);
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals("Harbor Lights", name(favourites.getAdapter().getItem(0)));
        // The file's bytes are kept so it can be written back after the deletion check.
        byte[] stored = Files.readAllBytes(data.toPath());
        assertTrue(data.delete());
        // Pausing and resuming home after deleting the file must leave the favourites list empty,
        // showing the list is read again on resume.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, favourites.getCount());
        // Restored so the next detail screen finds the title already marked as a favourite.
        Files.write(data.toPath(), stored);

        ActivityDetail1911 again = open("Harbor Lights", "harbor-lights");
        // Opened again, the screen reads the restored file and shows the full heart.
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_Favourite).getVisibility());
        again.findViewById(R.id.img_Favourite).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_Notfavourite).getVisibility());
        // After the removal, a new home lists no favourites.
        assertEquals(0, ((ListView) homeOnTab(0).findViewById(R.id.lv_Favorite)).getAdapter().getCount());
    }

    @Test
    public void heartWaitsForStoragePermission() throws Exception {
        ActivityDetail1911 detail = open("Harbor Lights", "harbor-lights");
        // Without granted permission, opening the screen first requests READ_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // The answer is delivered by hand with request code 1 and result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        detail.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        detail.findViewById(R.id.img_Notfavourite).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_Favourite).getVisibility());
    }

    @Test
    public void recentListsOpenedTitlesNewestFirst() throws Exception {
        // Each opening records the title in Recent; the later one is expected first.
        open("Harbor Lights", "harbor-lights");
        open("Iron Tide", "iron-tide");
        ListView recent = homeOnTab(2).findViewById(R.id.lv_Recent);
        assertEquals("Iron Tide", name(rows(recent).get(0)));
        assertEquals("Harbor Lights", name(rows(recent).get(1)));
        // Reopening an existing title moves it to the front without adding a second row, so the
        // count stays 2.
        open("Harbor Lights", "harbor-lights");
        recent = homeOnTab(2).findViewById(R.id.lv_Recent);
        assertEquals(2, recent.getAdapter().getCount());
        assertEquals("Harbor Lights", name(rows(recent).get(0)));
    }
}
