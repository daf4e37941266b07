/*
 * Downloads a URL into a file on a background executor and reports progress and failure through a
 * ProgressListener. Each call derives a client from the shared CLIENT and adds an interceptor that
 * wraps the response body in ProgressBody, so the copy loop's reads fire per-chunk progress
 * reports. A finished copy ends with one last onProgress carrying the total, and cancellation is
 * polled through listener.isCancelled between reads.
 */
package app.net.request;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.net.callback.ProgressListener;
import app.ui.dimen.TaskExecutor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    public static final String TAG = "d";
    /**
     * Per-call clients come from this one through newBuilder, so they share its connection pool
     * and dispatcher.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static void download(final String url, final File file, final ProgressListener listener) {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                // A null or empty URL fails at once, with no network call.
                if (TextUtils.isEmpty(url)) {
                    listener.onFailure();
                    return;
                }

                Request request = new Request.Builder()
                        .url(url)
                        .build();

                // Once the body is swapped for ProgressBody, every read from response.body() below
                // reports bytes read so far against the content length.
                getClient().newBuilder().addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressBody(response.body(), listener))
                                .build();
                    }
                }).build().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only successful responses are written; any other status, and any
                        // exception while copying, falls through to the onFailure call below.
                        if (response != null && response.isSuccessful()) {
                            InputStream inputStream = null;
                            try {
                                inputStream = response.body().byteStream();
                                file.getParentFile().mkdirs();

                                FileOutputStream fos = new FileOutputStream(file);

                                byte[] buffer = new byte[2048];
                                int len = 0;
                                long total = 0;

                                // Reads at most 2048 bytes at a time until end of stream or
                                // cancellation; the read comes before the cancel check, so one
                                // chunk may be read and never written.
                                while ((len = inputStream.read(buffer)) != -1 && !listener.isCancelled()) {
                                    fos.write(buffer, 0, len);
                                    total += len;
                                }

                                fos.flush();
                                fos.close();
                                inputStream.close();

                                if (listener != null) {
                                    // The total is passed as both the done and the length value,
                                    // and the flag is true only for an uncancelled copy; a
                                    // 5000-byte body gives onProgress(5000, 5000, true).
                                    listener.onProgress(total, total, !listener.isCancelled());
                                }

                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Reuses the callback's own failure path, with no call and no exception.
                        onFailure(null, null);
                    }
                });
            }
        });
    }

}
