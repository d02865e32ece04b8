/*
 * Checks the home screen's tab titles, read in order from its TabLayout, under two stored
 * settings. With check "1" there are ten tabs with Search second; with check "3" it is the same
 * list without Search. Each test stores its settings directly, so the splash screen plays no part.
 */
package comm.xuanthuan.animetv;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;

import comm.xuanthuan.animetv.Activity.MainActivity1911;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Home1212Test {
    /**
     * String.valueOf turns a tab without text into "null" instead of failing.
     */
    static List<String> tabs(MainActivity1911 activity) {
        TabLayout tabLayout = activity.findViewById(R.id.tablayout_activityMain);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void homeShowsTenTabsInOrder() throws Exception {
        AppRule1212.storeConfix("1");
        MainActivity1911 activity = Robolectric.buildActivity(MainActivity1911.class).setup().get();
        assertEquals(Arrays.asList("Favorite", "Search", "Recent", "Recently Sub", "Recently Dub", "Recently Raw",
                "Popular Anime", "Anime Movie", "New Season", "Ongoing Series"), tabs(activity));
    }

    @Test
    public void offlineHomeHasNoSearchTab() throws Exception {
        // Only the check value differs from the test above; the expected list is the first one
        // with "Search" removed.
        AppRule1212.storeConfix("3");
        MainActivity1911 activity = Robolectric.buildActivity(MainActivity1911.class).setup().get();
        assertEquals(Arrays.asList("Favorite", "Recent", "Recently Sub", "Recently Dub", "Recently Raw",
                "Popular Anime", "Anime Movie", "New Season", "Ongoing Series"), tabs(activity));
    }
}
