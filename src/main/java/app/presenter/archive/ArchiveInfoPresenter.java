package app.presenter.archive;

import app.base.presenter.TaskPresenter;
import app.view.archive.ArchiveInfoView;

public class ArchiveInfoPresenter extends TaskPresenter<ArchiveInfoView> {
}
