/*
 * Shows a paged list of titles scraped from HTML listing pages, either fetched over HTTP or read
 * from a bundled asset when the stored check value is 3. onCreateView reads the "Confix"
 * preferences and builds the list and adapter. It also wires item taps to the detail screen and
 * scroll-end events to further page loads. The first page is requested from setUserVisibleHint;
 * later pages use domainPage plus the counter t. A network load ends by hiding the progress bar
 * and calling onLoadMoreComplete on success, failure and parse error, so the list can ask for more
 * again.
 */
package comm.xuanthuan.animetv.Fragment1911;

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

public class Fragment_Anime_Movie1911 extends Fragment {
    LoadMoreListView2711 lv_Anime_Movie;

    ArrayList<Object_ItemList_ActivityMain1911> list_AnimeMovie;
    Adapter_ItemList_ActivityMain1911 adapter_listAnimeMovie;

    ProgressBar progessAnimeMovie;

    /**
     * Current page number; it starts at 1 because the first page comes from domainAnimeMovie, so
     * the first scroll-end asks for page 2.
     */
    int t = 1;
    String domainPage,domain,check;
    String domainAnimeMovie;
    /**
     * Parsed from the stored "check" string; 3 switches loadComic to the bundled asset, and any
     * other value, including the default 0 when nothing is stored, uses the network.
     */
    int intcheck;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anime_movie1911, container, false);


        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Confix", getActivity().MODE_PRIVATE);
        // All five fields are read only when "domain" exists; otherwise the URLs stay null and
        // intcheck stays 0.
        if (sharedPreferences.contains("domain")) {
            domain = sharedPreferences.getString("domain", "");
            domainAnimeMovie = sharedPreferences.getString("domainAnimeMovie", "");
            domainPage = sharedPreferences.getString("domainPage", "");
            check = sharedPreferences.getString("check", "");
            intcheck = Integer.parseInt(check);

        }


        lv_Anime_Movie = view.findViewById(R.id.lv_Anime_Movie);
        progessAnimeMovie = view.findViewById(R.id.progess_AnimeMovie_load);


        list_AnimeMovie = new ArrayList<>();
        adapter_listAnimeMovie = new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911, getActivity(), list_AnimeMovie);
        lv_Anime_Movie.setAdapter(adapter_listAnimeMovie);
        lv_Anime_Movie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getActivity(), ActivityDetail1911.class);
                Bundle b = new Bundle();

                // Each extra is read from the row at the tapped position and travels inside the
                // "data" bundle.
                b.putString("href", list_AnimeMovie.get(position).getHref());
                b.putString("img", list_AnimeMovie.get(position).getImg());
                b.putString("name", list_AnimeMovie.get(position).getNameComic());
                b.putString("time", list_AnimeMovie.get(position).getTimeago());


                i.putExtra("data", b);
                startActivity(i);

            }
        });

        lv_Anime_Movie.setOnLoadMoreListener(new LoadMoreListView2711.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the test, so pages 2 through 6 are requested; on
                // the sixth scroll-end t becomes 7 and only onLoadMoreComplete runs, ending the
                // paging.
                t = t + 1;
                try {
                    if (t < 7) {

                        // The page number is appended as text, so page 3 requests domainPage
                        // followed by "3".
                        loadComic(domainPage + t);
                        Log.d("zzz", "onLoadMore: "+t);

                    } else {
                        lv_Anime_Movie.onLoadMoreComplete();
                    }

                } catch (Exception e) {

                }
            }
        });

        return view;
    }

    private void loadComic(String domainRun) {
        // Mode 3 reads the listing from a bundled asset instead of the network
        if (intcheck==3){
            // In asset mode the URL argument is ignored and main.txt is parsed on each call, page
            // loads included.
            loadComichtml(GetFromAsset0712.getFromAssets("main.txt",getActivity()));
        }else {
            AsyncHttpClient httpClient = new AsyncHttpClient();

            httpClient.get(domainRun, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Log.d("zzz", "onFailure: " + s);
                    progessAnimeMovie.setVisibility(View.INVISIBLE);
                    lv_Anime_Movie.onLoadMoreComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    try {
                        loadComichtml(s);
                    } catch (Exception e) {
                        progessAnimeMovie.setVisibility(View.INVISIBLE);
                        lv_Anime_Movie.onLoadMoreComplete();

                    }
                }
            });
        }

    }

    private void loadComichtml(String s) {
        Document document = Jsoup.parse(s);
        // Throws if no element has both classes "listing items"; the network caller catches that,
        // leaving the list unchanged and hiding the progress bar.
        Elements elements = document.getElementsByClass("listing items").get(0).getElementsByTag("li");

        // Each row has its own try, so a row missing a name, picture, image or link is skipped
        // while the other rows are still added.
        for (Element ee : elements) {
            try {
                String nameComic = ee.getElementsByClass("name").text();
                String time = ee.getElementsByClass("date").text();
                String img = ee.getElementsByClass("picture").get(0).getElementsByTag("img").get(0).attr("src");
                String hrefcomic = ee.getElementsByTag("a").get(0).attr("href");

                // The stored link is domain joined to the page's href, which the detail screen
                // receives as "href".
                list_AnimeMovie.add(new Object_ItemList_ActivityMain1911(img, nameComic, time, domain + hrefcomic));

            } catch (Exception e) {

            }
        }

        // The adapter is notified only after all rows are appended, and onLoadMoreComplete comes
        // last so the list may request the next page.
        progessAnimeMovie.setVisibility(View.INVISIBLE);
        adapter_listAnimeMovie.notifyDataSetChanged();
        lv_Anime_Movie.onLoadMoreComplete();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Fires every time the tab becomes visible; the first page loads only while the list is
        // empty, so revisiting the tab keeps its rows. Before onCreateView the list is null and
        // nothing loads.
        if (isVisibleToUser && list_AnimeMovie != null && list_AnimeMovie.isEmpty()) {
            loadComic(domainAnimeMovie);
        }
    }
}
