/*
 * Hosts three fragments, Popular, Hot Update and On Going, as tabs over a ViewPager, with tab
 * titles taken from the adapter. onCreate binds the views, then addFragment() links the TabLayout
 * to the pager, fills the adapter and attaches it. Pressing back closes this activity and all
 * activities below it in the same task.
 */
package comm.xuanthuan.animetv.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import comm.xuanthuan.animetv.Adapter1911.Adapter_ViewPager_Tab1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Hotupdatedemo3011;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Populardemo3011;
import comm.xuanthuan.animetv.Fragment1911.Fragment_ongoingdemo3011;
import comm.xuanthuan.animetv.R;

public class Activity_Demo3011 extends AppCompatActivity {
    TabLayout tabdemo;
    ViewPager viewPager;
    Adapter_ViewPager_Tab1911 adapter_ViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__demo3011);

        init();

        addFragment();

    }

    private void addFragment() {
        // The TabLayout is linked before the adapter is set; it builds its tabs once the pager's
        // adapter is attached.
        tabdemo.setupWithViewPager(viewPager);
        tabdemo.setTabTextColors(getResources().getColor(R.color.white),getResources().getColor(R.color.white));

        Fragment_Populardemo3011 fragment_populardemo3011= new Fragment_Populardemo3011();
        Fragment_ongoingdemo3011 fragment_ongoingdemo3011= new Fragment_ongoingdemo3011();
        Fragment_Hotupdatedemo3011 fragment_hotupdatedemo3011= new Fragment_Hotupdatedemo3011();

        adapter_ViewPager=new Adapter_ViewPager_Tab1911(getSupportFragmentManager(), Adapter_ViewPager_Tab1911.BEHAVIOR_SET_USER_VISIBLE_HINT);
        // Tab order follows these addFragment calls, not the creation order above.
        adapter_ViewPager.addFragment(fragment_populardemo3011,"Popular");
        adapter_ViewPager.addFragment(fragment_hotupdatedemo3011,"Hot Update");
        adapter_ViewPager.addFragment(fragment_ongoingdemo3011,"On Going");
        viewPager.setAdapter(adapter_ViewPager);
        // A limit of 3 keeps all three pages alive, so none is recreated when switching tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    private void init() {
        tabdemo=findViewById(R.id.tabdemo);
        viewPager=findViewById(R.id.vPager_demo);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity() also finishes the activities beneath this one in the task, so the app
        // is left.
        finishAffinity();
    }
}
