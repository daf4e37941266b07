/*
 * Response body decorator that reports download progress. Reads go through a forwarding source
 * that keeps a running byte count and calls the listener after each read that returns data, while
 * content type and length come from the wrapped body.
 */
package app.net.request;

import java.io.IOException;

import app.net.callback.ProgressListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressBody extends ResponseBody {
    public static final String TAG = ProgressBody.class.getName();

    public ResponseBody body;
    public BufferedSource bufferedSource;

    public ProgressListener listener;

    public boolean sourceCreated;

    public ProgressBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    public static ProgressListener getListener(ProgressBody progressBody) {
        return progressBody.listener;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            public long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream (-1) adds nothing, so the count stays the total bytes delivered.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (bytesRead != -1 && getListener(ProgressBody.this) != null) {
                    // Each report passes false as its flag; contentLength is -1 when the length is
                    // unknown.
                    getListener(ProgressBody.this).onProgress(totalBytesRead, contentLength(), false);
                }
                return bytesRead;
            }
        };
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so every reader shares one wrapped stream and one byte counter.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }
}
