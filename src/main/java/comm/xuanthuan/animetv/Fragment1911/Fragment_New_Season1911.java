/*
 * Lists new-season titles scraped from HTML pages in a list that loads more as the user scrolls,
 * and opens a detail screen for the tapped title. onCreateView reads connection settings from the
 * "Confix" preferences. The first load waits until setUserVisibleHint reports the fragment as
 * visible while its list is still empty. loadComic either reads a bundled asset or fetches a URL.
 * In both cases loadComichtml parses the markup, appends rows, hides the spinner and ends the
 * load-more state. Scrolling to the end requests pages 2 to 6 through the "domainPage" prefix.
 */
package comm.xuanthuan.animetv.Fragment1911;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import comm.xuanthuan.animetv.Activity.ActivityDetail1911;
import comm.xuanthuan.animetv.Adapter1911.Adapter_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.Object1911.GetFromAsset0712;
import comm.xuanthuan.animetv.Object1911.LoadMoreListView2711;
import comm.xuanthuan.animetv.Object1911.Object_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Fragment_New_Season1911 extends Fragment {

    Adapter_ItemList_ActivityMain1911 adapter_listNewSeason;
    ArrayList<Object_ItemList_ActivityMain1911> list_itemNewSeason;
    LoadMoreListView2711 lv_New_Season;
    ProgressBar progessNewSeason;
    /**
     * domain is put in front of every scraped link. domainNewSeason is the URL of the first page.
     * domainPage is the prefix that gets a page number appended. check holds the mode as text.
     */
    String domain, domainNewSeason, domainPage, check;
    /**
     * Number of the last page requested. It starts at 1 because the first page comes from
     * domainNewSeason.
     */
    int t = 1;
    /**
     * Parsed from check. The value 3 selects the asset branch in loadComic. It stays 0 when the
     * preferences have no "domain" key.
     */
    int intcheck;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_season1911, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Confix", Context.MODE_PRIVATE);
        // The four values are read only when "domain" exists. Otherwise the fields keep their
        // default values.
        if (sharedPreferences.contains("domain")) {
            domain = sharedPreferences.getString("domain", "");
            domainNewSeason = sharedPreferences.getString("domainNewSeason", "");
            domainPage = sharedPreferences.getString("domainPage", "");
            check = sharedPreferences.getString("check", "");
            intcheck = Integer.parseInt(check);
        }
        lv_New_Season = view.findViewById(R.id.lv_New_Season);
        progessNewSeason = view.findViewById(R.id.progess_NewSeason_load);
        // The list is created here, so it is non-null only after the view exists.
        // setUserVisibleHint and loadComic both rely on that null check as a guard.
        list_itemNewSeason = new ArrayList<>();
        adapter_listNewSeason = new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911, getActivity(), list_itemNewSeason);
        lv_New_Season.setAdapter(adapter_listNewSeason);
        lv_New_Season.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityDetail1911.class);
                Bundle bundle = new Bundle();
                // The tapped position indexes the list directly. The detail activity reads these
                // four strings from the Bundle stored under "data".
                bundle.putString("href", list_itemNewSeason.get(position).getHref());
                bundle.putString("img", list_itemNewSeason.get(position).getImg());
                bundle.putString("name", list_itemNewSeason.get(position).getNameComic());
                bundle.putString("time", list_itemNewSeason.get(position).getTimeago());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
        // The list calls this when the user reaches its end. Every path must end in
        // onLoadMoreComplete, either here or after the request finishes, so the list can ask for
        // more again.
        lv_New_Season.setOnLoadMoreListener(new LoadMoreListView2711.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: the first call makes t 2 and requests domainPage + "2". The fifth call
                // makes t 6. The sixth call makes t 7 and only ends the loading state. t keeps
                // growing on later calls but nothing more is loaded.
                t = t + 1;
                try {
                    if (t < 7) {
                        loadComic(domainPage + t);
                        Log.d("zzz", "onLoadMore: " + t);
                    } else {
                        lv_New_Season.onLoadMoreComplete();
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }
    /**
     * Only the network branch uses url. In mode 3 every call parses the same asset again, so each
     * load-more appends that asset's items again.
     */
    private void loadComic(String url) {
        if(list_itemNewSeason != null){
            // read the listing from the bundled asset instead of the network
            if (intcheck == 3){
                loadComichtml(GetFromAsset0712.getFromAssets("main.txt", getActivity()));
            }else{
                AsyncHttpClient httpClient = new AsyncHttpClient();
                // The request runs asynchronously, so loadComic returns before any rows are added
                // and the handler finishes the update. t has already been increased, so a failed
                // page is not requested again.
                httpClient.get(url, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.d("zzz", "onFailure: " + responseString);
                        progessNewSeason.setVisibility(View.INVISIBLE);
                        lv_New_Season.onLoadMoreComplete();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        // Any exception from the parse is caught here, so a bad page still hides
                        // the spinner and lets the list ask for the next page.
                        try {
                            loadComichtml(responseString);
                        } catch (Exception e) {
                            progessNewSeason.setVisibility(View.INVISIBLE);
                            lv_New_Season.onLoadMoreComplete();
                        }
                    }
                });
            }
        }
    }
    /**
     * Parses one page and appends its rows to the existing list, so each later page appears below
     * the earlier ones.
     */
    private void loadComichtml(String html) {
        Document doc = Jsoup.parse(html);
        Elements listing = doc.getElementsByClass("listing items");
        // Throws when the page has no element with both classes "listing" and "items"; the
        // caller's catch then drops the whole response and hides the spinner.
        Element listing0 = listing.get(0);
        Elements li = listing0.getElementsByTag("li");
        // Each li is handled in its own try. An entry missing its picture, image or link is logged
        // and skipped, and the other entries are kept. A missing name or date class gives empty
        // text, not an error.
        for (Element i : li) {
            try {
                String name = i.getElementsByClass("name").text();
                String timeago = i.getElementsByClass("date").text();
                String img = i.getElementsByClass("picture").get(0).getElementsByTag("img").get(0).attr("src");
                String href = i.getElementsByTag("a").get(0).attr("href");
                // The scraped href is appended to domain unchanged. For example, domain "X" plus
                // "/watch/1" gives "X/watch/1".
                href = domain + href;
                list_itemNewSeason.add(new Object_ItemList_ActivityMain1911(img, name, timeago, href));
            } catch (Exception e) {
                Log.d("zzz", "onSuccess: try catch" + e.getMessage());
            }
        }
        // This runs after every successful parse, even one that added no rows, so the spinner
        // always hides and the list can request the next page.
        progessNewSeason.setVisibility(View.INVISIBLE);
        adapter_listNewSeason.notifyDataSetChanged();
        lv_New_Season.onLoadMoreComplete();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       // Loads the first page once. It is skipped before onCreateView, while the list is still
       // null, and on later visits once rows exist.
       if(isVisibleToUser && list_itemNewSeason != null && list_itemNewSeason.isEmpty()){
           loadComic(domainNewSeason);
       }
    }
}
