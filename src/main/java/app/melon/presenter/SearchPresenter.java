package app.melon.presenter;

import app.base.presenter.TaskPresenter;
import app.mvp.presenter.SettingView;

/**
 * Adds nothing to TaskPresenter; it only binds the view type to SettingView.
 */
public class SearchPresenter extends TaskPresenter<SettingView> {

	public SearchPresenter() {
	}
}
