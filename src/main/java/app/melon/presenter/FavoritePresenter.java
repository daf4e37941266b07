package app.melon.presenter;

import app.base.presenter.TaskPresenter;
import app.melon.view.WebFragmentHost;

/**
 * Adds nothing to TaskPresenter; it only binds the view type to WebFragmentHost.
 */
public class FavoritePresenter extends TaskPresenter<WebFragmentHost> {


	public FavoritePresenter() {

	}
}
