package app.presenter.about;

import app.base.presenter.TaskPresenter;
import app.view.about.AboutDetailView;

public class AboutDetailPresenter extends TaskPresenter<AboutDetailView> {
}
