/*
 * Lists the episodes of the title shown by the hosting ActivityDetail1911 and decides how a tapped
 * episode is played. The episode list comes from an HTML page parsed with Jsoup. For a fixed set
 * of title names that page is a bundled asset file; otherwise it is fetched from the activity's
 * href. A tap in check mode 3 opens a dialog that plays a YouTube id from HackSign chosen by row
 * position. Otherwise a "count" value stored under "CountBtnApp" picks between the in-app
 * ActivityTv2011 player and an external player package. The host activity must be an
 * ActivityDetail1911, since the code casts to it to read nameComic and href.
 */
package comm.xuanthuan.animetv.Fragment1911;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import comm.xuanthuan.animetv.Activity.ActivityDetail1911;
import comm.xuanthuan.animetv.Activity.ActivityTv2011;
import comm.xuanthuan.animetv.Adapter1911.Adapter_FmChapter1911;
import comm.xuanthuan.animetv.Object1911.GetFromAsset0712;
import comm.xuanthuan.animetv.Object1911.Object_Chapter1911;
import comm.xuanthuan.animetv.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Fragment_Chapter1911 extends Fragment {
    ListView lv_Fmchapter;
    ArrayList<Object_Chapter1911> list;
    Adapter_FmChapter1911 adapter;
    ProgressBar progess_Chapter_load;

    /**
     * Filled from "Confix" in onCreateView; domainPlayer and packagePlayer are used only by the
     * external-player branch of a tap.
     */
    int intcheck;
    String check, domainPlayer, packagePlayer;
    String srcVideo;
    SharedPreferences saveCountBtnApp;
    String countbtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter1911, container, false);
        lv_Fmchapter = view.findViewById(R.id.lv_Fmchapter);
        progess_Chapter_load = view.findViewById(R.id.progess_Chapter_load);

        list = new ArrayList<>();
        adapter = new Adapter_FmChapter1911(R.layout.item_chapter1911, getActivity(), list);
        lv_Fmchapter.setAdapter(adapter);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Confix", getActivity().MODE_PRIVATE);
        // Values are read only when "domain" is stored; otherwise intcheck stays 0 and taps take
        // the count-based path.
        if (sharedPreferences.contains("domain")) {
            domainPlayer = sharedPreferences.getString("domainPlayer", "");
            packagePlayer = sharedPreferences.getString("packagePlayer", "");
            check = sharedPreferences.getString("check", "");
            intcheck = Integer.parseInt(check);
        }


        lv_Fmchapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Mode 3 never touches the count preference and always goes through the YouTube
                // dialog.
                if (intcheck != 3) {
                    saveCountBtnApp = getActivity().getSharedPreferences("CountBtnApp", getActivity().MODE_PRIVATE);

                    // With no stored count, the tap falls through to the in-app player below.
                    if (saveCountBtnApp.contains("count")) {

                        countbtn = saveCountBtnApp.getString("count", "");

                        // The count is stored as a string; "6" gives 6, which is above 5 and hands
                        // off to the external player, while "5" still opens ActivityTv2011.
                        int count = Integer.parseInt(countbtn);
                        Log.d("count", "onItemClick: " + count);
                        // After enough uses, hand playback over to the external player app
                        if (count > 5) {
                            try {
                                Intent LaunchIntent = new Intent();
                                // The target is the class packagePlayer + ".SplashActivity" inside
                                // packagePlayer; if it cannot be started, the catch below opens
                                // the market details page for that package instead.
                                LaunchIntent.setClassName(packagePlayer, packagePlayer + ".SplashActivity");
                                // For links containing "/videos/", only the segment after the
                                // first "/videos/" is kept and appended to domainPlayer. A link
                                // ending in "/videos/ep-1" sends domainPlayer + "ep-1"; other
                                // links are passed unchanged.
                                if (list.get(position).getHref().contains("/videos/")) {
                                    String id1 = list.get(position).getHref().split("/videos/")[1];
                                    LaunchIntent.putExtra("link", domainPlayer + id1);
                                } else {
                                    LaunchIntent.putExtra("link", list.get(position).getHref());
                                }
                                // Needed because the launched activity belongs to another package
                                // and is started as its own task.
                                LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(LaunchIntent);

                            } catch (Exception e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagePlayer)));
                            }
                        } else {
                            Intent i = new Intent(getActivity(), ActivityTv2011.class);
                            Bundle b = new Bundle();
                            b.putString("srcVideo", list.get(position).getHref());
                            b.putString("nameVideo", list.get(position).getName());
                            i.putExtra("dataVideo", b);
                            startActivity(i);
                        }

                    } else {
                        // Same extras as the branch above; ActivityTv2011 reads them from the
                        // "dataVideo" bundle.
                        Intent i = new Intent(getActivity(), ActivityTv2011.class);
                        Bundle b = new Bundle();
                        b.putString("srcVideo", list.get(position).getHref());
                        b.putString("nameVideo", list.get(position).getName());

                        i.putExtra("dataVideo", b);
                        startActivity(i);
                    }
                } else {
                    dialog(position);
                }
            }


        });
        // The title checks run in order and the first match wins. The matches are case-sensitive,
        // so ".Hack" and ".hack" differ, and the Roots entry needs an exact equals while the rest
        // use contains. Each match parses a bundled asset instead of going to the network.
        if (((ActivityDetail1911) this.getActivity()).nameComic.contains(".Hack//Sign")) {
            loadChapterhtml(GetFromAsset0712.getFromAssets("HackSign.txt", getActivity()));

        } else {
            if (((ActivityDetail1911) this.getActivity()).nameComic.equals(".hack//Roots Episode 26")) {
                loadChapterhtml(GetFromAsset0712.getFromAssets("hackRoots.txt", getActivity()));

            } else {
                if (((ActivityDetail1911) this.getActivity()).nameComic.contains(".hack//Quantum")) {
                    loadChapterhtml(GetFromAsset0712.getFromAssets("hackQuantum.txt", getActivity()));

                } else {
                    if (((ActivityDetail1911) this.getActivity()).nameComic.contains(".hack//Liminality")) {
                        loadChapterhtml(GetFromAsset0712.getFromAssets("hackLiminality.txt", getActivity()));

                    } else {
                        if (((ActivityDetail1911) this.getActivity()).nameComic.contains(".hack//Legend of the Twilight")) {
                            loadChapterhtml(GetFromAsset0712.getFromAssets("hackLegendoftheTwilight.txt", getActivity()));

                        } else {
                            if (((ActivityDetail1911) this.getActivity()).nameComic.contains(".hack//G.U. Trilogy")) {
                                loadChapterhtml(GetFromAsset0712.getFromAssets("hackG.U.Trilogy.txt", getActivity()));

                            } else {
                                if (((ActivityDetail1911) this.getActivity()).nameComic.contains(".Hack//G.U. Returner")) {
                                    loadChapterhtml(GetFromAsset0712.getFromAssets("HackG.U.Returner.txt", getActivity()));

                                } else {
                                    if (((ActivityDetail1911) this.getActivity()).nameComic.contains("Hacka Doll The Animation")) {
                                        loadChapterhtml(GetFromAsset0712.getFromAssets("HackaDollTheAnimation.txt", getActivity()));

                                    } else {
                                        if (((ActivityDetail1911) this.getActivity()).nameComic.contains(".hack//The Movie: Sekai no Mukou ni")) {
                                            loadChapterhtml(GetFromAsset0712.getFromAssets("hackTheMovieSekainoMukouni.txt", getActivity()));

                                        } else {
                                            // Every other title loads its episode page over HTTP.
                                            loadChapterComic();

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        return view;
    }

    /**
     * Fetches the title page stored on the host activity; on failure the progress bar is hidden.
     */
    public void loadChapterComic() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // The URL is read from the host activity when the request starts, so the fragment must
        // still be attached.
        httpClient.get(((ActivityDetail1911) this.getActivity()).href, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    // loadChapterhtml catches its own exceptions, so this outer catch sees nothing
                    // from parsing.
                    loadChapterhtml(s);

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // On failure the list stays empty; only the spinner is hidden.
                progess_Chapter_load.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void loadChapterhtml(String s) {
        try {
            Document document = Jsoup.parse(s);
            // Any missing element throws and ends parsing at that point; the catch below shows
            // whatever items were already added.
            Elements elements = document.getElementsByClass("listing items lists").get(0).getElementsByTag("li");
            for (Element e : elements) {
                String hrefChapter = e.getElementsByTag("a").get(0).attr("href");
                String name = e.getElementsByClass("name").text();
                String time = e.getElementsByClass("date").text();
                list.add(new Object_Chapter1911(name, time, hrefChapter));

            }
            if (list != null) {
                progess_Chapter_load.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            }
            // The player iframe is read after the list is shown; when the page has no play-video
            // element this throws, and the catch repeats the hide and notify without losing rows.
            srcVideo = document.getElementsByClass("play-video").get(0).getElementsByTag("iframe").get(0).attr("src");
        } catch (Exception e) {
            progess_Chapter_load.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();

        }

    }
    /**
     * YouTube ids picked by row position in dialog. There are 19 entries, indices 0 to 18, so a
     * tap on a later row falls back to the fixed id in the positive button.
     */
    String[] HackSign = {"SxEkQ7iH_YA",
            "DG9t9NBR-4k",
            "UNuJmQeMwJI",
            "8LHq9rhCIAA",
            "akRfmEK3yak",
            "ld7mboHYnsg",
            "6sHKr-SalFs",
            "DG9t9NBR-4k",
            "RHkZgwl_phzA",
            "8LHq9rhCIAA",
            "akRfmEK3yak",
            "ld7mboHYnsg",
            "6sHKr-SalFs",
            "DG9t9NBR-4k",
            "RHkZgwl_phzA",
            "8LHq9rhCIAA",
            "akRfmEK3yak",
            "ld7mboHYnsg",
            "6sHKr-SalFs"};
    /**
     * The dialog is not cancelable, so only Cancel or OPEN YOUTUBE closes it.
     */
    private void dialog(int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Open Youtube app to watch anime online ");
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton("OPEN YOUTUBE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // An index past the array end throws ArrayIndexOutOfBoundsException, which
                    // lands in the fallback below.
                    watchYoutubeVideo(HackSign[position]);

                } catch (Exception e) {
                    watchYoutubeVideo("akRfmEK3yak");
                }
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    public void watchYoutubeVideo(String id) {
        // The app scheme is tried first; when no activity handles it, ActivityNotFoundException
        // sends the same id to the web watch URL.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }
}
