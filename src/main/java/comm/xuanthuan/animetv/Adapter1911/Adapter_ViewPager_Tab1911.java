/*
 * Keeps two parallel lists that addFragment grows together, so index i of the fragments matches
 * index i of the titles. getItem, getCount and getPageTitle all read by that position. addFragment
 * calls no notifyDataSetChanged, so pages added after the adapter is attached wait for the owner
 * to call it.
 */
package comm.xuanthuan.animetv.Adapter1911;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a tabbed screen, with their tab titles, in the order addFragment is called.
 */
public class Adapter_ViewPager_Tab1911 extends FragmentPagerAdapter {
    ArrayList<Fragment> listFragment = new ArrayList<>();
    ArrayList<String> listTitle = new ArrayList<>();

    public Adapter_ViewPager_Tab1911(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void addFragment(Fragment fragment, String title) {
        listFragment.add(fragment);
        listTitle.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }
}
