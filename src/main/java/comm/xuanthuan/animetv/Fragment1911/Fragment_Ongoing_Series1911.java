/*
 * Lists ongoing-series titles scraped from HTML in a list that loads more as the user scrolls, and
 * opens a detail screen when a row is tapped. onCreateView takes its settings from the "Confix"
 * preferences and sets up the adapter, the click handler and the load-more handler. The first
 * fetch starts from setUserVisibleHint, and only when the fragment is visible and has no rows yet.
 * loadComic gets markup from a bundled asset in mode 3, or from the network otherwise.
 * loadComichtml turns that markup into rows and then resets the spinner and the load-more state.
 * Extra pages come from the "domainPage" prefix, which is the same preference the new-season list
 * reads.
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

public class Fragment_Ongoing_Series1911 extends Fragment {

    Adapter_ItemList_ActivityMain1911 adapter_listOngoingSeries;
    ArrayList<Object_ItemList_ActivityMain1911> list_itemOngoingSeries;
    LoadMoreListView2711 lv_Ongoing_Series;
    ProgressBar progessOngoing;
    /**
     * domainOngoingSeries is the first page URL. domainPage gets a page number appended for later
     * pages. domain is put in front of each scraped link. check holds the mode as text.
     */
    String domain, domainOngoingSeries, domainPage, check;
    /**
     * The value 3 makes loadComic read the asset. The field stays 0 when the preferences lack
     * "domain", and 0 means the network is used.
     */
    int intcheck;
    /**
     * Last page number requested. Page 1 is the domainOngoingSeries URL, so load-more starts at 2.
     */
    int t = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ongoing_series1911, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Confix", Context.MODE_PRIVATE);
        // Nothing is read unless "domain" is stored, so without it all four strings stay null.
        if (sharedPreferences.contains("domain")) {
            domain = sharedPreferences.getString("domain", "");
            domainOngoingSeries = sharedPreferences.getString("domainOngoingSeries", "");
            domainPage = sharedPreferences.getString("domainPage", "");
            check = sharedPreferences.getString("check", "");
            intcheck =  Integer.parseInt(check);
        }
        lv_Ongoing_Series = view.findViewById(R.id.lv_Ongoing_Series);
        progessOngoing = view.findViewById(R.id.progess_Ongoing_load);
        // Because the list only exists after the view is built, a null list tells the other
        // methods that onCreateView has not run yet.
        list_itemOngoingSeries = new ArrayList<>();
        adapter_listOngoingSeries = new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911, getActivity(), list_itemOngoingSeries);
        lv_Ongoing_Series.setAdapter(adapter_listOngoingSeries);
        lv_Ongoing_Series.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityDetail1911.class);
                Bundle bundle = new Bundle();
                // The row position is used directly as the list index. The receiver gets these
                // strings inside the Bundle stored under "data".
                bundle.putString("href", list_itemOngoingSeries.get(position).getHref());
                bundle.putString("img", list_itemOngoingSeries.get(position).getImg());
                bundle.putString("name", list_itemOngoingSeries.get(position).getNameComic());
                bundle.putString("time", list_itemOngoingSeries.get(position).getTimeago());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
        // Each path must call onLoadMoreComplete, either directly or after the fetch ends, so the
        // list can trigger this handler again.
        lv_Ongoing_Series.setOnLoadMoreListener(new LoadMoreListView2711.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: calls one to five raise t from 2 to 6 and fetch domainPage + "2"
                // through domainPage + "6". From the sixth call on, t is 7 or more and the handler
                // only ends the loading state.
                t = t + 1;
                try {
                    if (t < 7) {
                        loadComic(domainPage + t);
                        Log.d("zzz", "onLoadMore: " + t);
                    } else {
                        lv_Ongoing_Series.onLoadMoreComplete();
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }
    /**
     * Does nothing before onCreateView. In mode 3 it ignores url and appends the asset's items
     * again on every call, including each load-more.
     */
    private void loadComic(String url) {
        if(list_itemOngoingSeries != null){
            // read the listing from the bundled asset instead of the network
            if (intcheck==3){
                loadComichtml(GetFromAsset0712.getFromAssets("main.txt", getActivity()));
            }else{
                AsyncHttpClient httpClient = new AsyncHttpClient();
                // The fetch is asynchronous. Rows, the spinner and the load-more state are all
                // updated later, in this handler.
                httpClient.get(url, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.d("zzz", "onFailure: " + responseString);
                        progessOngoing.setVisibility(View.INVISIBLE);
                        lv_Ongoing_Series.onLoadMoreComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        // Whatever the parse throws is caught here, so the spinner still hides and
                        // load-more can run again.
                        try {
                            loadComichtml(responseString);
                        } catch (Exception e) {
                            progessOngoing.setVisibility(View.INVISIBLE);
                            lv_Ongoing_Series.onLoadMoreComplete();
                        }
                    }
                });
            }
        }
    }
    /**
     * Each call adds rows below the ones already in the list and never clears it.
     */
    private void loadComichtml(String html) {
        Document doc = Jsoup.parse(html);
        Elements listing = doc.getElementsByClass("listing items");
        // A page without a "listing items" element throws here, and the onSuccess catch hides
        // the spinner.
        Element listing0 = listing.get(0);
        Elements li = listing0.getElementsByTag("li");
        // A failure inside one li skips only that entry. For example, an item with no picture
        // class is logged and the loop moves on. Empty name or date text does not count as a
        // failure.
        for (Element i : li) {
            try {
                String name = i.getElementsByClass("name").text();
                String timeago = i.getElementsByClass("date").text();
                String img = i.getElementsByClass("picture").get(0).getElementsByTag("img").get(0).attr("src");
                String href = i.getElementsByTag("a").get(0).attr("href");
                // The href is used as scraped and appended to domain as is. For example, "X" plus
                // "/watch/1" gives "X/watch/1".
                href = domain + href;
                list_itemOngoingSeries.add(new Object_ItemList_ActivityMain1911(img, name, timeago, href));
            } catch (Exception e) {
                Log.d("zzz", "onSuccess: try catch" + e.getMessage());

            }
        }
        // This is reached after any parse that did not throw, even one that found no li, so the
        // spinner hides and a later load-more can fire.
        progessOngoing.setVisibility(View.INVISIBLE);
        adapter_listOngoingSeries.notifyDataSetChanged();
        lv_Ongoing_Series.onLoadMoreComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       // Triggers the first fetch only once. The list is null before the view exists and is
       // non-empty after rows arrive.
       if(isVisibleToUser && list_itemOngoingSeries != null && list_itemOngoingSeries.isEmpty()){
           loadComic(domainOngoingSeries);
       }
    }
}
