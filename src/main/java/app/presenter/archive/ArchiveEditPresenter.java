/*
 * Empty TaskPresenter subclass for a CardView that relies wholly on inherited behaviour.
 */
package app.presenter.archive;

import app.base.presenter.TaskPresenter;
import app.mvp.presenter.widget.CardView;

public class ArchiveEditPresenter extends TaskPresenter<CardView> {
}
