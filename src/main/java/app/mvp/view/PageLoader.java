package app.mvp.view;

import app.net.model.PageData;
import app.net.model.ResultData;

public interface PageLoader<D> {

    void onRequestStart();

    void requestPage(ResultData<PageData<D>> listener);

    void onLoadData(ResultData<PageData<D>> listener, boolean force);

    void onRequestFinished(ResultData<PageData<D>> listener);
}
