package comm.xuanthuan.animetv.Object1911;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's fullscreen video: the custom view goes into videoLayout while nonVideoLayout is
 * hidden, and back (onBackPressed) or the page itself leaves fullscreen again.
 */
public class VideoEnabledWebChromeClient2311 extends WebChromeClient {
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    View nonVideoLayout;
    ViewGroup videoLayout;
    View loadingView;
    View videoView;
    CustomViewCallback videoViewCallback;
    ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient2311(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView2311 webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The callback is kept so onHideCustomView can tell the page that fullscreen ended.
        videoView = view;
        videoViewCallback = callback;
        // Hidden before videoLayout is shown, as a layout may use one view for both.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        // MATCH_PARENT makes the video fill videoLayout.
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        // Fires only after the views are swapped; the callback is optional.
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // The page may ask to hide when nothing is shown or ask twice; then no layout or callback
        // is touched.
        if (videoView == null) {
            return;
        }
        videoLayout.setVisibility(View.INVISIBLE);
        // Layouts are restored before the page is told, and the fields are cleared afterwards.
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        // Cleared, so a second hide does nothing and onBackPressed returns false.
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a loadingView the default WebChromeClient view is used.
        if (loadingView == null) {
            return super.getVideoLoadingProgressView();
        }
        loadingView.setVisibility(View.VISIBLE);
        return loadingView;
    }

    /**
     * Leaves fullscreen and returns true when a video was fullscreen, else returns false.
     */
    public boolean onBackPressed() {
        // Not fullscreen: false lets the activity handle back itself.
        if (videoView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }
}
