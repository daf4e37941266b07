/*
 * Lists downloaded game archives and lets the user delete them one at a time or in batches. It
 * registers with ArchiveManager in initPresenter and unregisters in onDestroy, applying saved and
 * deleted archives to the list in posted runnables. Select mode has no flag of its own: it is on
 * while the batch-delete button is not shown. Each GameArchive's selected field and the select-all
 * view's state hold the choice. Entering and leaving select mode also tells the host to hide or
 * show its banner.
 */
package ui.home;

import android.os.Bundle;
import android.view.View;

import com.galdatix.R;

import app.archive.ArchiveInstaller;
import app.archive.ArchiveManager;
import app.archive.DeleteCallback;
import app.ui.binding.DownloadHolder;
import app.data.mod.ModStore;
import app.ui.dialog.MessageDialog;
import app.util.PageListener;
import app.model.GameArchive;
import app.model.ListItem;
import app.net.model.PageData;
import app.net.model.ResultData;
import app.presenter.mod.ModScanPresenter;
import app.main.stats.DownloadTracker;
import app.main.ui.fragment.BaseListFragment;
import app.mvp.presenter.list.PagerPresenter;

public class UserDownloadFragment extends BaseListFragment<ModScanPresenter, DownloadHolder> implements PagerPresenter {

    /**
     * Told to hide its banner on entering select mode and to show it on leaving; may be null,
     * which both calls check.
     */
    public PageListener host;
    public boolean hasLoaded;

    public UserDownloadFragment() {

    }

    @Override
    public void onDownloadFailed(String query) {

    }

    @Override
    public String getPageName() {
        return "UserDownloadFragment";
    }

    @Override
    public void onLoadData(ResultData<PageData<ListItem>> data, boolean fromHeader) {
        super.onLoadData(data, fromHeader);
        // onArchiveSaved does nothing until this is set, so new archives are not put into a list
        // that is about to be replaced by the first load.
        hasLoaded = true;
    }

    @Override
    public void showMessage(CharSequence message) {
        super.showMessage(message);
    }

    @Override
    public void onArchiveProgress(String path, long pos, long total) {

    }

    @Override
    public void onDeleteClicked(final GameArchive archive) {
        // Tracked on the tap itself, before the user confirms.
        DownloadTracker.trackDeleteSingle();

        // Delete is the positive button and cancel the negative one; the delete runs from the
        // positive listener.
        new MessageDialog(activity).setTitleRes(R.string.text_delete_mod)
                .setContentRes(R.string.text_delete_single_mod_content).setNegativeRes(R.string.text_cancel)
                .setPositiveRes(R.string.text_delete).setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener does not change the list; entries are removed in
                        // onArchiveDeleted.
                        ArchiveInstaller.getInstance().deleteInBackground(activity, archive,
                                new DeleteCallback(activity));
                    }
                }).showDialog();
    }

    /**
     * Reverses enterSelectMode: shows the banner, clears every selection, collapses the bottom bar
     * and shows the batch-delete button again, which by isInSelectMode's rule ends select mode.
     * The full refresh redraws each row without selection.
     */
    public void exitSelectMode() {
        if (host != null) {
            host.showBanner();
        }

        clearSelection();
        binding.selectAllView.setSelected(false);
        binding.batchDeletionView.setSelected(false);
        binding.bottomLayout.setVisibility(View.GONE);
        binding.batchDeletionView.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
    }

    public boolean isMainViewHidden() {
        // True when the batch-delete button exists but is not shown, meaning select mode; false
        // before the view is bound. isShown also returns false when an ancestor is hidden, so
        // MainFragment checks the fragment's own hidden state first.
        if (binding != null && binding.batchDeletionView != null && !binding.batchDeletionView.isShown()) {
            return true;
        }
        return false;
    }

    /**
     * Clears only the per-item flags; callers reset the select-all view themselves.
     */
    public void clearSelection() {
        for (ListItem item : items) {
            if (item instanceof GameArchive) {
                ((GameArchive) item).selected = false;
            }
        }
    }

    public void setHost(PageListener host) {
        this.host = host;
    }

    /**
     * Starts select mode: hides the banner, clears selections, shows the bottom bar and makes the
     * batch-delete button INVISIBLE, which isInSelectMode and isMainViewHidden both read as select
     * mode.
     */
    public void enterSelectMode() {
        if (host != null) {
            host.hideBanner();
        }

        clearSelection();
        binding.selectAllView.setSelected(false);
        binding.bottomLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        binding.batchDeletionView.setVisibility(View.INVISIBLE);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onArchiveDeleted(final GameArchive archive) {
        // A null report is ignored.
        if (archive == null) {
            return;
        }

        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Removes only the first item equal to the archive and stops.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).equals(archive)) {
                        items.remove(i);
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }

                // The stored record is deleted even when no list item matched, then the empty or
                // content state is refreshed.
                ModStore.deleteByArchiveId(archive.archiveId);
                showDefaultState();
            }
        });

    }

    @Override
    public void onArchiveSaved(final GameArchive archive) {
        // A finished download is reported on the download's thread, so the list is changed in a
        // posted runnable, as in onArchiveDeleted.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                addArchive(archive);
            }
        });
    }

    /**
     * Inserts a newly saved archive at the top. It is dropped when it is null, before the first
     * load (see hasLoaded), or when an equal item is already listed, so repeated save reports add
     * it once.
     */
    private void addArchive(GameArchive archive) {
        if (!hasLoaded) {
            return;
        }

        if (archive == null) {
            return;
        }

        if (items.contains(archive)) {
            return;
        }

        // The new row starts unselected, so select-all can no longer be on.
        binding.selectAllView.setSelected(false);
        items.add(0, archive);
        adapter.notifyItemInserted(0);
        showDefaultState();
    }

    @Override
    public boolean isInSelectMode() {
        // Select mode is on while the batch-delete button is hidden. onItemClick uses the same
        // check to toggle selection.
        return !binding.batchDeletionView.isShown();
    }

    @Override
    public boolean isSelected(GameArchive archive) {
        // A row shows as selected when select-all is on or when its own flag is set.
        return binding.selectAllView.isSelected() || archive.selected;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Paired with removeListener in onDestroy.
        ArchiveManager.getInstance().addListener(this);
    }

    @Override
    public void onItemClick(View view, int position, ListItem item) {
        // In select mode a tap on an archive toggles its selection instead of opening it; every
        // other tap gets the default handling.
        if (item instanceof GameArchive && isInSelectMode()) {
            GameArchive archive = (GameArchive) item;
            if (!archive.selected) {
                archive.selected = true;
                // Select-all turns on only when every archive in the list is selected. The loop
                // sets the result true for each selected archive and stops at the first unselected
                // one. Example: A selected, B just tapped, C unselected gives true, true, then
                // false at C. With no archives it stays false.
                boolean allSelected = false;
                for (int i = 0; i < items.size(); i++) {
                    ListItem other = items.get(i);
                    if (!(other instanceof GameArchive)) {
                        continue;
                    }
                    if (((GameArchive) other).selected) {
                        allSelected = true;
                        continue;
                    }

                    allSelected = false;
                    break;
                }
                binding.selectAllView.setSelected(allSelected);
            } else {
                archive.selected = false;
                // Unselecting any archive turns select-all off.
                binding.selectAllView.setSelected(false);
            }

            // Only the tapped row is redrawn, found by its archive id.
            refreshHolder(archive.archiveId);
            return;
        }

        super.onItemClick(view, position, item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ArchiveManager.getInstance().removeListener(this);
    }

    /**
     * Counts the selected archives first; with none selected, it leaves select mode without asking
     * for confirmation.
     */
    private void deleteSelected() {
        int selected = 0;
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item instanceof GameArchive && ((GameArchive) item).selected) {
                ++selected;
            }
        }

        if (selected == 0) {
            exitSelectMode();
            return;
        }

        new MessageDialog(activity).setTitleRes(R.string.text_delete_mod)
                .setContentRes(R.string.text_delete_mod_content).setNegativeRes(R.string.text_cancel)
                .setPositiveRes(R.string.text_delete).setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadTracker.trackDeleteConfirm();
                        // The whole items list is passed; the installer deletes only the archives whose
                        // selected flag is set.
                        ArchiveInstaller.getInstance().deleteSelectedInBackground(activity, items,
                                new DeleteCallback(activity) {
                                    @Override
                                    public void onEntryDone(final GameArchive archive, final int index) {
                                        // Each finished entry is removed in a posted runnable, at
                                        // the index the installer reports, and its stored record
                                        // is deleted.
                                        postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                items.remove(index);
                                                adapter.notifyItemRemoved(index);
                                                ModStore.deleteByArchiveId(archive.archiveId);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAllDone() {
                                        // Once every entry is done, select mode is left and the
                                        // empty or content state is refreshed, again in a posted
                                        // runnable.
                                        super.onAllDone();
                                        postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                exitSelectMode();
                                                showDefaultState();
                                            }
                                        });
                                    }
                                });
                    }
                }).showDialog();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.batchDeletionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the button is shown, that is, outside select mode.
                if (v.isShown()) {
                    enterSelectMode();
                }
            }
        });

        binding.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelectMode();
            }
        });

        binding.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });

        binding.selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles select-all and copies the new state into every archive's flag; the full
                // refresh then redraws each row.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    DownloadTracker.trackSelectAll();
                    for (ListItem tmp : items) {
                        if (tmp instanceof GameArchive) {
                            ((GameArchive) tmp).selected = true;
                        }
                    }
                } else {
                    clearSelection();
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showContent() {
        super.showContent();
    }

}
