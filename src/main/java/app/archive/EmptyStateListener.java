/*
 * No-op StateListener, so callers such as ArchiveInstaller override only the events they need.
 */
package app.archive;

public class EmptyStateListener implements StateListener {

    @Override
    public void onError() {

    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void onDone() {

    }
}
