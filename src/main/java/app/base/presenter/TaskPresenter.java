/*
 * Adds request handling and view delegation to BasePresenter. Each MessageView call is forwarded
 * unchanged to the view held in model. addTask binds a request to the activity and a callback,
 * records it in pendingTasks and executes it. cancelPendingTasks marks every recorded request
 * cancelled and empties the list, and startLoading sets started before calling reloadIfNeeded.
 */
package app.base.presenter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;

import app.net.callback.ApiCallback;
import app.net.request.BaseRequest;
import app.mvp.view.MessageView;

import java.util.ArrayList;
import java.util.List;

public class TaskPresenter<IModelImp extends MessageView> extends BasePresenter<IModelImp> implements MessageView {

	public boolean started = false;
	public boolean silent = false;
	public List<BaseRequest> pendingTasks;

	public TaskPresenter() {
		pendingTasks = new ArrayList<>();
	}

	@Override
	public void showEmpty() {
		model.showEmpty();
	}

	@Override
	public void showLoading() {
		model.showLoading();
	}

	@Override
	public void showError() {
		model.showError();
	}

	@Override
	public void hideLoading() {
		model.hideLoading();
	}

	@Override
	public void showNetworkError() {
		model.showNetworkError();
	}

	@Override
	public void showMessage(CharSequence msg) {
		model.showMessage(msg);
	}

	@Override
	public void showMessageRes(int resId) {
		model.showMessageRes(resId);
	}

	@Override
	public void showContent() {
		model.showContent();
	}


	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void cancelPendingTasks() {
		if (pendingTasks != null) {
			for (BaseRequest pendingTask : pendingTasks) {
				// Requests are only flagged here, not stopped; clearing the list means a later
				// cancel will not touch them again.
				pendingTask.setCancelled(true);
			}
			pendingTasks.clear();
		}

	}

	/**
	 * Resets the presenter before a reload: requests still pending are cancelled, so their late
	 * results cannot overwrite the reloaded data.
	 */
	public void setup() {
		cancelPendingTasks();
	}

	public void startLoading() {
		// started is set before reloadIfNeeded so that overrides see a load in progress;
		// PagedPresenter passes this flag on to the view.
		started = true;
		reloadIfNeeded();
	}

	public boolean isStarted() {
		return started;
	}

	public void addTask(BaseRequest task, ApiCallback callback) {
		// The request takes the activity at call time, so setActivity should come first.
		task.setContext(this.activity);
		task.setCallback(callback);
		pendingTasks.add(task);
		task.execute();
	}

	public Resources getResources() {
		return this.activity.getResources();
	}

	public void handleMessage(Message msg) {

	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
