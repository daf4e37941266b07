/*
 * Drives paged loading for a view that implements OnLoadListener. loadPage starts a request whose
 * results come back through pageCallback, which records the current page, page count and total
 * count and then passes the items to the view. Plain list responses come in through listCallback,
 * are wrapped as a page result and take the same pageCallback path. reloadIfNeeded sets started,
 * and finishing or completing a request clears it. Calls to the view are skipped once the activity
 * is null or finishing.
 */
package app.base.presenter;

import app.net.callback.CallbackDispatcher;
import app.net.model.PageData;
import app.net.model.ResultData;
import app.mvp.view.OnLoadListener;

import java.util.List;

public class PagedPresenter<IModelImp extends OnLoadListener, T> extends TaskPresenter<IModelImp> implements OnLoadListener<T> {

	/**
	 * Empty result that listCallback passes to pageCallback on error and completion, instead of
	 * the result it received.
	 */
	public ResultData<PageData<T>> pageData = new ResultData.Builder<PageData<T>>().build();
	public int page = 1;
	public int pageCount = 1;
	public int totalCount = 0;
	public boolean pageable = true;
	public CallbackDispatcher<PageData<T>> pageCallback = new CallbackDispatcher<PageData<T>>() {
		@Override
		public void onSuccess(ResultData<PageData<T>> data) {
			super.onSuccess(data);
			// The counters come from the response, so data.data must be non-null here; started is
			// then passed to the view as the canLoadMore argument.
			PagedPresenter.this.page = data.data.currentPage;
			PagedPresenter.this.pageCount = data.data.totalPage;
			PagedPresenter.this.totalCount = data.data.totalCount;
			onLoadData(data, started);
		}

		@Override
		public void onError(ResultData<PageData<T>> data) {
			// Replaces whatever data the failed result carried with a page holding the presenter's
			// current counters, then hands it to requestPage.
			data.data = new PageData<>();
			data.data.currentPage = PagedPresenter.this.page;
			data.data.totalPage = PagedPresenter.this.pageCount;
			data.data.totalCount = PagedPresenter.this.totalCount;
			requestPage(data);
		}

		@Override
		public void onComplete(ResultData<PageData<T>> data) {
			super.onComplete(data);
			PagedPresenter.this.started = false;
		}

		@Override
		public void onStart() {
			super.onStart();
			onRequestStart();
		}
	};

	@Override
	public List<T> getItems() {
		return model.getItems();
	}

	@Override
	public void requestPage(ResultData<PageData<T>> pageData) {
		// requestPage and onLoadData both call onRequestFinished, which clears started, but only
		// while the activity is alive.
		if (activity != null && !activity.isFinishing()) {
			pageData.data = new PageData();
			pageData.data.currentPage = page;
			model.requestPage(pageData);
			onRequestFinished(pageData);
		}
	}

	@Override
	public void onLoadData(ResultData<PageData<T>> result, boolean canLoadMore) {
		if (activity != null && !activity.isFinishing()) {
			model.onLoadData(result, canLoadMore);
			onRequestFinished(result);
		}
	}

	public int getPage() {
		return page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageCount() {
		// A reported page count of 0 is stored as 1, so a screen with no pages still counts one.
		if (pageCount == 0) {
			pageCount = 1;
		}
		return pageCount;
	}

	// true while more pages remain after the current one
	public boolean hasMorePages() {
		return page < pageCount;
	}

	public boolean canLoadMore() {
		return pageable;
	}


	@Override
	public void onRequestFinished(ResultData<PageData<T>> pageData) {
		if (activity != null && !activity.isFinishing()) {
			model.onRequestFinished(pageData);
			this.started = false;
		}
	}

	public void failWithMessage(String message) {
		// Builds an empty failed result that carries only the message and sends it down
		// pageCallback's error path.
		ResultData<PageData<T>> resultData = new ResultData<>();
		resultData.msg = message;
		pageCallback.onError(resultData);
	}

	public CallbackDispatcher<List<T>> listCallback = new CallbackDispatcher<List<T>>() {
		@Override
		public void onSuccess(ResultData<List<T>> data) {
			super.onSuccess(data);
			PagedPresenter.this.onListLoaded(data);
		}

		@Override
		public void onError(ResultData<List<T>> data) {
			pageCallback.onError(pageData);
		}

		@Override
		public void onComplete(ResultData<List<T>> data) {
			pageCallback.onComplete(pageData);
		}

		@Override
		public void onStart() {
			super.onStart();
			onRequestStart();
		}
	};

	public void onListLoaded(ResultData<List<T>> result) {
		// The list is wrapped by ResultData.Builder.setList and sent through
		// pageCallback.onSuccess, so the page counters are overwritten with whatever the built
		// result carries.
		setData(result.data);
	}

	public void setData(List<T> data) {
		ResultData.Builder<PageData<T>> builder = new ResultData.Builder<>();
		pageCallback.onSuccess(builder.setList(data).build());
	}

	public void refreshData(List<T> data) {
		ResultData.Builder<PageData<T>> builder = new ResultData.Builder<>();
		pageCallback.onSuccess(builder.setList(data).build());
	}

	/**
	 * The base version does not use page and only calls onLoadData when loadable;
	 * MelonListPresenter overrides it to request that page.
	 */
	public void loadPage(int page) {
		if (isLoadable()) {
			onLoadData();
		}
	}

	@Override
	public void notifyDataChanged() {
		model.notifyDataChanged();
	}

	@Override
	public void loadNextPage() {
		// From page 2 this asks for page 3; hasMorePages is not checked first.
		int page = this.page + 1;
		loadPage(page);
	}

	@Override
	public void onRequestStart() {
		model.onRequestStart();
	}

	@Override
	public void reloadIfNeeded() {
		try {
			started = true;
			loadPage(1);
		} catch (Exception e) {
			// Any exception thrown while starting the load goes down the error path instead of
			// escaping.
			failWithMessage("");
		}
	}
}
