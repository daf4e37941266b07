package app.presenter.archive;

import app.base.presenter.TaskPresenter;
import app.view.archive.ArchiveDetailView;

public class ArchiveDetailPresenter extends TaskPresenter<ArchiveDetailView> {
}
