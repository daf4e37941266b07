/*
 * Object exposed to page script that routes its calls to registered actions. The host sets the
 * context, handler, WebView and fragment, then calls bindComponents to copy them into every
 * action. invoke parses each incoming JSON message, looks up the action by its code and returns
 * whatever execute returns. destroy releases all actions.
 */
package app.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.detail.DetailScreen;
import app.media.fragment.WebViewFragment;
import app.ui.dimen.JsonUtil;

import java.util.Collection;
import java.util.HashMap;

public class JsBridge {

    public static final String TAG = "b";
    public Context context;
    public Handler handler;
    public WebView webView;
    public WebViewFragment fragment;

    /**
     * Keyed by the name of the action's enum constant; registering a second action with the same
     * name replaces the first.
     */
    public HashMap<String, JsAction> actions = new HashMap<>();

    public JsBridge() {
        registerAction(new DetailScreen());
    }

    public void registerAction(JsAction action) {
        actions.put(action.getActionName().name(), action);
    }

    /**
     * Copies the fields as they stand now, so setters called after this do not reach the actions.
     */
    public JsBridge bindComponents() {
        try {
            Collection<JsAction> values = actions.values();
            for (JsAction value : values) {
                value.setContext(context);
                value.setWebView(webView);
                value.setHandler(handler);
                value.setFragment(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    public void destroy() {
        try {
            Collection<JsAction> values = actions.values();
            for (JsAction value : values) {
                value.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public JsBridge setContext(Context context) {
        this.context = context;
        return this;
    }

    public JsBridge setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public JsBridge setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    public JsBridge setFragment(WebViewFragment fragment) {
        this.fragment = fragment;
        return this;
    }

    /**
     * Called from page script; null is returned when parsing yields null or the code matches no
     * action.
     */
    @JavascriptInterface
    public String invoke(String message) {
        JsMessage jsMessage = JsonUtil.fromJson(message, JsMessage.class);
        if (jsMessage == null) {
            return null;
        }
        JsAction action = actions.get(jsMessage.code);
        if (action == null) {
            return null;
        }
        return action.execute(jsMessage.data, jsMessage.sync, jsMessage.returnValue);
    }

}
