/*
 * Shows one web page in a WebView that can switch its video to full screen, with a title above it.
 * `onCreate` finds the views, then reads `href` and `name` from the "dataTvdemo" bundle extra,
 * loads `href` and shows `name`. The chrome client hides the loading container once progress
 * reaches 80. Its fullscreen callback flips orientation, window flags and system UI between
 * landscape full screen and portrait. Back presses go first to the chrome client, then to the
 * WebView's history, and only then to the default handling.
 */
package comm.xuanthuan.animetv.Activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import comm.xuanthuan.animetv.Object1911.VideoEnabledWebChromeClient2311;
import comm.xuanthuan.animetv.Object1911.VideoEnabledWebView2311;
import comm.xuanthuan.animetv.R;

public class Activity_TvDemo3011 extends AppCompatActivity {
    private VideoEnabledWebView2311 webView;
    private VideoEnabledWebChromeClient2311 webChromeClient;
    View nonVideoLayout;
    ViewGroup videoLayout;
    RelativeLayout containerTvdemo;
    TextView txt_nameVideoDemo;
    /**
     * Both come from the "dataTvdemo" bundle in `start`; `href` is the address handed to
     * `loadUrl`.
     */
    String href,name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__tv_demo3011);
        // `init` must run before `start`, because `loadTv` and the title update use the views it
        // looks up.
        init();
        start();
    }

    private void start() {
        Bundle bundle=getIntent().getBundleExtra("dataTvdemo");
        // With no "dataTvdemo" extra nothing is loaded and the title keeps whatever the layout
        // gives it.
        if (bundle!=null){
            href=bundle.getString("href");
            name=bundle.getString("name");
            loadTv();
            txt_nameVideoDemo.setText(name);
        }

    }

    private void loadTv() {
        try {
            // Inflated with no parent and handed to the chrome client together with both layouts
            // and the WebView.
            View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

            webChromeClient = new VideoEnabledWebChromeClient2311(nonVideoLayout, videoLayout, loadingView, webView)
            {
                // Hide the loading overlay once the page is mostly loaded
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The container is only ever hidden here and never shown again, so later page
                    // loads show no loading view.
                    if (progress >= 80) {
                        containerTvdemo.setVisibility(View.INVISIBLE);
                    }
                }
            };
            webView.setBackgroundColor(Color.BLACK);

            // Each flag change in the true branch is undone in the false branch, so toggling back
            // restores portrait and a normal window.
            webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient2311.ToggledFullscreenCallback() {
                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    if (fullscreen) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        // `|=` sets just these bits and keeps every other window flag that is
                        // already on.
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        // The attributes are a copy that has no effect until it is written back
                        // with `setAttributes`.
                        getWindow().setAttributes(attrs);
                        // `setSystemUiVisibility` with these flags needs API 14, so older devices
                        // skip only this step.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }

                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        // `&= ~` clears just the two bits that the fullscreen branch set.
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }

                }
            });

            // Both clients are attached before `loadUrl`, so progress and link handling apply from
            // the first page.
            webView.setWebChromeClient(webChromeClient);

            webView.setWebViewClient(new InsideWebViewClient());

            Log.d("demo","loadTv: "+href);
            webView.loadUrl(href);

        }catch (Exception e){

        }
    }

    private void init() {
        webView=findViewById(R.id.container_videodemo);
        nonVideoLayout=findViewById(R.id.nonVideoLayoutdemo);
        videoLayout=findViewById(R.id.nonVideoLayoutdemo);
        containerTvdemo=findViewById(R.id.container_loadtvdemo);
        txt_nameVideoDemo=findViewById(R.id.txt_nameVideoDemo);
    }

    // Keeps navigation inside the WebView
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this same view and returning true stops the system from passing
            // it to another app.
            view.loadUrl(url);
            return true;
        }
    }
    @Override
    public void onBackPressed()
    {
        // A false return means the chrome client did not use the press; the WebView then steps
        // back in its history if it can.
        if (!webChromeClient.onBackPressed())
        {
            if (webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                // Standard back button implementation (for example this could close the app)
                super.onBackPressed();
            }
        }
    }
}
