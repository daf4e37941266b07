/*
 * Empty TaskPresenter subclass for a HeaderView; all of its logic is inherited.
 */
package app.presenter.mod;

import app.base.presenter.TaskPresenter;
import app.mvp.presenter.list.HeaderView;

public class ModDetailPresenter extends TaskPresenter<HeaderView> {
}
