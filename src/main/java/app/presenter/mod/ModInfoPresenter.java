/*
 * Empty MelonListPresenter subclass typed on ItemView; it adds no behaviour of its own.
 */
package app.presenter.mod;

import app.melon.presenter.MelonListPresenter;
import app.mvp.presenter.list.ItemView;

public class ModInfoPresenter extends MelonListPresenter<ItemView> {
}
