package app.melon.presenter;

import app.base.presenter.TaskPresenter;
import app.mvp.presenter.VideoFragmentHost;

/**
 * Adds nothing to TaskPresenter; it only binds the view type to VideoFragmentHost.
 */
public class UserPresenter extends TaskPresenter<VideoFragmentHost> {

	public UserPresenter() {
	}
}
