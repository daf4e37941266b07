package app.mvp.view;

import app.net.model.PageData;
import app.net.model.ResultData;

public interface PageLoader<D> {

    void onRequestStart();

    void loadFirstPage(ResultData<PageData<D>> listener);

    void loadPage(ResultData<PageData<D>> listener, boolean force);

    void loadNextPage(ResultData<PageData<D>> listener);
}
