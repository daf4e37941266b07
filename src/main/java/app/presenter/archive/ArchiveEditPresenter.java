package app.presenter.archive;

import app.base.presenter.TaskPresenter;
import app.view.archive.ArchiveEditView;

public class ArchiveEditPresenter extends TaskPresenter<ArchiveEditView> {
}
