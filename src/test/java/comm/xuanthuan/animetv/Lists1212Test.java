/*
 * Robolectric tests of the home screen's list and search tabs against the local site, each
 * starting from a new MainActivity1911 with check "1". A tab is shown by setting the pager's
 * current item, and its rows are awaited with waitFor. Selecting the last row loads the next page,
 * and the growing counts, such as 4, 14 and 22, show pages appended in order. Search is driven by
 * the txt_Search button or the keyboard search action, and a result opens the detail screen with
 * the title in the Intent's "data" Bundle.
 */
package comm.xuanthuan.animetv;

import static comm.xuanthuan.animetv.AppRule1212.name;
import static comm.xuanthuan.animetv.AppRule1212.rows;
import static comm.xuanthuan.animetv.AppRule1212.settle;
import static comm.xuanthuan.animetv.AppRule1212.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import comm.xuanthuan.animetv.Activity.ActivityDetail1911;
import comm.xuanthuan.animetv.Activity.MainActivity1911;
import comm.xuanthuan.animetv.Object1911.Object_ItemList_ActivityMain1911;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Lists1212Test {
    String base;
    MainActivity1911 home;

    @Before
    public void openHome() throws Exception {
        base = AppRule1212.base();
        AppRule1212.storeConfix("1");
        home = Robolectric.buildActivity(MainActivity1911.class).setup().get();
    }

    /**
     * Indexes follow the tab order checked in Home1212Test: 1 is Search, and 3 to 9 are the site
     * lists.
     */
    ListView showTab(int index, int listId) {
        ((ViewPager) home.findViewById(R.id.vPager_activityMain)).setCurrentItem(index);
        return home.findViewById(listId);
    }

    @Test
    public void listTabLoadsItsCategoryThenNextPagesAtTheEnd() throws Exception {
        // Tab 4 is "Recently Dub"; its first page holds 4 titles, and the spinner is hidden once
        // they are shown.
        ListView list = showTab(4, R.id.lv_Recently_Dub);
        waitFor(() -> list.getCount() == 4);
        assertEquals("Iron Tide", name(rows(list).get(0)));
        assertEquals(base + "/category/iron-tide", ((Object_ItemList_ActivityMain1911) rows(list).get(0)).getHref());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progess_Dub_load).getVisibility());
        // Row 3, the last of 4, brings the end on screen and loads page 2, giving 4 + 10 = 14
        // rows; row 13 then adds 8 more, giving 22.
        list.setSelection(3);
        waitFor(() -> list.getCount() == 14);
        assertEquals("Snow Fox Inn", name(rows(list).get(4)));
        list.setSelection(13);
        waitFor(() -> list.getCount() == 22);
        assertEquals("Robot Farmer Season 2", name(rows(list).get(14)));
    }

    @Test
    public void recentlySubLoadsTheSiteRootFromTheHomeScreen() throws Exception {
        // Tab 3 is "Recently Sub", read from the site's root with 10 titles a page, so one more
        // page makes 20.
        ListView list = showTab(3, R.id.lv_Recently_Sub);
        waitFor(() -> list.getCount() == 10);
        assertEquals("Lantern Keepers", name(rows(list).get(0)));
        list.setSelection(9);
        waitFor(() -> list.getCount() == 20);
        assertEquals("Snow Fox Inn", name(rows(list).get(10)));
    }

    @Test
    public void returningToAListTabKeepsItsRows() throws Exception {
        // The seven list tabs in pager order, at indexes 3 to 9.
        int[] lists = {R.id.lv_Recently_Sub, R.id.lv_Recently_Dub, R.id.lv_Recently_Raw, R.id.lv_Popular_Anime,
                R.id.lv_Anime_Movie, R.id.lv_New_Season, R.id.lv_Ongoing_Series};
        for (int i = 0; i < lists.length; i++) {
            ListView list = showTab(3 + i, lists[i]);
            waitFor(() -> list.getCount() > 0);
        }
        // Lets requests still in flight finish before counting, so a late page isn't mistaken for
        // a lost or doubled one.
        settle();
        int[] counts = new int[lists.length];
        for (int i = 0; i < lists.length; i++) {
            counts[i] = ((ListView) home.findViewById(lists[i])).getCount();
            // Revisits each tab; the counts taken before must still hold after settling again, so
            // a revisit neither clears nor reloads rows.
            showTab(3 + i, lists[i]);
        }
        settle();
        for (int i = 0; i < lists.length; i++) {
            assertEquals(counts[i], ((ListView) home.findViewById(lists[i])).getCount());
        }
    }

    @Test
    public void searchPageWithoutTheListHidesTheSpinner() throws Exception {
        // Points search at the category path so the keyword names a title page, which has no
        // result list; home is rebuilt to read the changed setting.
        AppRule1212.storeConfix("1").edit().putString("domainSearch", base + "/category/").commit();
        home = Robolectric.buildActivity(MainActivity1911.class).setup().get();
        ListView list = searchByButton("harbor-lights");
        View progress = home.findViewById(R.id.progess_Search);
        waitFor(() -> progress.getVisibility() == View.INVISIBLE);
        assertEquals(0, list.getCount());
    }

    /**
     * Shows the search tab, types the keyword and taps the search button.
     */
    ListView searchByButton(String keyword) {
        ListView list = showTab(1, R.id.lv_fmSearch);
        ((EditText) home.findViewById(R.id.edt_search)).setText(keyword);
        home.findViewById(R.id.txt_Search).performClick();
        return list;
    }

    @Test
    public void searchListsMatchesAndOpensDetail() throws Exception {
        // Expects 4 matches for an upper-case keyword, whose titles are written "Season".
        ListView list = searchByButton("SEASON");
        waitFor(() -> list.getCount() == 4);
        assertEquals("Robot Farmer Season 2", name(rows(list).get(0)));
        list.performItemClick(null, 0, 0);
        // The detail screen receives the title's absolute href and name in the "data" Bundle.
        Bundle data = AppRule1212.next(home, ActivityDetail1911.class).getIntent().getBundleExtra("data");
        assertEquals(base + "/category/robot-farmer-season-2", data.getString("href"));
        assertEquals("Robot Farmer Season 2", data.getString("name"));
    }

    @Test
    public void searchByKeyboardActionAndNoMatch() throws Exception {
        ListView list = showTab(1, R.id.lv_fmSearch);
        EditText keyword = home.findViewById(R.id.edt_search);
        keyword.setText("noodle");
        // Simulates the keyboard's search key on the keyword field.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Galaxy Noodle Shop", name(rows(list).get(0)));
        keyword.setText("no such title");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The rows are cleared at once, before the empty answer arrives; the spinner going hidden
        // marks the end of the request.
        assertEquals(0, list.getCount());
        View progress = home.findViewById(R.id.progess_Search);
        waitFor(() -> progress.getVisibility() == View.INVISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void emptyKeywordShowsToastAndClearsTheShownRows() throws Exception {
        ListView list = searchByButton("SEASON");
        waitFor(() -> list.getCount() == 4);
        settle(); // the covers arrive first: the re-layout they cause would recount the rows
        // A keyword of only spaces counts as empty: a toast shows, the spinner stays hidden and
        // the 4 rows shown earlier are cleared.
        searchByButton("   ");
        // Runs the queued toast and view updates before checking them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Vui lòng nhập tên truyện", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progess_Search).getVisibility());
        assertEquals(0, list.getCount());
    }
}
