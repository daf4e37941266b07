/*
 * Empty MelonListPresenter subclass typed on AlertPresenter; it adds nothing to what it inherits.
 */
package app.presenter.about;

import app.melon.presenter.MelonListPresenter;
import app.mvp.presenter.alert.AlertPresenter;

public class AboutSettingsPresenter extends MelonListPresenter<AlertPresenter> {
}
