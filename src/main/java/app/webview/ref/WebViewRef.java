package app.webview.ref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Weak reference to a WebView.
 */
public class WebViewRef extends WeakReference<WebView> {

    /**
     * Holds the WebView weakly; get() returns null once the view has been collected.
     */
    public WebViewRef(WebView webView) {
        super(webView);
    }
}
