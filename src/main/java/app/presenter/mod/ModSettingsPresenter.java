package app.presenter.mod;

import app.base.presenter.PagerPresenter;
import app.config.manager.ConfigManager;
import app.model.AppConfig;
import app.view.mod.ModSettingsView;

public class ModSettingsPresenter extends PagerPresenter<ModSettingsView> {
    @Override
    public void reloadIfNeeded() {
        super.reloadIfNeeded();
        ConfigManager manager = ConfigManager.getInstance();
        AppConfig config = manager.getConfig();
        model.showItems(config.list);
    }
}
