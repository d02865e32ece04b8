/*
 * Robolectric tests for screens that need no network reply. After AppRule1212.storeConfix("3"),
 * the home screen's page at index 5 is expected to list fixed titles. ActivityDetail1911 is
 * expected to fill its summary and episodes from the title name alone, since href is only a
 * placeholder, and an episode tap there leads through a confirm dialog to a vnd.youtube: view
 * Intent. The last test walks the demo screens, from a row on Activity_Demo3011 to
 * ActivityDemoDetail3011 and on to Activity_TvDemo3011, checking that the title and the episode's
 * href carry through each step.
 */
package comm.xuanthuan.animetv;

import static comm.xuanthuan.animetv.AppRule1212.name;
import static comm.xuanthuan.animetv.AppRule1212.rows;
import static comm.xuanthuan.animetv.AppRule1212.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import comm.xuanthuan.animetv.Activity.ActivityDemoDetail3011;
import comm.xuanthuan.animetv.Activity.ActivityDetail1911;
import comm.xuanthuan.animetv.Activity.Activity_Demo3011;
import comm.xuanthuan.animetv.Activity.Activity_TvDemo3011;
import comm.xuanthuan.animetv.Activity.MainActivity1911;
import comm.xuanthuan.animetv.Object1911.Object_Chapter1911;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OfflineDemo1212Test {
    /**
     * Builds ActivityDetail1911 through setup(), so onCreate, onStart and onResume have run when
     * it returns; the setting is stored first so it is in place before onCreate.
     */
    ActivityDetail1911 openOffline(String name) throws Exception {
        AppRule1212.storeConfix("3");
        Bundle data = new Bundle();
        data.putString("name", name);
        data.putString("href", "unused");
        // The name and href travel in a nested Bundle under the "data" extra, the same shape
        // Play1212Test uses for the online screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail1911.class).putExtra("data", data);
        return Robolectric.buildActivity(ActivityDetail1911.class, intent).setup().get();
    }

    @Test
    public void offlineListTabShowsTheBundledTitles() throws Exception {
        AppRule1212.storeConfix("3");
        MainActivity1911 home = Robolectric.buildActivity(MainActivity1911.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vPager_activityMain)).setCurrentItem(5);
        ListView list = home.findViewById(R.id.lv_Popular_Anime);
        // Rows 0 and 8 are read next, so the test waits until at least nine rows are there rather
        // than reading the count once.
        waitFor(() -> list.getCount() >= 9);
        assertEquals(".Hack//Sign", name(rows(list).get(0)));
        assertEquals(".hack//The Movie: Sekai no Mukou ni", name(rows(list).get(8)));
    }

    @Test
    public void offlineDetailReadsItsAsset() throws Exception {
        ActivityDetail1911 detail = openOffline(".hack//Quantum");
        assertEquals("Three friends chase a rumour through a fantasy game.", detail.txtDetail.getText().toString());
        ListView episodes = detail.findViewById(R.id.lv_Fmchapter);
        assertEquals(3, episodes.getAdapter().getCount());
        assertEquals(".hack//Quantum Episode 1", ((Object_Chapter1911) episodes.getAdapter().getItem(0)).getName());
    }

    @Test
    public void offlineEpisodeAsksToOpenYoutube() throws Exception {
        ActivityDetail1911 detail = openOffline(".Hack//Sign");
        shadowOf(detail).getNextStartedActivity(); // its storage permission request
        ((ListView) detail.findViewById(R.id.lv_Fmchapter)).performItemClick(null, 2, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule1212.settle();
        // getNextStartedActivity removes each Intent it returns, in start order; without the drain
        // before the tap this would return the permission request instead of the Intent sent by
        // the dialog's positive button.
        assertEquals("vnd.youtube:UNuJmQeMwJI", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void demoHomeRowOpensDetailAndEpisodePlays() {
        Activity_Demo3011 demo = Robolectric.buildActivity(Activity_Demo3011.class).setup().get();
        TabLayout tabs = demo.findViewById(R.id.tabdemo);
        assertEquals(Arrays.asList("Popular", "Hot Update", "On Going"),
                Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        for (int id : new int[]{R.id.lv_Populardemo, R.id.lv_Hotupdatedemo, R.id.lv_ongoingdemo}) {
            // The counts are read right after setup with no wait, so all three demo lists are
            // expected to be filled during setup.
            assertEquals(10, ((ListView) demo.findViewById(id)).getCount());
        }
        ListView popular = demo.findViewById(R.id.lv_Populardemo);
        String title = name(popular.getAdapter().getItem(0));
        popular.performItemClick(null, 0, 0);
        ActivityDemoDetail3011 detail = AppRule1212.next(demo, ActivityDemoDetail3011.class);
        assertEquals(title, ((TextView) detail.findViewById(R.id.txt_name_demodetail)).getText().toString());
        ListView episodes = detail.findViewById(R.id.lv_detaildemo);
        List<Object> rows = rows(episodes);
        assertEquals(10, rows.size());
        // Episode names are the title, a space and the number, so the tenth row (index 9) is
        // "<title> 10".
        assertEquals(title + " 10", ((Object_Chapter1911) rows.get(9)).getName());
        episodes.performItemClick(null, 9, 0);
        Activity_TvDemo3011 tv = AppRule1212.next(detail, Activity_TvDemo3011.class);
        assertEquals(title + " 10", ((TextView) tv.findViewById(R.id.txt_nameVideoDemo)).getText().toString());
        // The demo player is expected to load the episode row's href unchanged into its WebView.
        assertEquals(((Object_Chapter1911) rows.get(9)).getHref(),
                shadowOf((WebView) tv.findViewById(R.id.container_videodemo)).getLastLoadedUrl());
    }
}
