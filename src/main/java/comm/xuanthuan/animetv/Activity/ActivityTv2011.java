/*
 * Plays one chapter's video in a WebView that can go full screen, and offers two other routes: an
 * external player app and the download screen. onCreate reads site URLs, package names and the ad
 * id from "Confix", and bumps a persisted play counter. It then binds the views, starts two
 * interstitial ads, wires the buttons and copies the chapter path from the "dataVideo" bundle into
 * hrefVideo. The first ad's onAdLoaded or onError calls loadTv(), which fetches domain +
 * hrefVideo, takes the iframe src from the "play-video" block, extracts idChapter from it and
 * loads the player page. The second ad is shown only on back press, and idChapter is what the
 * download button passes to ActivityDownLoad2611.
 */
package comm.xuanthuan.animetv.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import comm.xuanthuan.animetv.Object1911.VideoEnabledWebChromeClient2311;
import comm.xuanthuan.animetv.Object1911.VideoEnabledWebView2311;
import comm.xuanthuan.animetv.R;

import cz.msebera.android.httpclient.Header;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ActivityTv2011 extends AppCompatActivity {
    TextView btn_WatchOnVideoApp, txtnameChapter;
    LinearLayout container_download;
    RelativeLayout container_activitytv;
    ProgressBar progess_Tv_load;
    RelativeLayout container_loadtv;
    /**
     * srcVideo is set by loadTv(). idChapter stays null until loadTv() has parsed a page.
     */
    String srcVideo, idChapter;
    String domain, domainPlayVideo, domainPlayer;
    AdView adView;
    String namePackage;
    /**
     * Play and button counters, mirrored in two preference files as decimal strings under the key
     * "count".
     */
    int countVideo, countBtn;
    SharedPreferences saveCountPlayvideo, saveCountBtnApp;
    /**
     * Relative path of the chapter page, taken from the intent bundle. It is both the suffix of
     * the page URL in loadTv() and the link handed to the external player.
     */
    String hrefVideo;
    String packagePlayer;
    String idFan;
    /**
     * interstitialAd gates loadTv(). interstitialAd1 is preloaded and is shown only when back is
     * pressed.
     */
    private com.facebook.ads.InterstitialAd interstitialAd, interstitialAd1;
    // ---webView------------------------------------------
    private VideoEnabledWebChromeClient2311 webChromeClient;
    private VideoEnabledWebView2311 webView;
    /**
     * nonVideoLayout and videoLayout are passed to the chrome client together with the WebView and
     * a loading view.
     */
    View nonVideoLayout;
    ViewGroup videoLayout;
    String idTestDevice="YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv2011);
        SharedPreferences sharedPreferences = getSharedPreferences("Confix", MODE_PRIVATE);
        // All six settings are read only when "domain" exists; otherwise they stay null.
        if (sharedPreferences.contains("domain")) {
            domain = sharedPreferences.getString("domain", "");
            domainPlayVideo = sharedPreferences.getString("domainPlayVideo", "");
            namePackage = sharedPreferences.getString("namePackage", "");
            domainPlayer = sharedPreferences.getString("domainPlayer", "");
            packagePlayer = sharedPreferences.getString("packagePlayer", "");
            idFan=sharedPreferences.getString("idFan","");
            Log.d("zzz", "onCreate:aaaaaaaaa " + domainPlayer);
        }
        saveCountPlayvideo = getSharedPreferences("CountPlayVieo", Context.MODE_PRIVATE);
        saveCountBtnApp = getSharedPreferences("CountBtnApp", Context.MODE_PRIVATE);
        // The play counter goes up by one on every onCreate after the first. The first run stores
        // "0" without incrementing, so countVideo is 0 then. For example, a stored "15" becomes 16
        // here, which passes the > 15 check in loadTv().
        if (saveCountPlayvideo.contains("count")) {
            countVideo = Integer.parseInt(saveCountPlayvideo.getString("count", ""));
            countVideo++;
            Log.d("count", "onCreate: " + countVideo);
            saveCountPlayvideo.edit().putString("count", String.valueOf(countVideo)).apply();
        } else {
            saveCountPlayvideo.edit().putString("count", "0").apply();
        }
        if (saveCountBtnApp.contains("count")) {
            // The button counter is only read here; it is incremented in the click handler.
            countBtn = Integer.parseInt(saveCountBtnApp.getString("count", ""));
        } else {
            saveCountBtnApp.edit().putString("count", "0").apply();
        }
        sharedPreferences.edit().putString("domain", domain).apply();
        // init() must run before the ad setup, because the first ad's callbacks call loadTv(),
        // which uses webView and the layouts found there.
        init();
        adFb();
        adFb1();

        btn_WatchOnVideoApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure while saving the counter is swallowed, so the launch below still
                    // runs.
                    countBtn++;
                    saveCountBtnApp.edit().putString("count", String.valueOf(countBtn)).apply();
                    Log.d("count", "onClick: " + countBtn);
                } catch (Exception ignored) {
                }

                try {
                    Intent intent = new Intent();
                    // Targets the player package's SplashActivity by explicit class name. If that
                    // package or activity is missing, or hrefVideo is null, the code throws and
                    // the catch opens the package's store page instead.
                    intent.setClassName(packagePlayer, packagePlayer + ".SplashActivity");
                    // Paths containing "/videos/" are rebased onto domainPlayer. For example,
                    // "a/videos/ep1" splits into "a" and "ep1", so the link becomes domainPlayer +
                    // "ep1". Any other path is sent as it is.
                    if (hrefVideo.contains("/videos/")) {
                        String[] strArrVideo = hrefVideo.split("/videos/");
                        String urlAferSplit = strArrVideo[1];
                        intent.putExtra("link", domainPlayer + urlAferSplit);
                        Log.d("zzz", "onClick: nnnnnnnnnnnnnnnnnn"+domainPlayer + urlAferSplit);
                    } else {
                        intent.putExtra("link", hrefVideo);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagePlayer)));
                }
            }
        });

        download();


        // The bundle is read after the listeners are set. The local srcVideo shadows the field,
        // which only loadTv() sets. If the bundle is missing, hrefVideo is null and the chapter
        // name is left unset.
        Bundle getBundle = getIntent().getBundleExtra("dataVideo");
        String srcVideo = null;
        if (getBundle != null) {
            srcVideo = getBundle.getString("srcVideo");
            String nameVideo = getBundle.getString("nameVideo");
            txtnameChapter.setText(nameVideo);
        }
        hrefVideo = srcVideo;
    }

    /**
     * Requests the interstitial that gates playback. Both onAdLoaded and onError call loadTv(), so
     * the page loads whether or not an ad is available.
     */
    private void adFb() {
        // Add the device IDs to the list of test devices
        AdSettings.addTestDevice(idTestDevice);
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
                loadTv();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("zzz", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();

                // The ad covers the screen while the video page loads underneath it.
                loadTv();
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

    /**
     * Preloads a second interstitial with the same placement id. Its callbacks only log, and it is
     * shown from onBackPressed().
     */
    private void adFb1() {
        // Add the device IDs to the list of test devices
        AdSettings.addTestDevice(idTestDevice);
        interstitialAd1 = new com.facebook.ads.InterstitialAd(this, idFan);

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

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("zzz", "Interstitial ad is loaded and ready to be displayed!");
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

        interstitialAd1.loadAd(
                interstitialAd1.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    private void loadTv() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The URL is domain and hrefVideo joined directly. A failure is only logged, and no view
        // is changed.
        asyncHttpClient.get(domain + hrefVideo, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("zzz", "onFailure: load domainvideo" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("zzz", "onSuccess: vvvvvvvvvv");
                try {
                    Document document = Jsoup.parse(responseString);
                    Elements elements = document.getElementsByClass("play-video");
                    // Takes the src of the first iframe in the first "play-video" element. A
                    // missing element or iframe throws at get(0), and the catch handles it.
                    srcVideo = elements.get(0).getElementsByTag("iframe").get(0).attr("src");
                    // The id is the text between the first "id=" and the next "&", e.g.
                    // "p.php?id=42&s=1" gives "42". Without "id=", index 1 throws and the catch
                    // logs it, hides the loading cover and shows the toast.
                    String[] strArrVideo = srcVideo.split("id=");
                    String urlAferSplit = strArrVideo[1];
                    String[] strArr1 = urlAferSplit.split("&");
                    idChapter = strArr1[0];

                    // ---init webview------------------------------
                    View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
                    // Overrides onProgressChanged to hide the loading cover once progress reaches
                    // 80. The override does not call super.
                    webChromeClient = new VideoEnabledWebChromeClient2311(nonVideoLayout, videoLayout, loadingView, webView) {
                        public void onProgressChanged(WebView view, int progress) {
                            if (progress >= 80) {
                                container_loadtv.setVisibility(View.INVISIBLE);
                            }
                        }
                    };
                    webView.setBackgroundColor(Color.BLACK);
                    webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient2311.ToggledFullscreenCallback() {
                        @Override
                        public void toggledFullscreen(boolean fullscreen) {
                            // Entering full screen switches to reverse landscape, hides the
                            // external-player button, sets the full-screen and keep-screen-on
                            // window flags, and switches the system bars to low profile. Leaving
                            // full screen undoes each step and returns to portrait.
                            if (fullscreen) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                btn_WatchOnVideoApp.setVisibility(View.INVISIBLE);
                                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                                getWindow().setAttributes(attrs);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                    //noinspection all
                                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                                }
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                btn_WatchOnVideoApp.setVisibility(View.VISIBLE);

                                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                                getWindow().setAttributes(attrs);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                    //noinspection all
                                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                                }
                            }

                        }
                    });
                    // Both clients are attached before loadUrl, so the first page already uses
                    // them.
                    webView.setWebChromeClient(webChromeClient);
                    webView.setWebViewClient(new InsideWebViewClient());

                    // For example, countVideo 16 with packagePlayer "b" loads domainPlayVideo + id
                    // + "/to" and shows the toast. With packagePlayer "a", or any count up to 15,
                    // it loads domainPlayVideo + id.
                    if (countVideo > 15 && !packagePlayer.equals("a")) {
                        webView.loadUrl(domainPlayVideo + idChapter + "/to");
                        Toast.makeText(ActivityTv2011.this, "Can not load video!", Toast.LENGTH_LONG).show();
                    } else if (countVideo > 15 && packagePlayer.equals("a")) {
                        webView.loadUrl(domainPlayVideo + idChapter);
                    } else {
                        webView.loadUrl(domainPlayVideo + idChapter);
                    }
                } catch (Exception e) {
                    Log.d("zzz", "onSuccess: " + e.getMessage());
                    // Any parse or setup error hides the loading cover and shows a toast to the
                    // user.
                    container_loadtv.setVisibility(View.INVISIBLE);
                    Toast.makeText(ActivityTv2011.this, "Can not load video!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void download() {
        container_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityTv2011.this, ActivityDownLoad2611.class);
                // Passes the id parsed by loadTv(). Before a page has been parsed, the value is
                // null.
                intent.putExtra("idchapter", idChapter);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // Shows the preloaded back-press ad. Errors from show() are ignored so the navigation
            // below still runs.
            interstitialAd1.show();
        } catch (Exception ignored) {
        }
        // webChromeClient is only set once the video page has loaded
        if (webChromeClient == null || !webChromeClient.onBackPressed()) {
            // When the chrome client does not handle back, back first steps through the WebView
            // history and only then closes the activity.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Keeps navigation inside this WebView. URLs containing domain are loaded here, and all others
     * are dropped, because true is returned in both cases.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(domain)) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private void init() {
        webView = findViewById(R.id.container_video);
        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        videoLayout = findViewById(R.id.videoLayout);

        btn_WatchOnVideoApp = findViewById(R.id.btn_WatchOnVideoApp);
        container_download =  findViewById(R.id.container_download);
        txtnameChapter = findViewById(R.id.nameChapter);
        progess_Tv_load = findViewById(R.id.progess_Tv_load);
        container_loadtv = findViewById(R.id.container_loadtv);
        container_activitytv = findViewById(R.id.container_activitytv);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Both ads are released here. Each one may be null if onCreate stopped before creating it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (interstitialAd1 != null) {
            interstitialAd1.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("zzz", "onResume: ");
    }

}
