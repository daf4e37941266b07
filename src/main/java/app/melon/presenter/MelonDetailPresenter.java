/*
 * On reload, runs the inherited reload step, then builds a DetailRequest for the id in
 * config.message and executes it with the activity as context. On success the archive is shown in
 * the view. On error the view shows either the unpublished state or a network error, depending on
 * the result code.
 */
package app.melon.presenter;

import app.base.presenter.TaskPresenter;
import app.melon.api.DetailRequest;
import app.model.GameArchive;
import app.net.callback.CallbackDispatcher;
import app.net.model.ResultData;
import app.mvp.presenter.DetailView;

/**
 * Detail presenter that loads one archive chosen by config.message.
 */
public class MelonDetailPresenter extends TaskPresenter<DetailView> {

	@Override
	public void reloadIfNeeded() {
		// isLoadable is not overridden here, so the inherited step calls no onLoadData.
		super.reloadIfNeeded();
		DetailRequest request = new DetailRequest();
		// config must already be set through setConfig; a null config throws here.
		request.setDetailId(config.message);
		request.setCallback(new CallbackDispatcher<GameArchive>() {
			@Override
			public void onSuccess(ResultData<GameArchive> result) {
				super.onSuccess(result);
				model.showMod(result.data);
			}

			@Override
			public void onError(ResultData<GameArchive> result) {
				// The dispatcher's own error handling runs before the view is told what to show.
				super.onError(result);
				// code 200021 is handled apart from other errors
				if (result.code == 200021) {
					model.onUnpublished();
				} else {
					model.showNetworkError();
				}
			}
		});
		request.setContext(this.activity);
		// The request is executed directly, not through addTask, so it never enters pendingTasks
		// and cancelPendingTasks cannot reach it.
		request.execute();
	}
}
