package app.presenter.mod;

import app.base.presenter.TaskPresenter;
import app.view.mod.ModDetailView;

/**
 * Presenter for the mod detail screen; all behaviour is inherited from TaskPresenter.
 */
public class ModDetailPresenter extends TaskPresenter<ModDetailView> {
}
