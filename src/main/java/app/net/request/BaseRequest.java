/*
 * Subclasses supply the path and the parsed type, and callers set params, context and callback
 * before execute. Execute signs the params, builds the url and posts through HttpClient. Every
 * outcome then passes through deliver, which checks the shared cancelled flag on the main thread.
 */
package app.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.net.callback.ApiCallback;
import app.net.callback.RequestListener;
import app.net.model.RequestParams;
import app.net.model.ResultData;
import app.ui.dimen.HashUtil;
import app.ui.dimen.JsonUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POST to the catalogue server. The answer is parsed into getResultType() and handed to the
 * callback on the main thread: onStart, then onSuccess or onError, then onComplete. A cancelled
 * request gets no callback.
 */
public abstract class BaseRequest {

    /**
     * Success needs this code and non-null data; any other code goes to onError.
     */
    public static final int CODE_SUCCESS = 200;

    public RequestParams params = new RequestParams();
    public Context context;
    public ApiCallback callback;
    /**
     * It is read inside main-thread runnables, so cancelling even after onStart drops the
     * remaining callbacks.
     */
    public volatile boolean cancelled;

    public abstract String getPath();

    public abstract Type getResultType();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Writes the set params, sorted by name, and their signature (md5 of the path and the params)
     * into the form and the json.
     */
    public static void buildSignature(RequestParams params, String path, JSONObject json, FormBody.Builder builder) {
        // The TreeMap sorts by name, which fixes the order of both the signed text and the form.
        // Example: path "/list" with keyword "a" and page 2 signs "/list&keyword=a&page=2".
        Map<String, String> fields = new TreeMap<>();
        putIfSet(fields, "id", params.id);
        putIfSet(fields, "keyword", params.keyword);
        putIfSet(fields, "categoryId", params.categoryId);
        putIfSet(fields, "order", params.order);
        putIfSet(fields, "page", params.page);
        StringBuilder text = new StringBuilder(path);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append('&').append(field.getKey()).append('=').append(field.getValue());
        }
        // The sign is added after the text is built, so it is not part of its own hash.
        fields.put("sign", HashUtil.md5OfString(text.toString()));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            builder.add(field.getKey(), field.getValue());
            // A JSONException is printed and the loop goes on, so the form still gets every field.
            try {
                json.put(field.getKey(), field.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void putIfSet(Map<String, String> fields, String name, Object value) {
        if (value != null) {
            fields.put(name, String.valueOf(value));
        }
    }

    public void execute() {
        // From a worker thread, both this runnable and deliver's are posted to the main looper in
        // order, so onStart still comes first.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && callback != null) {
                    callback.onStart();
                }
            }
        });
        String path = getPath();
        FormBody.Builder builder = new FormBody.Builder();
        buildSignature(params, path, new JSONObject(), builder);
        // paths are written with and without a leading "/"; the base url ends before it
        String url = String.format(ApiConfig.getBaseUrl(), path.startsWith("/") ? path : "/" + path);
        HttpClient.getInstance().post(context, url, builder.build(), new RequestListener() {
            @Override
            public void onResponse(String body, String requestJson) {
                // The parsed type comes from the subclass through getResultType.
                ResultData result = JsonUtil.fromJson(body, getResultType());
                deliver(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                // This result has no data, so it always goes to onError, whatever the code.
                ResultData result = new ResultData();
                result.code = code;
                result.msg = msg;
                deliver(result);
            }
        });
    }

    private void deliver(final ResultData result) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, so a cancel made after posting still drops the
                // result.
                if (cancelled || callback == null) {
                    return;
                }
                if (result.code == CODE_SUCCESS && result.data != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onComplete(result);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs inline, so onStart fires before the post is made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
