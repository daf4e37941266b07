/*
 * Downloads an archive by POSTing a signed form and streaming the response into a local file on a
 * background task. fetchArchive builds the signed request and a ProgressListener that turns
 * failure, progress and completion into ArchiveManager events, also storing the archive in
 * ModStore on completion. postToFile wraps the response body in ProgressBody through an
 * interceptor so the listener sees progress while the body is read, then copies it to the file and
 * sends one final onProgress with done set.
 */
package app.archive;

import android.text.TextUtils;

import app.data.mod.ModStore;
import app.model.GameArchive;
import app.net.callback.ProgressListener;
import app.net.model.RequestParams;
import app.net.request.ApiConfig;
import app.net.request.BaseRequest;
import app.net.request.ProgressBody;
import app.ui.dimen.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ArchiveDownloader {

    /**
     * postToFile derives a per-call client from this one with newBuilder, which shares the
     * connection pool and leaves this instance without the interceptor.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static void postToFile(final String url, final File file, final RequestBody body, final ProgressListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // A null or empty URL fails at once, before any request is built.
                if (TextUtils.isEmpty(url)) {
                    listener.onFailure();
                    return;
                }
                Request request = new Request.Builder().url(url).post(body).build();
                // The interceptor lives only on this derived client, so only this call's body is
                // wrapped with this listener.
                OkHttpClient client = getClient().newBuilder().addInterceptor(new Interceptor() {

                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder().body(new ProgressBody(originalResponse.body(), listener)).build();
                    }

                }).build();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-success response, or any exception while copying, falls through to
                        // onFailure(null, null), reusing the failure path.
                        if (response != null && response.isSuccessful()) {
                            try {
                                InputStream is = response.body().byteStream();
                                // Parent folders are created first because the archive path sits
                                // in a nested files/archive folder that may not exist yet.
                                file.getParentFile().mkdirs();
                                FileOutputStream os = new FileOutputStream(file);
                                byte[] bytes = new byte[2048];
                                long lengthSum = 0;
                                int len;
                                while (-1 != (len = is.read(bytes))) {
                                    // Cancellation only ends the loop; the streams are still
                                    // closed and done is still reported with the bytes copied so
                                    // far.
                                    if (listener.isCancelled()) {
                                        break;
                                    }
                                    lengthSum += len;
                                    os.write(bytes, 0, len);
                                }
                                os.flush();
                                os.close();
                                is.close();
                                if (listener != null) {
                                    // Both counts are the bytes written, e.g. 5000 and 5000 for a
                                    // 5000-byte body, and done=true makes fetchArchive's listener
                                    // save the archive.
                                    listener.onProgress(lengthSum, lengthSum, true);
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        onFailure(null, null);
                    }
                });
            }
        });
    }

    public static void fetchArchive(final File file, final GameArchive archive, final StateListener listener) {
        FormBody.Builder builder = new FormBody.Builder();
        JSONObject jsonObject = new JSONObject();
        // The same form builder goes to buildSignature and is then sent as the POST body; the path
        // is placed into the base URL format.
        String path = String.format("/tool/melon/download/%s", archive.archiveId);
        BaseRequest.buildSignature(new RequestParams(), path, jsonObject, builder);
        String url = String.format(ApiConfig.getBaseUrl(), path);
        ProgressListener progressListener = new ProgressListener() {

            @Override
            public void onFailure() {
                ArchiveManager.getInstance().onDownloadFailed(archive.archiveId);
            }

            @Override
            public void onProgress(final long current, final long len, boolean done) {
                // done leads to the save events; every other call is forwarded as a progress event
                // with the counts passed in.
                if (done) {
                    ModStore.insert(archive);
                    ArchiveManager.getInstance().onArchiveSaved(archive);
                } else {
                    ArchiveManager.getInstance().onArchiveProgress(archive.archiveId, current, len);
                }
            }

            @Override
            public boolean isCancelled() {
                // Downloads started here are never cancelled.
                return false;
            }

        };
        postToFile(url, file, builder.build(), progressListener);
    }
}
