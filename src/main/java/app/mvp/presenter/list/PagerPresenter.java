/*
 * ListView contract that also receives ArchiveListener events; declares nothing itself.
 */
package app.mvp.presenter.list;

import app.archive.ArchiveListener;
import app.mvp.presenter.ListView;

public interface PagerPresenter extends ListView, ArchiveListener {
}
