package app.mvp.view;

public interface MessageView {

    void showTitle(CharSequence title);

    void showProgress(int progress);

    void showEmpty();

    void showError();

    void hideError();

    void showContent();

    void hideContent();
}
