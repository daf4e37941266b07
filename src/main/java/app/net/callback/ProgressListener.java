package app.net.callback;

public interface ProgressListener {

    /**
     * Called when the download fails or has no url.
     */
    void onFailure();

    void onProgress(long current, long total, boolean done);

    boolean isCancelled();
}
