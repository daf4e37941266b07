/*
 * Presenter for an InitView that adds nothing to TaskPresenter's behaviour.
 */
package app.melon.presenter;

import app.base.presenter.TaskPresenter;
import app.mvp.presenter.InitView;

public class CommentPresenter extends TaskPresenter<InitView> {
}
