/*
 * Main screen that reads settings from the "Confix" SharedPreferences and, when they exist, builds
 * a tabbed ViewPager of fragment pages. It also shows a promo image that opens a store page for a
 * stored package name. `intcheck`, `domain`, `domainPage` and the favorite fragment are public
 * fields for other classes; the list adapter reads `intcheck`. `init` must run before the
 * preferences are read, because `addFragment` and the image setup use the views it finds.
 */
package comm.xuanthuan.animetv.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import comm.xuanthuan.animetv.Adapter1911.Adapter_ViewPager_Tab1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Anime_Movie1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Favorite2311;
import comm.xuanthuan.animetv.Fragment1911.Fragment_New_Season1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Ongoing_Series1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Popular_Anime1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Recent2311;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Recently_Dub1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Recently_Raw1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Recently_Sub1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Search2311;
import comm.xuanthuan.animetv.R;

public class MainActivity1911 extends AppCompatActivity {
    TabLayout tablayout_activityMain;
    ViewPager vPager_activityMain;
    Adapter_ViewPager_Tab1911 adapter_ViewPager;
    /**
     * Parsed from the string stored under "check"; the value 3 drops the Search tab and makes the
     * list adapter skip loading images.
     */
    public int intcheck;
    String namePackage,imageUrl;
    ImageView img_admod_myapp;
    public Fragment_Favorite2311 fmFavorite2311;
    /**
     * Copied from preferences for other classes to read; nothing in this class uses them.
     */
    public String domain,domainPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1911);
        init();
        SharedPreferences sharedPreferences=getSharedPreferences("Confix",MODE_PRIVATE);
        // The fields are loaded and the tabs built only when "namePackage" is present.
        if (sharedPreferences.contains("namePackage")){
            namePackage        = sharedPreferences.getString("namePackage","");
            imageUrl           = sharedPreferences.getString("imageUrl","");
            // "check" is stored as a string and must hold an integer, since `parseInt` throws on
            // anything else, including the "" default.
            intcheck           =Integer.parseInt(sharedPreferences.getString("check",""));
            domain             = sharedPreferences.getString("domain","");
            domainPage      = sharedPreferences.getString("domainPage","");

            addFragment();
        }
        // The value "a" hides the promo image; any other package name shows `imageUrl` and makes a
        // tap open that package's store page.
        if (namePackage.equals("a")){
            img_admod_myapp.setVisibility(View.GONE);
        }else {
            img_admod_myapp.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).centerCrop().into(img_admod_myapp);
            img_admod_myapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The market: link needs an app that handles it; if none does, the
                        // ActivityNotFoundException leads to the https page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + namePackage)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + namePackage)));
                    }
                }
            });
        }
    }
    private void addFragment() {
        // Linked before the adapter is set, so the TabLayout builds one tab per adapter page,
        // titled with the string passed to `addFragment`.
        tablayout_activityMain.setupWithViewPager(vPager_activityMain);
        // The same color for normal and selected text, so the selected tab is not marked by text
        // color.
        tablayout_activityMain.setTabTextColors(getResources().getColor(R.color.white),getResources().getColor(R.color.white));

        Fragment_Recently_Raw1911 frRecentlyRaw= new Fragment_Recently_Raw1911();
        Fragment_Recently_Dub1911 frRecentlyDub= new Fragment_Recently_Dub1911();
        Fragment_Recently_Sub1911 frRecentlySub= new Fragment_Recently_Sub1911();
        Fragment_Popular_Anime1911 frPopularAnime= new Fragment_Popular_Anime1911();
        Fragment_Ongoing_Series1911 frOngoingSeries= new Fragment_Ongoing_Series1911();
        Fragment_New_Season1911 frNewSeason= new Fragment_New_Season1911();
        Fragment_Anime_Movie1911 frMovie= new Fragment_Anime_Movie1911();
        fmFavorite2311=new Fragment_Favorite2311();
        Fragment_Recent2311 frRecent2311=new Fragment_Recent2311();
        Fragment_Search2311 frSearch2311=new Fragment_Search2311();

        adapter_ViewPager=new Adapter_ViewPager_Tab1911(getSupportFragmentManager(), Adapter_ViewPager_Tab1911.BEHAVIOR_SET_USER_VISIBLE_HINT);
        // Order is Favorite, Search, Recent, then seven listing pages. That is 10 tabs normally,
        // or 9 when `intcheck` is 3.
        adapter_ViewPager.addFragment(fmFavorite2311,"Favorite");
        if (intcheck!=3){
            adapter_ViewPager.addFragment(frSearch2311,"Search");
        }
        adapter_ViewPager.addFragment(frRecent2311,"Recent");
        adapter_ViewPager.addFragment(frRecentlySub,"Recently Sub");
        adapter_ViewPager.addFragment(frRecentlyDub,"Recently Dub");
        adapter_ViewPager.addFragment(frRecentlyRaw,"Recently Raw");
        adapter_ViewPager.addFragment(frPopularAnime,"Popular Anime");
        adapter_ViewPager.addFragment(frMovie,"Anime Movie");
        adapter_ViewPager.addFragment(frNewSeason,"New Season");
        adapter_ViewPager.addFragment(frOngoingSeries,"Ongoing Series");

        vPager_activityMain.setAdapter(adapter_ViewPager);
        // A limit of 10 on each side covers all 9 or 10 pages, so pages are kept rather than
        // destroyed while swiping.
        vPager_activityMain.setOffscreenPageLimit(10);

        // Runs after `setAdapter`, so `getTabCount` already matches the number of pages.
        for (int i=0;i<tablayout_activityMain.getTabCount();i++){
            TextView tab= (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab1911,null);
            tab.setTypeface(Typeface.DEFAULT);
            tablayout_activityMain.getTabAt(i).setCustomView(tab);
        }
    }
    private void init() {
        tablayout_activityMain  =findViewById(R.id.tablayout_activityMain);
        vPager_activityMain     =findViewById(R.id.vPager_activityMain);
        img_admod_myapp         =findViewById(R.id.img_admod_myapp);
    }
    @Override
    public void onBackPressed() {
        // `finishAffinity` also closes the activities below this one in the task, so back from
        // this screen leaves the whole task.
        super.onBackPressed();
        finishAffinity();
    }
}
