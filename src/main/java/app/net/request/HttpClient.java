/*
 * Process-wide singleton around an OkHttp client for form POSTs. Every request passes an
 * interceptor that adds device-info headers, and runs asynchronously. The response text and a JSON
 * echo of the request go to the RequestListener; transport errors, exceptions and out-of-memory
 * while reading all become onFailure(-1, ...). The typed helpers wrap a caller's parameterized
 * type in ResultData layers and memoize the result in typeCache.
 */
package app.net.request;

import com.galdatix.application.MelonModApp;

import app.net.callback.RequestListener;
import app.net.model.PageData;
import app.net.model.ResultData;
import app.ui.dimen.Logger;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {

    public static final String TAG = "a";

    /**
     * Timeouts in seconds, applied in buildClient.
     */
    public static final int CONNECT_TIMEOUT = 12;
    public static final int READ_TIMEOUT = 30;
    public static final int WRITE_TIMEOUT = 15;

    public static final String BASE_URL = "https://www.catalog.example/";
    /**
     * Created lazily by getInstance under the class lock.
     */
    public static volatile HttpClient instance;

    public OkHttpClient client;
    /**
     * Shared by all three result-type getters and keyed only by the caller's type, so a type maps
     * to whichever wrapper was built for it first.
     */
    public ConcurrentHashMap<Type, Type> typeCache = new ConcurrentHashMap<>();

    public HttpClient() {
        client = buildClient();
        HttpsURLConnection.setDefaultAllowUserInteraction(true);
    }

    public static String getTag() {
        return TAG;
    }

    public static HttpClient getInstance() {
        // The class lock is taken on every call, so at most one instance is ever built.
        synchronized (HttpClient.class) {
            if (instance == null) {
                instance = new HttpClient();
            }
        }
        return instance;
    }

    /**
     * Set timeouts, no proxy and the header interceptor
     */
    private OkHttpClient buildClient() {
        // Proxy.NO_PROXY makes connections go direct and ignore any system proxy setting.
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // Headers are read from the application object's device-info map on each
                        // request; addHeader appends, so an existing header with the same name is
                        // kept alongside.
                        Map<String, String> headers = MelonModApp.instance.getDeviceInfo();
                        for (String name : headers.keySet()) {
                            builder.addHeader(name, headers.get(name));
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
    }

    private void notifyError(RequestListener callback) {
        if (callback == null) {
            return;
        }
        // Every failure reaches the listener as code -1 with one fixed message, whatever the
        // cause.
        callback.onFailure(-1, "Network request error");
    }

    // Execute the request and execute the callback
    private void enqueue(Object tag, Request request, final String requestJson, final RequestListener listener) {
        // OkHttp runs these callbacks on its dispatcher threads, not the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                notifyError(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read into memory and decoded with the platform default
                    // charset; an OutOfMemoryError here is caught below and reported as a failure.
                    String responseBody = new String(response.body().bytes());
                    Logger.log(HttpClient.getTag(), "onResponse", responseBody);
                    if (listener != null) {
                        // With a null listener the body is still read and logged, but nobody is
                        // told.
                        listener.onResponse(responseBody, requestJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(listener);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    notifyError(listener);
                }
            }
        });
    }

    /**
     * Get the callback data type of the pagination interface
     */
    public Type getPageResultType(Type type) {
        // The input must be a ParameterizedType, and its type arguments become PageData's; an
        // argument Item yields ResultData<PageData<Item>>.
        Type resultType = typeCache.get(type);
        if (resultType == null) {
            ParameterizedType newType = new GenericTypeUtils(ResultData.class,
                    new GenericTypeUtils(PageData.class, ((ParameterizedType) type).getActualTypeArguments())) {
            };
            typeCache.put(type, newType);
            resultType = newType;
        }
        return resultType;
    }

    public Type getResultType(Type type) {
        // Like getPageResultType without the PageData layer: an argument Item gives
        // ResultData<Item>.
        Type resultType = typeCache.get(type);
        if (resultType == null) {
            ParameterizedType newType = new GenericTypeUtils(ResultData.class,
                    ((ParameterizedType) type).getActualTypeArguments()) {
            };
            typeCache.put(type, newType);
            resultType = newType;
        }
        return resultType;
    }

    public Type getListResultType(Type type) {
        // Wraps the arguments in List, so an argument Item gives ResultData<List<Item>>.
        Type resultType = typeCache.get(type);
        if (resultType == null) {
            ParameterizedType newType = new GenericTypeUtils(ResultData.class,
                    new GenericTypeUtils(List.class, ((ParameterizedType) type).getActualTypeArguments())) {
            };
            typeCache.put(type, newType);
            resultType = newType;
        }
        return resultType;
    }


    public void post(Object tag, String url, RequestBody requestBody, final RequestListener callback) {
        try {
            // jsonObject is created before the inner try, so it still reaches enqueue when logging
            // fails, perhaps only partly filled.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("send_url", url);
                // Only FormBody fields are echoed; other body types log just send_url.
                if (requestBody instanceof FormBody) {
                    FormBody formBody = (FormBody) requestBody;
                    for (int i = 0; i < formBody.size(); i++) {
                        jsonObject.put(formBody.name(i), formBody.value(i));
                    }
                }
                Logger.log(TAG, "post", jsonObject.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            enqueue(tag, request, jsonObject.toString(), callback);
        } catch (Exception e) {
            // Errors while building the request, such as an invalid URL, reach the listener
            // instead of being thrown.
            notifyError(callback);
        }
    }
}
