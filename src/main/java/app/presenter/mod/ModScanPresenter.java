/*
 * Loads the saved mods off the main thread and keeps only those that ArchiveManager reports as
 * complete. Every incomplete one is deleted from storage as a side effect of listing. The kept
 * list is then passed to refreshData through post.
 */
package app.presenter.mod;

import app.archive.ArchiveManager;
import app.data.mod.ModStore;
import app.melon.presenter.MelonListPresenter;
import app.model.GameArchive;
import app.model.ListItem;
import app.ui.dimen.TaskExecutor;
import app.mvp.presenter.list.PagerPresenter;

import java.util.ArrayList;
import java.util.List;

public class ModScanPresenter extends MelonListPresenter<PagerPresenter> {

    @Override
    public void loadPage(int page) {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<ListItem> list = new ArrayList<>();
                List<GameArchive> archives = ModStore.queryAll();
                // Walks from the last row back to the first, so the list reverses the query order;
                // rows A, B, C become C, B, A.
                for (int i = archives.size() - 1; i >= 0; i--) {
                    GameArchive archive = archives.get(i);
                    if (ArchiveManager.isComplete(archive)) {
                        list.add(archive);
                        continue;
                    }
                    ModStore.deleteByArchiveId(archive.archiveId);
                }
                // The finished list is handed back through post, which wraps the refreshData call.
                post(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(list);
                    }
                });
            }
        });
    }
}
