package app.presenter.about;

import app.melon.presenter.MelonListPresenter;
import app.view.about.AboutSettingsView;

public class AboutSettingsPresenter extends MelonListPresenter<AboutSettingsView> {
}
