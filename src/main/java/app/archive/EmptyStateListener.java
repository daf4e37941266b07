package app.archive;

public class EmptyStateListener implements StateListener {

    @Override
    public void onError() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDone() {

    }
}
