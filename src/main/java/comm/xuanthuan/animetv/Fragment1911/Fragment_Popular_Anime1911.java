/*
 * Shows a paged list of titles scraped from HTML pages and opens a detail screen for the tapped
 * row. onCreateView reads base URLs and a mode number from the "Confix" preferences and wires the
 * list, adapter and listeners. setUserVisibleHint starts the first load, and each load-more
 * callback asks for the next numbered page. Both go through loadComic, which fetches the URL
 * asynchronously or reads a bundled asset, then passes the HTML to loadComichtml. loadComichtml
 * appends the parsed rows to the shared list, refreshes the adapter and ends the load-more state
 * so the list can ask again.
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

public class Fragment_Popular_Anime1911 extends Fragment {
    /**
     * Number of the last page requested. It starts at 1 because the first page comes from
     * domainPopularAnime, so load-more asks for pages 2 up to 6.
     */
    int t=1;
    /**
     * Set from preferences only when the "domain" key exists, and null otherwise. domain is put
     * before every scraped link, and domainPage gets the page number appended.
     */
    String domain,domainPopularAnime,domainPage,check;
    /**
     * Load mode parsed from the "check" string; the value 3 makes loading read the bundled asset.
     */
    int intcheck;
    LoadMoreListView2711 lv_Popular_Anime;
    /**
     * The adapter holds this same list, so rows appended here show after notifyDataSetChanged. The
     * list is null until onCreateView runs.
     */
    ArrayList<Object_ItemList_ActivityMain1911> list_itemPopularAnime;
    Adapter_ItemList_ActivityMain1911 adapter_listPopularAnime;
    ProgressBar progressPopular;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular_anime1911,container,false);

        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("Confix", Context.MODE_PRIVATE);
        if(sharedPreferences.contains("domain")){
            domain=sharedPreferences.getString("domain","");
            domainPopularAnime=sharedPreferences.getString("domainPopularAnime","");
            domainPage=sharedPreferences.getString("domainPage","");
            check=sharedPreferences.getString("check","");
            intcheck=Integer.parseInt(check);
        }
        lv_Popular_Anime=view.findViewById(R.id.lv_Popular_Anime);
        progressPopular=view.findViewById(R.id.progess_Popular_load);
        list_itemPopularAnime=new ArrayList<>();
        adapter_listPopularAnime=new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911,getActivity(),list_itemPopularAnime);
        lv_Popular_Anime.setAdapter(adapter_listPopularAnime);

        lv_Popular_Anime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), ActivityDetail1911.class);
                Bundle bundle=new Bundle();
                // The tapped row supplies four extras, wrapped in one Bundle under "data" for the
                // detail activity.
                bundle.putString("href",list_itemPopularAnime.get(position).getHref());
                bundle.putString("img",list_itemPopularAnime.get(position).getImg());
                bundle.putString("name",list_itemPopularAnime.get(position).getNameComic());
                bundle.putString("time",list_itemPopularAnime.get(position).getTimeago());
                intent.putExtra("data",bundle);
                startActivity(intent);
            }
        });
        lv_Popular_Anime.setOnLoadMoreListener(new LoadMoreListView2711.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the check. The first callback gives t=2, and
                // the sixth gives t=7, which stops paging and only ends the loading state.
                t+=1;
                try{
                    if(t<7){
                        // For example, with t=3 the URL is domainPage followed by "3".
                        loadComic(domainPage+t);
                        Log.d("zzz", "onLoadMore: "+t);
                    }else {
                        // Ending the load-more state without a request keeps the list from staying
                        // in its loading state once page 6 is done.
                        lv_Popular_Anime.onLoadMoreComplete();

                    }
                }catch (Exception e){
                }
            }
        });
        return view;
    }

    // mode 3 reads the page from a bundled asset instead of the network
    private void loadComic(String s) {
        if (list_itemPopularAnime != null) {
            if(intcheck==3){
                // The URL argument is not used in this branch, so each call parses the same asset
                // text and appends its rows.
                loadComichtml(GetFromAsset0712.getFromAssets("main.txt",getActivity()));
            }else{
                // A new client is made for each request. Its handler runs later, after loadComic
                // has returned.
                AsyncHttpClient client = new AsyncHttpClient();
                client.get(s, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A failure hides the progress bar and completes the load-more state.
                        Log.d("zzz", "onFailure: " + responseString);
                        progressPopular.setVisibility(View.INVISIBLE);
                        lv_Popular_Anime.onLoadMoreComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            // Parse errors on a fetched page, such as a missing "listing items"
                            // element, end here as a failure does.
                            loadComichtml(responseString);
                        } catch (Exception e) {
                            progressPopular.setVisibility(View.INVISIBLE);
                            lv_Popular_Anime.onLoadMoreComplete();
                        }

                    }
                });
            }

        }
    }

    private void loadComichtml(String responseString) {
        Document document = Jsoup.parse(responseString);
        Elements trending=document.getElementsByClass("listing items");

        // Only the first element returned for the class lookup "listing items" is read, and each
        // li inside it becomes one row.
        Elements elements=trending.get(0).getElementsByTag("li");

        for (Element element:elements) {
            // A row with no img inside a "picture" element, or with no link, throws here and is
            // logged and skipped. The rest of the page still loads.
            try{
                String name=element.getElementsByClass("name").text();
                String timeago=element.getElementsByClass("date").text();
                String img=element.getElementsByClass("picture").get(0).getElementsByTag("img").get(0).attr("src");
                String href=element.getElementsByTag("a").get(0).attr("href");
                // Scraped links are joined onto domain to make the href handed to the detail
                // screen.
                list_itemPopularAnime.add(new Object_ItemList_ActivityMain1911(img,name,timeago,domain+href));
            }catch (Exception e){
                Log.d("zzz", "onSuccess: try catch"+e.getMessage());
            }
        }
        // These steps run once per page, after all rows are added, so the list redraws once and
        // load-more can fire again.
        progressPopular.setVisibility(View.INVISIBLE);
        adapter_listPopularAnime.notifyDataSetChanged();
        lv_Popular_Anime.onLoadMoreComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("lam", "setUserVisibleHint: "+isVisibleToUser);
        // Runs each time the page becomes visible; page one loads only while the list is empty, so
        // returning to it keeps the rows. It can run before onCreateView, while the list is still
        // null, and then loads nothing.
        if(isVisibleToUser && list_itemPopularAnime != null && list_itemPopularAnime.isEmpty()){
            loadComic(domainPopularAnime);
        }
    }
}
