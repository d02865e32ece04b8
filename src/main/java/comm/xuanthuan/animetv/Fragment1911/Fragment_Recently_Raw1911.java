/*
 * Lists titles parsed from an HTML listing page and opens the detail activity for the row the user
 * taps. Settings come from the "Confix" shared preferences when onCreateView runs. The first page
 * is loaded from domainRAW when the fragment becomes visible, and later pages come from domainPage
 * followed by a page number. Every load, whether from the network or from the main.txt asset when
 * intcheck is 3, ends in loadComichtml. That method appends rows to list_itemRecentlyRaw and
 * refreshes the adapter that shares the list.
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

public class Fragment_Recently_Raw1911 extends Fragment {
    /**
     * Shared by the adapter, the click listener and loadComichtml; rows only accumulate and are
     * never removed here.
     */
    ArrayList<Object_ItemList_ActivityMain1911> list_itemRecentlyRaw;
    Adapter_ItemList_ActivityMain1911 adapter_listRecentlyRaw;
    LoadMoreListView2711 lv_Recently_Raw;
    ProgressBar progressRaw;
    /**
     * Read from preferences only if the "domain" key exists; without it they remain null and
     * intcheck remains 0.
     */
    String domainRAW, domain, check, domainPage;
    int intcheck;
    /**
     * The first page counts as 1, so the first load-more call asks for page 2.
     */
    int t = 1;

    public Fragment_Recently_Raw1911() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recently_raw1911, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Confix", Context.MODE_PRIVATE);
        // When present, the "check" value has to parse as an int, or Integer.parseInt throws
        // NumberFormatException.
        if (sharedPreferences.contains("domain")) {
            domain = sharedPreferences.getString("domain", "");
            domainRAW = sharedPreferences.getString("domainRAW", "");
            domainPage = sharedPreferences.getString("domainPage", "");
            check = sharedPreferences.getString("check", "");
            intcheck = Integer.parseInt(check);
        }
        lv_Recently_Raw = v.findViewById(R.id.lv_Recently_Raw);
        progressRaw = v.findViewById(R.id.progess_Raw_load);
        list_itemRecentlyRaw = new ArrayList<>();
        // The adapter keeps a reference to list_itemRecentlyRaw, so appending to it and calling
        // notifyDataSetChanged is enough to show the new rows.
        adapter_listRecentlyRaw = new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911, getActivity(), list_itemRecentlyRaw);
        lv_Recently_Raw.setAdapter(adapter_listRecentlyRaw);
        //item click
        lv_Recently_Raw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each value is read from the row at the clicked position and packed into a Bundle
                // under "data" for ActivityDetail1911.
                Intent intent = new Intent(getActivity(), ActivityDetail1911.class);
                Bundle bundle = new Bundle();
                bundle.putString("href", list_itemRecentlyRaw.get(position).getHref());
                bundle.putString("img", list_itemRecentlyRaw.get(position).getImg());
                bundle.putString("name", list_itemRecentlyRaw.get(position).getNameComic());
                bundle.putString("time", list_itemRecentlyRaw.get(position).getTimeago());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
        //load more
        lv_Recently_Raw.setOnLoadMoreListener(new LoadMoreListView2711.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is raised first: calls two through six fetch domainPage + t for t =
                // 2..6, and once t reaches 7 the call only completes the load-more state, with t
                // still growing on every later call.
                t = t + 1;
                try {
                    if (t < 7) {
                        loadComic(domainPage + t);
                        Log.d("zzz", "onLoadMore: " + t);
                    } else {
                        lv_Recently_Raw.onLoadMoreComplete();
                    }
                } catch (Exception e) {
                }
            }
        });
        return v;
    }

    //get url
    private void loadComic(String url) {
        // In asset mode the given URL is not used; main.txt is read and parsed at once, with no
        // network call.
        if (intcheck == 3) {
            loadComichtml(GetFromAsset0712.getFromAssets("main.txt", getActivity()));
        } else {
            Log.d("zzz", "loadComic: raw " + url);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(url, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A failure hides the progress bar and resets the load-more state.
                    Log.d("zzz", "onFailure: " + responseString);
                    progressRaw.setVisibility(View.INVISIBLE);
                    lv_Recently_Raw.onLoadMoreComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                    try {
                        // A parse exception ends the same way as a network failure: the progress
                        // bar is hidden, load-more is completed, and no rows are added.
                        loadComichtml(responseString);
                    } catch (Exception e) {
                        progressRaw.setVisibility(View.INVISIBLE);
                        lv_Recently_Raw.onLoadMoreComplete();
                    }

                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called on every visibility change to true; the first page loads only while the list is
        // empty, so returning to this page keeps its rows.
        if (isVisibleToUser && list_itemRecentlyRaw != null && list_itemRecentlyRaw.isEmpty()) {
            loadComic(domainRAW);
        }
    }

    //jsoup
    private void loadComichtml(String responseString) {
        //jsoup
        Document document = Jsoup.parse(responseString);
        // Throws when no element has both classes "listing" and "items"; the network callback
        // catches it.
        Element ltsitems = document.getElementsByClass("listing items").get(0);
        // Every li under the matched container is visited, including li elements nested at any
        // depth.
        Elements li = ltsitems.getElementsByTag("li");
        for (Element list : li) {
            // A row lacking a "picture" element, an img in it or an anchor throws, is logged and
            // skipped, so one bad row does not stop the rest.
            try {
                //tiles
                String nameComic = list.getElementsByClass("name").text();
                //time
                String timeago = list.getElementsByClass("date").text();
                //thumb
                String thumb = list.getElementsByClass("picture").get(0).getElementsByTag("img").get(0).attr("src");
                //href
                String part = list.getElementsByTag("a").get(0).attr("href");
                // The stored link is domain followed directly by the href text; for domain "X" and
                // href "/a/2" it becomes "X/a/2".
                list_itemRecentlyRaw.add(new Object_ItemList_ActivityMain1911(thumb, nameComic, timeago, domain + part));
            } catch (Exception e) {
                Log.d("zzz", "onSuccess: try catch" + e.getMessage());
            }
        }
        // Hiding the progress bar and completing load-more after every parse lets the list accept
        // the next load-more request, even when nothing was added.
        progressRaw.setVisibility(View.INVISIBLE);
        adapter_listRecentlyRaw.notifyDataSetChanged();
        lv_Recently_Raw.onLoadMoreComplete();
    }

}
