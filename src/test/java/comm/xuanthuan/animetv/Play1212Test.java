/*
 * Robolectric tests of the online path, against the site whose root AppRule1212.base() gives.
 * Before each test the settings are stored with storeConfix("1") and ActivityDetail1911 is opened
 * for "Harbor Lights"; tapEpisode and play drive it to the second episode in ActivityTv2011. The
 * tests cover the play counter in the "CountPlayVieo" preferences, the other page loaded once that
 * counter is high, the external player button and its "CountBtnApp" counter, fullscreen video with
 * back presses, and ActivityDownLoad2611. Preferences written in one step are read in later steps
 * of the same test, so step order matters.
 */
package comm.xuanthuan.animetv;

import static comm.xuanthuan.animetv.AppRule1212.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import comm.xuanthuan.animetv.Activity.ActivityDetail1911;
import comm.xuanthuan.animetv.Activity.ActivityDownLoad2611;
import comm.xuanthuan.animetv.Activity.ActivityTv2011;
import comm.xuanthuan.animetv.Object1911.Object_Download2611;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Play1212Test {
    /**
     * Id of the second episode, the row tapEpisode picks at position 1; the expected player, video
     * and file URLs are built from it.
     */
    static final String EPISODE = "harbor-lights-episode-2";
    String base;
    SharedPreferences confix;
    ActivityDetail1911 detail;

    /**
     * Runs before each test, storing the settings before setup() so they are there when the detail
     * screen's onCreate runs.
     */
    @Before
    public void openDetail() throws Exception {
        base = AppRule1212.base();
        confix = AppRule1212.storeConfix("1");
        Bundle data = new Bundle();
        data.putString("href", base + "/category/harbor-lights");
        data.putString("name", "Harbor Lights");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail1911.class).putExtra("data", data);
        detail = Robolectric.buildActivity(ActivityDetail1911.class, intent).setup().get();
    }

    /** Taps the second episode on the detail screen. */
    void tapEpisode() throws Exception {
        ListView episodes = detail.findViewById(R.id.lv_Fmchapter);
        // The detail list is expected to hold six episode rows; waiting for them makes sure
        // position 1 exists when tapped.
        waitFor(() -> episodes.getCount() == 6);
        episodes.performItemClick(null, 1, 0);
    }

    /**
     * Taps the episode, takes the ActivityTv2011 it started and waits until its WebView has loaded
     * some URL, so callers can check that URL at once; each call opens a new ActivityTv2011.
     */
    ActivityTv2011 play() throws Exception {
        tapEpisode();
        ActivityTv2011 tv = AppRule1212.next(detail, ActivityTv2011.class);
        ShadowWebView web = shadowOf((WebView) tv.findViewById(R.id.container_video));
        waitFor(() -> web.getLastLoadedUrl() != null);
        return tv;
    }

    /**
     * Reads the "count" string of the named preferences file; null when nothing was stored there.
     */
    static String count(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).getString("count", null);
    }

    @Test
    public void episodeLoadsItsPlayerAndCountsPlays() throws Exception {
        ActivityTv2011 tv = play();
        assertEquals("Harbor Lights Episode 2", ((TextView) tv.findViewById(R.id.nameChapter)).getText().toString());
        assertEquals(base + "/player/" + EPISODE, shadowOf((WebView) tv.findViewById(R.id.container_video)).getLastLoadedUrl());
        // The stored count is "0" after one play and "1" after a second, so it trails the number
        // of plays by one.
        assertEquals("0", count("CountPlayVieo"));
        play();
        assertEquals("1", count("CountPlayVieo"));
    }

    @Test
    public void pastFifteenPlaysLoadsTheOtherPage() throws Exception {
        // Seeds the play counter with "15" before the first play; from that value the screen is
        // expected to load the player URL with "/to" added and show a toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("CountPlayVieo", Context.MODE_PRIVATE)
                .edit().putString("count", "15").commit();
        ActivityTv2011 tv = play();
        assertEquals(base + "/player/" + EPISODE + "/to", shadowOf((WebView) tv.findViewById(R.id.container_video)).getLastLoadedUrl());
        assertEquals("Can not load video!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoAppButtonStartsExternalPlayerThenEpisodesGoThere() throws Exception {
        ActivityTv2011 tv = play();
        tv.findViewById(R.id.btn_WatchOnVideoApp).performClick();
        assertEquals("1", count("CountBtnApp"));
        // The button is expected to start an activity of another package, passing the episode's
        // /videos/ page as the "link" extra.
        Intent player = shadowOf(tv).getNextStartedActivity();
        assertEquals("org.animetv.player.SplashActivity", player.getComponent().getClassName());
        assertEquals(base + "/videos/" + EPISODE, player.getStringExtra("link"));

        // With the button counter at "6", the next tap on the detail screen is expected to start
        // the external player from the detail screen itself, with the same link, rather than open
        // ActivityTv2011.
        RuntimeEnvironment.getApplication().getSharedPreferences("CountBtnApp", Context.MODE_PRIVATE)
                .edit().putString("count", "6").commit();
        tapEpisode();
        Intent direct = shadowOf(detail).getNextStartedActivity();
        assertEquals("org.animetv.player.SplashActivity", direct.getComponent().getClassName());
        assertEquals(base + "/videos/" + EPISODE, direct.getStringExtra("link"));
    }

    @Test
    public void fullscreenVideoAndBack() throws Exception {
        ActivityTv2011 tv = play();
        WebView webView = tv.findViewById(R.id.container_video);
        ShadowWebView web = shadowOf(webView);
        ViewGroup videoLayout = tv.findViewById(R.id.videoLayout);
        View video = new View(tv);
        boolean[] hidden = new boolean[1];
        // Plays the WebChromeClient's part directly: a plain View stands for the video, and the
        // callback sets hidden[0] when the screen calls it.
        web.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertSame(videoLayout, video.getParent());
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(View.INVISIBLE, tv.findViewById(R.id.nonVideoLayout).getVisibility());
        assertEquals(View.INVISIBLE, tv.findViewById(R.id.btn_WatchOnVideoApp).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, tv.getRequestedOrientation());

        // The first back press only leaves fullscreen: the callback runs, the video view is
        // detached, the normal layout returns in portrait and the activity stays open.
        tv.onBackPressed();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, tv.findViewById(R.id.nonVideoLayout).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tv.getRequestedOrientation());
        assertFalse(tv.isFinishing());

        // With fullscreen gone, back goes to the WebView's previous page while it can go back, and
        // finishes the activity once it cannot.
        web.setCanGoBack(true);
        tv.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        tv.onBackPressed();
        assertTrue(tv.isFinishing());
    }

    @Test
    public void downloadScreenListsFileDetailsAndLinks() throws Exception {
        ActivityTv2011 tv = play();
        tv.findViewById(R.id.container_download).performClick();
        ActivityDownLoad2611 download = AppRule1212.next(tv, ActivityDownLoad2611.class);
        assertEquals(EPISODE, download.getIntent().getStringExtra("idchapter"));
        ListView links = download.findViewById(R.id.lv_Download);
        waitFor(() -> links.getCount() == 2);
        assertEquals(" File name: " + EPISODE + ".mp4", ((TextView) download.findViewById(R.id.fileName_down)).getText().toString());
        // Matches StubSite1212.downloadPage, which writes 120 plus the id's length as the size:
        // 120 + 23 characters of EPISODE = 143.
        assertEquals(" Size: 143 MB", ((TextView) download.findViewById(R.id.size_down)).getText().toString());
        assertEquals(" Res: 1280x720", ((TextView) download.findViewById(R.id.res_down)).getText().toString());
        assertEquals(" Duration: 00:24:00", ((TextView) download.findViewById(R.id.duration_down)).getText().toString());
        assertEquals(View.INVISIBLE, download.findViewById(R.id.container_download_progess).getVisibility());
        Object_Download2611 link = (Object_Download2611) links.getAdapter().getItem(1);
        assertEquals("Download (720P - mp4)", link.getName());
        // Clicks the row view from getView rather than the list item, so the handler is expected
        // on the row; it opens the 720 file with ACTION_VIEW.
        links.getAdapter().getView(1, null, links).performClick();
        Intent view = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(base + "/files/" + EPISODE + "-720.mp4", view.getDataString());
    }

    @Test
    public void downloadPageWithoutItsPartsEndsTheLoading() throws Exception {
        // Points the download setting at the search path, whose page lacks the download page's
        // parts; the screen must still hide its progress view and list nothing.
        confix.edit().putString("domainDownload", base + "/search?keyword=").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDownLoad2611.class)
                .putExtra("idchapter", "harbor");
        ActivityDownLoad2611 download = Robolectric.buildActivity(ActivityDownLoad2611.class, intent).setup().get();
        AppRule1212.settle();
        assertEquals(View.INVISIBLE, download.findViewById(R.id.container_download_progess).getVisibility());
        assertEquals(0, ((ListView) download.findViewById(R.id.lv_Download)).getCount());
    }

    @Test
    public void downloadWithoutAChapterIdEndsWithAMessage() throws Exception {
        // Built without any extra, so there is no idchapter; the test waits for the progress view
        // to hide and expects a toast.
        ActivityDownLoad2611 download = Robolectric.buildActivity(ActivityDownLoad2611.class).setup().get();
        View loading = download.findViewById(R.id.container_download_progess);
        waitFor(() -> loading.getVisibility() == View.INVISIBLE);
        assertEquals("Can not load download links!", ShadowToast.getTextOfLatestToast());
    }
}
