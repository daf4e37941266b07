/*
 * Page request callbacks over ResultData<PageData<D>>; onLoadData also tells whether more pages
 * can be loaded.
 */
package app.mvp.view;

import app.net.model.PageData;
import app.net.model.ResultData;

public interface PageLoader<D> {

    void onRequestStart();

    void requestPage(ResultData<PageData<D>> result);

    void onLoadData(ResultData<PageData<D>> result, boolean canLoadMore);

    void onRequestFinished(ResultData<PageData<D>> result);
}
