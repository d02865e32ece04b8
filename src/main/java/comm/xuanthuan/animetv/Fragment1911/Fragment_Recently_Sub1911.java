/*
 * Displays titles parsed from an HTML listing and opens the detail screen for a tapped row. Unlike
 * a preferences-based setup, its configuration is read on every use from public fields of the
 * hosting MainActivity1911 (domain, domainPage, intcheck), so the fragment must be hosted by that
 * activity. setUserVisibleHint loads the first page from domain, and the load-more listener asks
 * for numbered pages. loadComic picks between the bundled main.txt asset and an HTTP fetch, and
 * loadComichtml appends the rows to the list shared with the adapter.
 */
package comm.xuanthuan.animetv.Fragment1911;

import android.content.Intent;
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
import comm.xuanthuan.animetv.Activity.MainActivity1911;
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

public class Fragment_Recently_Sub1911 extends Fragment {
    /**
     * Created in onCreateView; before that it is null, and the visibility check skips loading.
     */
    ArrayList<Object_ItemList_ActivityMain1911> list_itemRecentlySub;
    Adapter_ItemList_ActivityMain1911 adapter_listRecentlySub;
    LoadMoreListView2711 lv_Recently_Sub;
    ProgressBar progressSub;
    String domain, check, domainPage;
    int intcheck;
    /**
     * Last page number requested; the first page loaded from domain counts as page 1.
     */
    int t = 1;

    public Fragment_Recently_Sub1911() {
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recently_sub1911, container, false);

        lv_Recently_Sub = v.findViewById(R.id.lv_Recently_Sub);
        progressSub = v.findViewById(R.id.progess_Sub_load);
        list_itemRecentlySub = new ArrayList<>();
        // The adapter and this fragment share one list object, so rows added later appear after
        // notifyDataSetChanged.
        adapter_listRecentlySub = new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911, getActivity(), list_itemRecentlySub);
        lv_Recently_Sub.setAdapter(adapter_listRecentlySub);
        //item click
        lv_Recently_Sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the shared list, and the row's four strings go to
                // ActivityDetail1911 inside a Bundle stored under "data".
                Intent intent = new Intent(getActivity(), ActivityDetail1911.class);
                Bundle bundle = new Bundle();
                bundle.putString("href", list_itemRecentlySub.get(position).getHref());
                bundle.putString("img", list_itemRecentlySub.get(position).getImg());
                bundle.putString("name", list_itemRecentlySub.get(position).getNameComic());
                bundle.putString("time", list_itemRecentlySub.get(position).getTimeago());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
        //load more
        lv_Recently_Sub.setOnLoadMoreListener(new LoadMoreListView2711.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Because t is raised before the check, pages 2 through 6 are requested as
                // domainPage + t, after which load-more only calls onLoadMoreComplete.
                t = t + 1;
                try {
                    if (t < 7) {
                        // The cast requires the host to be MainActivity1911, or a
                        // ClassCastException is thrown, which the surrounding empty catch absorbs.
                        loadComic(((MainActivity1911) getActivity()).domainPage + t);
                        Log.d("zzz", "onLoadMore: " + t);
                    } else {
                        lv_Recently_Sub.onLoadMoreComplete();
                    }
                } catch (Exception e) {
                }
            }
        });
        return v;
    }

    //get url
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only while the list exists and is still empty, so becoming visible again keeps the
        // rows already shown.
        if (isVisibleToUser && list_itemRecentlySub != null && list_itemRecentlySub.isEmpty()) {
            // The first page is the activity's domain value itself, while later pages use
            // domainPage with a number appended.
            loadComic(((MainActivity1911) getActivity()).domain);
        }
    }

    private void loadComic(String url) {
        Log.d("zzz", "loadComic: " + ((MainActivity1911) getActivity()).intcheck);
        // intcheck is read from the activity on each call, so a change there takes effect on the
        // next load; when it is 3 the URL is not used and the rows come synchronously from the
        // main.txt asset.
        if (((MainActivity1911) getActivity()).intcheck == 3) {
            loadComichtml(GetFromAsset0712.getFromAssets("main.txt", getActivity()));
        } else {
            Log.d("zzz", "loadComic: " + url);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(url, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A failure hides the progress bar and resets the load-more state.
                    Log.d("zzz", "onFailure: loadComic " + responseString);
                    progressSub.setVisibility(View.INVISIBLE);
                    lv_Recently_Sub.onLoadMoreComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                    Log.d("zzz", "onSuccess: loadComic ok");
                    try {
                        // A page without the expected markup adds nothing and ends as a failure
                        // does.
                        loadComichtml(responseString);
                    } catch (Exception e) {
                        progressSub.setVisibility(View.INVISIBLE);
                        lv_Recently_Sub.onLoadMoreComplete();
                    }
                }
            });
        }
    }


    //jsoup

    private void loadComichtml(String responseString) {
        //jsoup
        Document document = Jsoup.parse(responseString);
        Log.d("pppppp", "loadComic: pppppppppppp" + document);
        // get(0) throws when no element matches "listing items", and only li elements under the
        // first match are read.
        Element ltsitems = document.getElementsByClass("listing items").get(0);
        Elements li = ltsitems.getElementsByTag("li");
        for (Element list : li) {
            // Each row is parsed separately: a row with no "picture" element, no img inside it or
            // no anchor is logged and dropped, and the others are still added.
            try {
                //tiles
                String nameComic = list.getElementsByClass("name").text();
                //time
                String timeago = list.getElementsByClass("date").text();
                //thumb
                String thumb = list.getElementsByClass("picture").get(0).getElementsByTag("img").get(0).attr("src");
                //href
                String part = list.getElementsByTag("a").get(0).attr("href");
                // The link is the activity's domain with the href appended as plain text, so
                // domain "X" and href "/v/3" give "X/v/3"; missing name or date text becomes an
                // empty string.
                list_itemRecentlySub.add(new Object_ItemList_ActivityMain1911(thumb, nameComic, timeago, ((MainActivity1911) getActivity()).domain + part));
            } catch (Exception e) {
                Log.d("zzz", "onSuccess: try catch" + e.getMessage());
            }
        }
        // Runs after any successful parse, even one that added nothing, so the progress indicator
        // never stays visible after a page has arrived.
        progressSub.setVisibility(View.INVISIBLE);
        adapter_listRecentlySub.notifyDataSetChanged();
        // Marks the load finished so the list can request the next page.
        lv_Recently_Sub.onLoadMoreComplete();
    }

}
