/*
 * Shows a list of titles scraped from a listing page and opens the detail screen for a tapped row.
 * onCreateView reads the site settings from the "Confix" preferences and wires up the list, the
 * adapter and both listeners. setUserVisibleHint fetches the first page when the fragment becomes
 * visible with an empty list, and the load-more listener asks for later pages. Both routes go
 * through loadComic, which either parses the bundled main.txt asset or downloads the URL.
 * loadComichtml then appends the parsed rows to the one list that backs the adapter.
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

public class Fragment_Recently_Dub1911 extends Fragment {
    /**
     * Stays null until onCreateView runs, so a visibility callback that arrives before the view
     * exists loads nothing.
     */
    ArrayList<Object_ItemList_ActivityMain1911> list_itemRecentlyDub;
    Adapter_ItemList_ActivityMain1911 adapter_listRecentlyDub;
    LoadMoreListView2711 lv_Recently_Dub;
    ProgressBar progressDub;
    /**
     * Assigned only when the preferences hold "domain"; otherwise the strings stay null and
     * intcheck stays 0.
     */
    String domainDUB, domain, check, domainPage;
    int intcheck;
    /**
     * Number of the last page requested; the first page comes from domainDUB, so load-more starts
     * at 2.
     */
    int t = 1;

    public Fragment_Recently_Dub1911() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recently_dub1911, container, false);
        // When "domain" is present, "check" must hold a decimal integer, or parseInt throws
        // NumberFormatException.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Confix", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("domain")) {
            domain = sharedPreferences.getString("domain", "");
            domainDUB = sharedPreferences.getString("domainDUB", "");
            domainPage = sharedPreferences.getString("domainPage", "");
            check = sharedPreferences.getString("check", "");
            intcheck = Integer.parseInt(check);
        }
        lv_Recently_Dub = v.findViewById(R.id.lv_Recently_Dub);
        progressDub = v.findViewById(R.id.progess_Dub_load);
        list_itemRecentlyDub = new ArrayList<>();

        // The adapter is given this same list object, so later add calls followed by
        // notifyDataSetChanged show the new rows without building a new adapter.
        adapter_listRecentlyDub = new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911, getActivity(), list_itemRecentlyDub);
        lv_Recently_Dub.setAdapter(adapter_listRecentlyDub);
        //item click
        lv_Recently_Dub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes list_itemRecentlyDub directly, and the four strings travel in a
                // nested Bundle under the extra key "data".
                Intent intent = new Intent(getActivity(), ActivityDetail1911.class);
                Bundle bundle = new Bundle();
                bundle.putString("href", list_itemRecentlyDub.get(position).getHref());
                bundle.putString("img", list_itemRecentlyDub.get(position).getImg());
                bundle.putString("name", list_itemRecentlyDub.get(position).getNameComic());
                bundle.putString("time", list_itemRecentlyDub.get(position).getTimeago());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
        //load more
        lv_Recently_Dub.setOnLoadMoreListener(new LoadMoreListView2711.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // t is raised before the test, so successive calls request pages 2 to 6 as
                // domainPage + "2" through domainPage + "6"; from the sixth call on, t is 7 or
                // more and only onLoadMoreComplete runs.
                t = t + 1;
                try {
                    if (t < 7) {
                        loadComic(domainPage + t);
                        Log.d("zzz", "onLoadMore: " + t);
                    } else {
                        lv_Recently_Dub.onLoadMoreComplete();
                    }
                } catch (Exception e) {
                }
            }
        });
        return v;
    }

    //get url
    private void loadComic(String url) {
        if (list_itemRecentlyDub != null) {
            if (intcheck == 3) {
                // With intcheck 3 the url argument is not used: rows are parsed synchronously from
                // the asset text, whether the call is for the first page or for load-more.
                loadComichtml(GetFromAsset0712.getFromAssets("main.txt", getActivity()));
            } else {
                AsyncHttpClient client = new AsyncHttpClient();
                client.get(url, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A failure hides the progress bar and resets the load-more state.
                        Log.d("zzz", "onFailure: " + responseString);
                        progressDub.setVisibility(View.INVISIBLE);
                        lv_Recently_Dub.onLoadMoreComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                        try {
                            // A page without the expected markup leaves the list unchanged and
                            // ends as a failure does.
                            loadComichtml(responseString);
                        } catch (Exception e) {
                            progressDub.setVisibility(View.INVISIBLE);
                            lv_Recently_Dub.onLoadMoreComplete();
                        }

                    }
                });
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first page is fetched only while the list is empty, so repeated visits keep the rows.
        if (isVisibleToUser && list_itemRecentlyDub != null && list_itemRecentlyDub.isEmpty()) {
            // The first page uses domainDUB, while later pages are built from domainPage plus a
            // number.
            loadComic(domainDUB);
        }
    }

    //jsoup
    private void loadComichtml(String responseString) {
        //jsoup
        Document document = Jsoup.parse(responseString);
        // get(0) throws when nothing matches "listing items", and only the rows under the first
        // match are read.
        Element ltsitems = document.getElementsByClass("listing items").get(0);
        Elements li = ltsitems.getElementsByTag("li");
        for (Element list : li) {
            // Each row is handled on its own: a row with no "picture" element, no img inside it or
            // no anchor throws, is logged and skipped, and the remaining rows are still added.
            try {
                //tiles
                String nameComic = list.getElementsByClass("name").text();
                //time
                String timeago = list.getElementsByClass("date").text();
                //thumb
                String thumb = list.getElementsByClass("picture").get(0).getElementsByTag("img").get(0).attr("src");
                //href
                String part = list.getElementsByTag("a").get(0).attr("href");
                // The href is joined to domain as plain text, so domain "X" and href "/show/1"
                // store "X/show/1"; a missing name or date gives an empty string instead of
                // skipping the row.
                list_itemRecentlyDub.add(new Object_ItemList_ActivityMain1911(thumb, nameComic, timeago, domain + part));
            } catch (Exception e) {
                Log.d("zzz", "onSuccess: try catch" + e.getMessage());
            }
        }
        // These steps run after every successful parse, even one that added no rows, so the
        // progress bar is hidden and the list is allowed to request the next page.
        progressDub.setVisibility(View.INVISIBLE);
        adapter_listRecentlyDub.notifyDataSetChanged();
        lv_Recently_Dub.onLoadMoreComplete();
    }

}
