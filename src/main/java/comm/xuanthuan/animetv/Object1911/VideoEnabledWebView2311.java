package comm.xuanthuan.animetv.Object1911;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the player screens; VideoEnabledWebChromeClient2311 shows its fullscreen video.
 */
public class VideoEnabledWebView2311 extends WebView {
    /**
     * Constructors for creation in code and inflation from XML, with or without a style.
     */
    public VideoEnabledWebView2311(Context context) {
        super(context);
    }

    public VideoEnabledWebView2311(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView2311(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
