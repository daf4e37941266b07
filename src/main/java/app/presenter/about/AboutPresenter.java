package app.presenter.about;

import app.base.presenter.TaskPresenter;
import app.view.about.AboutView;

public class AboutPresenter extends TaskPresenter<AboutView> {
}
