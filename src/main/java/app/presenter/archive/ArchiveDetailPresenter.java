/*
 * Empty TaskPresenter subclass for a BannerView; everything comes from the superclass.
 */
package app.presenter.archive;

import app.base.presenter.TaskPresenter;
import app.mvp.presenter.widget.BannerView;

public class ArchiveDetailPresenter extends TaskPresenter<BannerView> {
}
