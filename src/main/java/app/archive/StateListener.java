package app.archive;

public interface StateListener {

    void onError();

    void onCancel();

    void onStart();

    void onDone();
}
