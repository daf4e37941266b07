/*
 * Empty TaskPresenter subclass for a HintView; all behaviour is inherited.
 */
package app.presenter.about;

import app.base.presenter.TaskPresenter;
import app.mvp.presenter.alert.HintView;

public class AboutDetailPresenter extends TaskPresenter<HintView> {
}
