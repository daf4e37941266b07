/*
 * Loads paged archive lists, filtered by an optional keyword and by the Category parsed from
 * config.version in setConfig. loadPage builds a ListRequest for the page and runs it through
 * addTask with pageCallback, so results go through PagedPresenter's page bookkeeping. search
 * stores the keyword and then reloads from page 1.
 */
package app.melon.presenter;

import android.text.TextUtils;

import app.base.presenter.PagedPresenter;
import app.melon.api.ListRequest;
import app.model.Category;
import app.model.ListItem;
import app.model.ServiceInfo;
import app.ui.dimen.JsonUtil;
import app.mvp.presenter.ListView;

public class MelonListPresenter<Model extends ListView> extends PagedPresenter<Model, ListItem> {
	public final static String TAG = "a";
	public Category category;
	public String keyword;

	public MelonListPresenter() {
	}

	@Override
	public void setConfig(ServiceInfo config) {
		super.setConfig(config);
		// loadPage reads category, so setConfig must run before any load.
		this.category = JsonUtil.fromJson(config.version, Category.class);
	}

	public void search(String keyword) {
		this.keyword = keyword;
		// reloadIfNeeded sets started and loads page 1 with the new keyword.
		reloadIfNeeded();
	}


	@Override
	public void loadPage(int page) {
		ListRequest request = new ListRequest();
		request.setPage(page);

		// A null or empty keyword adds no keyword to the request.
		if (!TextUtils.isEmpty(keyword)) {
			request.setKeyword(keyword);
		}

		// Category id 0 sends no category filter, while id 5 is sent as "5"; order is always sent.
		if (category.id != 0) {
			request.setCategoryId(category.id);
		}

		request.setOrder(category.order);

		addTask(request, pageCallback);
	}
}
