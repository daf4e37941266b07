/*
 * Base for named actions that page script can trigger through the bridge, and for sending results
 * back into the page. Each action gets its Context, Handler, WebView and fragment through the
 * setters before use. execute handles an incoming call. sendCallback wraps a payload as JSON under
 * the action's name, escapes it into a single-quoted script literal, and passes the evaluation to
 * HandlerUtils.post with the bound handler.
 */
package app.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import app.media.fragment.WebViewFragment;
import app.ui.dimen.HandlerUtils;
import app.ui.dimen.JsonUtil;
import app.ui.dimen.Logger;

public abstract class JsAction {

    public Context context;
    public Handler handler;
    public WebView webView;
    public WebViewFragment fragment;

    public abstract JsActionName getActionName();

    /**
     * Receives the message's data string plus its sync and return flags as the page sent them; the
     * returned string goes back to the script as the bridge call's result.
     */
    public abstract String execute(String data, boolean sync, boolean returnValue);

    public void sendCallback(Object data) {
        // Builds a call to window.legends_callback whose one string argument is the escaped JSON.
        final String script = String.format("javascript:window.legends_callback('%s');", escapeJsString(buildMessage(data)));
        Logger.log("js", script);
        // Evaluation is posted rather than run here, and the webView field is read again inside
        // the runnable, so a view cleared in between is skipped.
        HandlerUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                WebView view = webView;
                if (view != null) {
                    view.evaluateJavascript(script, null);
                }
            }
        });
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * code carries this action's name. A String payload is stored unchanged and any other object
     * is serialised to JSON first, so the result is JSON that holds data as a nested string.
     */
    public String buildMessage(Object data) {
        JsMessage message = new JsMessage();
        message.code = getActionName().name();
        if (data instanceof String) {
            message.data = data.toString();
        } else {
            message.data = JsonUtil.toJson(data);
        }
        return JsonUtil.toJson(message);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setFragment(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    public void release() {

    }

}
