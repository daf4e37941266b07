/*
 * Callbacks for one archive job: download start, loading, then done or error.
 */
package app.archive;

public interface StateListener {

    void onError();

    void onDownloadStart();

    void showLoadingDialog();

    void onDone();
}
