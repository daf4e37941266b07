/*
 * On each reload, fetches the app config through a ConfigRequest task, saves the result in the
 * shared ConfigManager, then resets the pager view. A failed request shows a network error
 * instead. The static helpers give the anonymous callback typed access to the presenter's model.
 */
package app.presenter.mod;

import app.base.presenter.TaskPresenter;
import app.mvp.view.MessageView;
import app.config.manager.ConfigManager;
import app.melon.api.ConfigRequest;
import app.model.AppConfig;
import app.net.callback.CallbackDispatcher;
import app.net.model.ResultData;
import app.mvp.presenter.list.PagerView;

public class ModListPresenter extends TaskPresenter<PagerView> {

    public static final String TAG = "d";

    @Override
    public void reloadIfNeeded() {
        super.reloadIfNeeded();
        // The request is queued after the superclass reload, so every reload asks for a fresh
        // config.
        addTask(new ConfigRequest(), new CallbackDispatcher<AppConfig>() {

            @Override
            public void onSuccess(ResultData<AppConfig> config) {
                ConfigManager.getInstance().saveConfig(config.data);
                viewOf(ModListPresenter.this).reset();
            }

            @Override
            public void onError(ResultData<AppConfig> config) {
                viewOfCallback(ModListPresenter.this).showNetworkError();
            }
        });
    }

    /**
     * Both helpers return the presenter's model (viewOf as PagerView, viewOfCallback as
     * MessageView), so callbacks inside the anonymous class can reach it.
     */
    public static PagerView viewOf(ModListPresenter presenter) {
        return presenter.model;
    }

    public static MessageView viewOfCallback(ModListPresenter presenter) {
        return presenter.model;
    }
}
