/*
 * Empty TaskPresenter subclass bound to an AlertView; all behaviour is inherited.
 */
package app.presenter.about;

import app.base.presenter.TaskPresenter;
import app.mvp.presenter.alert.AlertView;

public class AboutPresenter extends TaskPresenter<AlertView> {
}
