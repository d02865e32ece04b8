/*
 * Lets the user search titles by keyword. The keyword is appended to a search URL stored in
 * preferences, and the HTML page that comes back is scraped with Jsoup into list rows. Tapping a
 * row opens ActivityDetail1911 with that row's data. onCreateView reads the URL prefixes and a
 * mode flag before calling loadSearch, and that flag decides whether the search button and the
 * keyboard search action are wired at all. Both triggers show the spinner and call search, which
 * empties the shared list first; the HTTP callback then refills the same list the adapter displays
 * and hides the spinner.
 */
package comm.xuanthuan.animetv.Fragment1911;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import comm.xuanthuan.animetv.Activity.ActivityDetail1911;
import comm.xuanthuan.animetv.Adapter1911.Adapter_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.Object1911.Object_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Fragment_Search2311 extends Fragment {
    EditText edtSearch;

    TextView txtSearch;

    ListView lv_Search;

    ProgressBar progess_Search;

    ArrayList<Object_ItemList_ActivityMain1911> list_Search;

    Adapter_ItemList_ActivityMain1911 adapter_Search;

    /**
     * These are read from preferences: domainSearch is the prefix the trimmed keyword is appended
     * to, domain is put before each scraped href when a row is opened, and intcheck is the parsed
     * check value, where 3 turns search off.
     */
    String domainSearch;
    String domain;
    String check;
    int intcheck;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search2511, container, false);

        // lấy dữ liệu
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Confix", Context.MODE_PRIVATE);
        // The three values are read only when domainSearch is stored; otherwise the fields keep
        // null and 0, and 0 is not 3, so loadSearch still attaches the listeners. When
        // domainSearch is stored, check must hold a decimal integer such as "2", since parseInt
        // throws on any other text.
        if (sharedPreferences.contains("domainSearch")) {
            domainSearch = sharedPreferences.getString("domainSearch", "");
            domain = sharedPreferences.getString("domain", "");
            check = sharedPreferences.getString("check", "");
            intcheck = Integer.parseInt(check);
        }

        edtSearch = view.findViewById(R.id.edt_search);
        txtSearch = view.findViewById(R.id.txt_Search);
        lv_Search = view.findViewById(R.id.lv_fmSearch);
        progess_Search = view.findViewById(R.id.progess_Search);

        list_Search = new ArrayList<>();
        // The adapter is bound to list_Search itself, so search fills that list in place and only
        // needs notifyDataSetChanged, never a new adapter.
        adapter_Search = new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911, getActivity(), list_Search);
        lv_Search.setAdapter(adapter_Search);
        lv_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityDetail1911.class);
                Bundle bundle = new Bundle();
                // Scraped hrefs are joined to domain here, so a domain D and an href /x give D/x;
                // position indexes list_Search directly because no header rows are added.
                bundle.putString("href", domain + list_Search.get(position).getHref());
                bundle.putString("img", list_Search.get(position).getImg());
                bundle.putString("name", list_Search.get(position).getNameComic());
                bundle.putString("time", list_Search.get(position).getTimeago());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
        // This runs after the views are found because loadSearch attaches listeners to them.
        loadSearch();
        return view;
    }

    /**
     * When intcheck is 3, neither the text button nor the keyboard action is wired, so the screen
     * shows but cannot search; any other value enables both triggers, and they behave the same.
     */
    private void loadSearch() {
        if (intcheck != 3) {
            txtSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progess_Search.setVisibility(View.VISIBLE);
                    search();
                }
            });
            edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard search action is consumed; returning false for any other
                    // action leaves it to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        progess_Search.setVisibility(View.VISIBLE);
                        search();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void search() {
        // Cleared and notified before the empty-keyword check, so the old rows leave at once on
        // both paths.
        list_Search.clear();
        adapter_Search.notifyDataSetChanged();
        String keyword = edtSearch.getText().toString().trim();
        if (keyword.isEmpty()) {
            progess_Search.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), "Vui lòng nhập tên truyện", Toast.LENGTH_SHORT).show();
        } else {
            AsyncHttpClient client = new AsyncHttpClient();
            // The keyword is appended as typed, after trimming; each parsed response replaces the
            // rows, so of two pending requests the one answered last is shown.
            client.get(domainSearch + keyword, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.d("zzz", "onFailure: search failure");
                    progess_Search.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        Log.d("zzz", "onSuccess: plllllll");
                        if (responseString != null) {
                            Document document = Jsoup.parse(responseString);
                            // Takes the first element carrying both classes "listing" and "items";
                            // if none exists get(0) throws and the catch below hides the spinner.
                            Element element = document.getElementsByClass("listing items").get(0);
                            Elements elements = element.getElementsByTag("li");
                            // The list is cleared again because a response for another query may
                            // have filled it since search emptied it.
                            list_Search.clear();
                            for (Element e : elements) {
                                // text() of an empty match set is an empty string, so a missing
                                // name or date element never stops the loop.
                                String nameComic = e.getElementsByClass("name").text();
                                // Each li must contain at least one anchor and a "picture" element
                                // holding an img; one item missing them stops the loop, and the
                                // catch below shows the earlier rows and hides the spinner.
                                String href = e.getElementsByTag("a").get(0).attr("href");
                                String img = e.getElementsByClass("picture").get(0).getElementsByTag("img").get(0).attr("src");
                                String timeago = e.getElementsByClass("date").text();
                                list_Search.add(new Object_ItemList_ActivityMain1911(img, nameComic, timeago, href));
                                Log.d("zzz", "onSuccess: rrrrrrrrrr" + href + "    " + timeago);
                            }
                            Log.d("zzz", "onSuccess: bbbbbbb");
                            // The spinner is hidden and the adapter notified only once the whole
                            // page has parsed; the catch does the same for a partly filled list.
                            progess_Search.setVisibility(View.INVISIBLE);
                            adapter_Search.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        progess_Search.setVisibility(View.INVISIBLE);
                        adapter_Search.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
