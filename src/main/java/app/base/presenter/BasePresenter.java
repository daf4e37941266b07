/*
 * Holds what a presenter needs to talk to its screen: the activity, the view in model, the saved
 * state, the handler and the config, each set through a setter. It also provides empty lifecycle
 * hooks for subclasses and static checks that treat a null at any level as having no data.
 * reloadIfNeeded calls onLoadData only when isLoadable allows it. release drops the handler and
 * sets finished, and pause and resume toggle paused.
 */
package app.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.model.ListItem;
import app.model.ServiceInfo;
import app.net.model.PageData;
import app.net.model.ResultData;
import app.ui.dimen.HandlerUtils;
import app.mvp.view.MessageView;

import java.util.List;

public class BasePresenter<IModelImp extends MessageView> {

	public boolean finished;
	public boolean paused;
	public Activity activity = null;
	/**
	 * The view this presenter forwards to; subclasses call it directly, so setModel must run
	 * before any of those calls.
	 */
	public IModelImp model = null;
	public Bundle savedState = null;
	public Handler handler = null;
	public ServiceInfo config;


	/**
	 * True only when result, result.data and its list are all non-null and the list has at least
	 * one item; a result whose list is empty gives false.
	 */
	public static <T extends ListItem> boolean hasPageData(ResultData<PageData<T>> result) {
		return result != null && result.data != null && result.data.list != null && !result.data.list.isEmpty();
	}

	public static <T> boolean hasItems(List<T> list) {
		return list != null && !list.isEmpty();
	}

	public static <T extends ListItem> boolean hasListData(ResultData<List<T>> result) {
		return result != null && result.data != null && !result.data.isEmpty();
	}

	public static <T> boolean hasData(ResultData<T> result) {
		return result != null && result.data != null;
	}

	public void onCreateState(Bundle state) {
	}

	public void onInit() {

	}

	public void onLoadData() {

	}

	/**
	 * Returns false here, so the base reloadIfNeeded does nothing until a subclass overrides this.
	 */
	public boolean isLoadable() {
		return false;
	}

	public void loadNextPage() {

	}

	public void reloadIfNeeded() {
		if (isLoadable()) {
			onLoadData();
		}
	}

	/**
	 * After this the post helpers pass a null handler to HandlerUtils.
	 */
	public void release() {
		handler = null;
		finished = true;
	}


	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	public void postDelayed(Runnable runnable, long delayMillis) {
		HandlerUtils.postDelayed(handler, runnable, delayMillis);
	}

	public void post(Runnable runnable) {
		HandlerUtils.post(handler, runnable);
	}

	public void removeCallbacks(Runnable runnable) {
		HandlerUtils.removeCallbacks(handler, runnable);
	}

	public void setSavedState(Bundle mSavedInstanceState) {
		this.savedState = mSavedInstanceState;
	}

	public void setActivity(Activity mActivity) {
		this.activity = mActivity;
	}

	public void setHandler(Handler mHandler) {
		this.handler = mHandler;
	}

	public void setModel(IModelImp model) {
		this.model = model;
	}

	public void setConfig(ServiceInfo config) {
		this.config = config;
	}

	/**
	 * activity must have been set through setActivity first, otherwise this line throws
	 * NullPointerException; the same holds for getString.
	 */
	public void finishActivity() {
		this.activity.finish();
	}

	public String getString(int id) {
		return this.activity.getResources().getString(id);
	}
}
