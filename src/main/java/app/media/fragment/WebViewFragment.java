/*
 * Shows a web page in a WebView: launch packs a title and URL into a ServiceInfo for Navigator,
 * initPresenter exposes a JsBridge to page scripts and loads fragmentState.label, and
 * onViewCreated applies WebView settings and clients. Two empty hooks, onWebSettingsConfigured and
 * onPageLoaded, let subclasses add settings or react to finished loads. Back navigation walks the
 * WebView history before finishing the activity, and onDestroy tears down the WebView and then the
 * bridge.
 */
package app.media.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.WebViewBinding;
import app.mvp.presenter.WebFragmentHost;
import app.ui.base.StatefulFragment;
import app.model.ServiceInfo;
import app.melon.presenter.FavoritePresenter;
import app.ui.dimen.Logger;
import app.ui.dimen.Navigator;
import app.jsbridge.JsBridge;

public class WebViewFragment extends StatefulFragment<FavoritePresenter, WebViewBinding> implements WebFragmentHost {
    /**
     * Kept as a field so subclasses can adjust it in onWebSettingsConfigured.
     */
    public WebSettings settings;

    @Override
    public String getPageName() {
        return "WebViewFragment";
    }

    public static void launch(Context context, String title, String url) {
        ServiceInfo info = new ServiceInfo();
        info.label = url;
        info.name = title;
        info.running = true;
        info.description = WebViewFragment.class.getName();
        Navigator.open(context, info);
    }

    /**
     * Created in initPresenter and destroyed in onDestroy.
     */
    public JsBridge jsBridge;

    /**
     * Hook run once the WebView settings are applied; nothing more is set by default.
     */
    public void onWebSettingsConfigured() {
    }

    /**
     * Hook run each time a page finishes loading.
     */
    public void onPageLoaded() {
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The bridge gets the activity, handler, WebView and this fragment, and is exposed to page
        // JavaScript under the name legends; adding it before loadUrl lets the loaded page see it.
        binding.root.addJavascriptInterface(jsBridge = new JsBridge().setContext(activity)
                .setHandler(mainHandler)
                .setWebView(binding.root)
                .setFragment(this)
                .bindComponents(), "legends");
        // Skips loading when the view is not bound.
        if (binding != null && binding.root != null)
            binding.root.loadUrl(fragmentState.label);
    }


    @Override
    public boolean onBackPressed() {
        // Returns true while history remains; on the first page it finishes the activity and
        // returns false.
        if (binding != null && binding.root != null && binding.root.canGoBack()) {
            binding.root.goBack();
            return true;
        }
        activity.finish();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Content is cleared, child views detached and loading stopped before destroy, because a
        // destroyed WebView must not be used again; the bridge is released after it.
        if (binding != null && binding.root != null) {
            binding.root.loadUrl("");
            binding.root.removeAllViews();
            binding.root.stopLoading();
            binding.root.destroy();
        }

        if (jsBridge != null)
            jsBridge.destroy();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hardware layer for the WebView's drawing.
        binding.root.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);//硬件加速

        settings = binding.root.getSettings();

        // Content and file URLs may load, but scripts running from file URLs get neither file nor
        // cross-origin access; those two setters exist only from Jelly Bean.
        settings.setAllowContentAccess(true);//使用 ContentProvider
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);//本地文件
            settings.setAllowUniversalAccessFromFileURLs(false);//跨域 js 本地协议
        }
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setDomStorageEnabled(true);
        // JavaScript must be on for page scripts to call the bridge.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);//适应PC
        // Every load goes to the network even though app cache and DOM storage are enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Runs after all defaults so a subclass's settings win.
        onWebSettingsConfigured();

        // All overrides but onPageFinished defer to the defaults; onPageFinished also runs
        // onPageLoaded.
        binding.root.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                onPageLoaded();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Console output and prompt messages are logged, then handled by the default client.
        binding.root.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.log(getClass(), "consoleMessage:" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Logger.log(getClass(), "message:" + message);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Logger.log(getClass(), "message:" + message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        });
    }
}
