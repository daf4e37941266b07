package app.archive;

public interface StateListener {

    void onError();

    void onCancel();

    void showLoadingDialog();

    void onDone();
}
