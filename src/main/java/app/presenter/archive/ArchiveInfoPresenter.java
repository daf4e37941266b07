/*
 * Empty TaskPresenter subclass for a GridView that relies wholly on inherited behaviour.
 */
package app.presenter.archive;

import app.base.presenter.TaskPresenter;
import app.mvp.presenter.widget.GridView;

public class ArchiveInfoPresenter extends TaskPresenter<GridView> {
}
