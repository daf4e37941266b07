/*
 * Presenter for a WebFragmentHost that adds nothing to TaskPresenter's behaviour.
 */
package app.melon.presenter;

import app.base.presenter.TaskPresenter;
import app.mvp.presenter.WebFragmentHost;

public class FavoritePresenter extends TaskPresenter<WebFragmentHost> {


	public FavoritePresenter() {

	}
}
