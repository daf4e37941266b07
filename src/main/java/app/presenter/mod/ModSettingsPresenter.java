/*
 * On each reload, after the superclass runs, passes the item list of the AppConfig cached in
 * ConfigManager to the view. That is the config last saved there, for example by ModListPresenter.
 */
package app.presenter.mod;

import app.base.presenter.PagerPresenter;
import app.config.manager.ConfigManager;
import app.model.AppConfig;
import app.mvp.presenter.list.ListItemView;

public class ModSettingsPresenter extends PagerPresenter<ListItemView> {
    @Override
    public void reloadIfNeeded() {
        super.reloadIfNeeded();
        ConfigManager manager = ConfigManager.getInstance();
        AppConfig config = manager.getConfig();
        model.showItems(config.list);
    }
}
