/*
 * Base view contract: messages as text or a resource id, plus empty, error, loading, content and
 * network-error states.
 */
package app.mvp.view;

public interface MessageView {

    void showMessage(CharSequence message);

    void showMessageRes(int resId);

    void showEmpty();

    void showError();

    void hideLoading();

    void showContent();

    void showLoading();

    void showNetworkError();
}
