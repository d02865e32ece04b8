/*
 * Shows the file details and download links for one chapter. onCreate reads the download base URL
 * and the ad placement id from the "Confix" preferences, binds the views, then requests an
 * interstitial ad. Both onAdLoaded and onError call loadDownload(), so the page is fetched only
 * once the ad request has settled. loadDownload() appends the "idchapter" intent extra to the base
 * URL and fetches the page asynchronously. It parses the HTML with Jsoup, fills the name, size,
 * resolution and duration labels, and appends one entry per download block to the list behind the
 * adapter. The progress views are hidden after a successful response, a parse error or a failed
 * request.
 */
package comm.xuanthuan.animetv.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import comm.xuanthuan.animetv.Adapter1911.Adapter_Download2611;
import comm.xuanthuan.animetv.Object1911.Object_Download2611;
import comm.xuanthuan.animetv.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ActivityDownLoad2611 extends AppCompatActivity {
    ListView lv_download;
    TextView txtFileName, txtSize, txtRes, txtDuration;
    Adapter_Download2611 adapter_download2611;
    /**
     * Backing list shared with the adapter. Entries are only appended in the response handler, and
     * the adapter is notified after that.
     */
    ArrayList<Object_Download2611> list_download;
    ProgressBar progess_down_load;
    RelativeLayout container_download_progess;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Set only when "Confix" holds "domainDownload". idFan is read under the same check, so both
     * fields are either read together or both left null.
     */
    String domainDownload, idFan;
    String idTestDevice = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load2611);
        SharedPreferences sharedPreferences=getSharedPreferences("Confix",MODE_PRIVATE);
        if (sharedPreferences.contains("domainDownload")){
            domainDownload=sharedPreferences.getString("domainDownload","");
            idFan=sharedPreferences.getString("idFan","");
        }
        init();
        // Must run after init(), because the ad callbacks call loadDownload(), which uses the list
        // view and list.
        adFb();
    }

    private void init() {
        lv_download = findViewById(R.id.lv_Download);
        txtFileName = findViewById(R.id.fileName_down);
        txtSize = findViewById(R.id.size_down);
        txtDuration = findViewById(R.id.duration_down);
        txtRes = findViewById(R.id.res_down);
        list_download = new ArrayList<>();
        progess_down_load = findViewById(R.id.progess_down_load);
        container_download_progess = findViewById(R.id.container_download_progess);
    }

    /**
     * Requests a single interstitial. The listener, not a user action, starts the page fetch once
     * the ad request ends.
     */
    private void adFb() {
        // Add the device IDs to the list of test devices
        AdSettings.addTestDevice(idTestDevice);
        // The Audience Network SDK is initialised before the interstitial below is created.
        AudienceNetworkAds.initialize(this);
        interstitialAd = new com.facebook.ads.InterstitialAd(this, idFan);

        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("zzz", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("zzz", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("zzz", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // A failed ad still loads the links, so an ad error never blocks the page.
                loadDownload();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("zzz", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();

                // The ad is shown and the fetch starts straight away, so the links load behind the
                // ad.
                loadDownload();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("zzz", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("zzz", "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    private void loadDownload() {
        try {
            // A new adapter is set on each call but bound to the same list_download instance, so
            // items added later appear after notifyDataSetChanged().
            adapter_download2611=new Adapter_Download2611(R.layout.item_lv_download2611,this,list_download);
            lv_download.setAdapter(adapter_download2611);
            final String idFilm_Chapter = getIntent().getStringExtra("idchapter");
            // The chapter id is appended with no separator. For example, base "B/" and id "123"
            // give "B/123", so the stored base must already end the way the server expects.
            final String domain_download=domainDownload+idFilm_Chapter;

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.get(domain_download, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (responseString != null) {
                        try {
                            Document document = Jsoup.parse(responseString);
                            // getElementById returns null when the id is absent, so the catch
                            // below skips the whole update and hides the progress view.
                            String title = document.getElementById("title").text();
                            String duration = document.getElementById("duration").text();
                            Elements elements = document.getElementsByClass("sumer_l");
                            // Only the first "sumer_l" block is read. If there is none, get(0)
                            // throws and the catch hides the progress views.
                            Elements elementPer = elements.get(0).getElementsByTag("li");
                            for (Element item : elementPer) {
                                // Each li carries a label, and only "Size:" and "Res:" are used.
                                // Both read their value from an element with id "filesize" inside
                                // that li.
                                String labelS = item.getElementsByTag("label").text();
                                if (labelS.equals("Size:")) {
                                    String size = item.getElementById("filesize").text();
                                    txtSize.setText(" Size: " + size);
                                } else if (labelS.equals("Res:")) {
                                    String res = item.getElementById("filesize").text();
                                    txtRes.setText(" Res: " + res);
                                }

                            }
                            txtFileName.setText(" File name: " + title);
                            txtDuration.setText(" Duration: " + duration);

                            Elements elements1 = document.getElementsByClass("dowload");
                            // Each "dowload" element contributes the text and href of its first
                            // anchor. An element with no anchor makes get(0) throw, which ends the
                            // loop and jumps to the catch before notifyDataSetChanged() runs.
                            for (Element element : elements1) {
                                String nameDown = element.getElementsByTag("a").get(0).text();
                                String linkDown = element.getElementsByTag("a").get(0).attr("href");
                                list_download.add(new Object_Download2611(nameDown,linkDown));
                                Log.d("zzz", "onSuccess: down   "+nameDown+"......."+linkDown);
                            }
                            if (list_download != null) {
                               // Tells the adapter about the entries appended above, then hides
                               // the spinner and its container.
                               adapter_download2611.notifyDataSetChanged();
                                progess_down_load.setVisibility(View.INVISIBLE);
                                container_download_progess.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception ignored) {
                            // Any parse error hides the progress views without a message, and the
                            // labels already set are kept.
                            progess_down_load.setVisibility(View.INVISIBLE);
                            container_download_progess.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A network or HTTP error hides the progress views and shows a toast, and
                    // nothing is added to the list.
                    progess_down_load.setVisibility(View.INVISIBLE);
                    container_download_progess.setVisibility(View.INVISIBLE);
                    Toast.makeText(ActivityDownLoad2611.this, "Can not load download links!", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ignored) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial. The null check covers an activity destroyed before adFb()
        // created it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
