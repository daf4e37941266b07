/*
 * Drives the "my mods" tab of the running app end to end. seed builds each mod the way a finished
 * download and use would leave it: a zip, a ModStore row and a file in the game's folder, with
 * bytes fetched from server by post. The tests then click through the tab and check files, rows
 * and views. card, dialog and assertGone wrap the repeated steps, and card and holderOf reach
 * holders through holderCache keyed by archiveId. Checks that follow asynchronous work go through
 * waitFor, and idle runs before dialogs or holders are read so pending main-thread work has
 * finished.
 */
package com.galdatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

import app.adapter.ListHolderBuilder;
import app.archive.ArchiveManager;
import app.data.mod.ModStore;
import app.main.ui.fragment.BaseListFragment;
import app.model.GameArchive;
import app.ui.dialog.MessageDialog;
import app.ui.dimen.JsonUtil;
import ui.home.HomeFragment;
import ui.home.MainFragment;
import ui.home.UserDownloadFragment;

/**
 * The "my mods" tab: downloaded mods listed from ModStore, delete one after a confirm, select
 * mode with a batch delete, and a download finished elsewhere showing up live.
 */
public class DownloadsTabTest extends AppTestBase {

    /**
     * Package of the game whose shared-storage data folder modFile writes into; here it only
     * shapes paths.
     */
    private static final String GAME = "com.example.blockgame";

    @Test
    public void listsDownloadsThenDeletesOneAndABatch() throws Exception {
        // Each seed writes its zip, ModStore row and game file before the app starts, so the tab
        // finds all three on its first load.
        GameArchive red = seed("101"), second = seed("102"), third = seed("103");
        MainFragment main = (MainFragment) fragment(startApp());
        final UserDownloadFragment tab = openMyMods(main);
        waitFor(() -> tab.items.size() == 3);
        // newest download first
        assertEquals(List.of(third, second, red), new ArrayList<>(tab.items));
        // The list's own instances replace the seeded ones, because the selected flag checked
        // below is read from the objects the tab holds, while card() finds holders by archiveId
        // alone.
        third = (GameArchive) tab.items.get(0);
        second = (GameArchive) tab.items.get(1);
        red = (GameArchive) tab.items.get(2);

        // delete icon: Cancel keeps the mod, Delete removes its game files, zip and row
        card(tab, third).binding.deleteIcon.performClick();
        // Cancel comes first, to show that closing the dialog leaves the zip in place.
        dialog().mBinding.dlgTwo.dlgTwoBtnCancel.performClick();
        idle();
        assertTrue(ArchiveManager.archiveFile(third).exists());
        card(tab, third).binding.deleteIcon.performClick();
        MessageDialog confirm = dialog();
        assertEquals("Delete", confirm.mBinding.dlgTwo.dlgTwoBtnSure.getText().toString());
        confirm.mBinding.dlgTwo.dlgTwoBtnSure.performClick();
        // The delete finishes later than the click, so the test polls for the count to drop
        // instead of idling once.
        waitFor(() -> tab.items.size() == 2);
        assertGone(third);
        assertEquals("Mod deleted", ShadowToast.getTextOfLatestToast());
        // Deleting one mod leaves another mod's game file untouched.
        assertTrue(modFile(red).exists());

        // select mode: hides the floating icons; a tap toggles a card; select all toggles all; cancel leaves
        tab.binding.batchDeletionView.performClick();
        idle();
        assertEquals(View.GONE, main.binding.floatingLayout.getVisibility());
        assertEquals(View.VISIBLE, tab.binding.bottomLayout.getVisibility());
        card(tab, red).itemView.performClick();
        assertTrue(red.selected && card(tab, red).binding.checkIcon.isSelected());
        card(tab, red).itemView.performClick();
        assertFalse(red.selected || card(tab, red).binding.checkIcon.isSelected());
        tab.binding.selectAllView.performClick();
        idle();
        assertTrue(red.selected && ((GameArchive) tab.items.get(0)).selected);
        tab.binding.selectAllView.performClick();
        idle();
        assertFalse(red.selected || ((GameArchive) tab.items.get(0)).selected);
        tab.binding.cancelView.performClick();
        idle();
        assertEquals(View.GONE, tab.binding.bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, main.binding.floatingLayout.getVisibility());

        // batch delete of both selected mods, after the confirm
        tab.binding.batchDeletionView.performClick();
        idle();
        // Cancel cleared the selection, so these two taps select exactly red and second, which is
        // the whole remaining list.
        card(tab, red).itemView.performClick();
        card(tab, second).itemView.performClick();
        tab.binding.deleteView.performClick();
        dialog().mBinding.dlgTwo.dlgTwoBtnSure.performClick();
        // Waits until both the in-memory list and the ModStore table are empty, whichever of the
        // two finishes last.
        waitFor(() -> tab.items.isEmpty() && ModStore.queryAll().isEmpty());
        assertGone(red);
        assertGone(second);
        assertEquals(View.GONE, tab.binding.bottomLayout.getVisibility());
        // An empty list shows "No data", found among all texts under the tab's view.
        assertTrue(texts(tab.getView()).contains("No data"));
    }

    @Test
    public void downloadFinishedElsewhereAppearsAtTheTop() throws Exception {
        GameArchive old = seed("101");
        MainFragment main = (MainFragment) fragment(startApp());
        final UserDownloadFragment tab = openMyMods(main);
        // The tab is opened first so its fragment exists and its list is loaded before the
        // download happens elsewhere.
        waitFor(() -> tab.items.size() == 1);

        // back on the library, a card's "use" downloads the mod (it isn't downloaded yet)
        main.binding.libraryText.performClick();
        idle();
        // firstCard and holderOf search the home fragment's children for the shown list, so the
        // library must be visible and idle before this call.
        final GameArchive picked = firstCard(main.homeFragment);
        holderOf(main.homeFragment, picked).binding.useModText.performClick();
        // Reaching two items while the tab is hidden shows that the list updates when the download
        // completes, not when the tab is reopened.
        waitFor(() -> tab.items.size() == 2);
        // the list changes while the tab stays hidden behind the library
        assertFalse(tab.getView().isShown());
        assertTrue(main.homeFragment.getView().isShown());

        main.binding.userModText.performClick();
        idle();
        // The new mod is placed before the seeded one and equals the library card's object.
        assertEquals(List.of(picked, old), new ArrayList<>(tab.items));
        assertTrue(ArchiveManager.isComplete(picked));
        assertTrue(ModStore.queryAll().contains(picked));
        assertTrue(texts(tab.getView()).contains(picked.archiveName));
    }

    // ---------------------------------------------------------------- helpers

    private static UserDownloadFragment openMyMods(MainFragment main) throws InterruptedException {
        main.binding.userModText.performClick();
        idle();
        return main.downloadFragment;
    }

    /**
     * Idles first so any pending bind has settled; since holderCache is keyed by archiveId, a
     * holder is found for any GameArchive with the same id.
     */
    private static ListHolderBuilder card(UserDownloadFragment tab, GameArchive archive) throws InterruptedException {
        idle();
        return (ListHolderBuilder) tab.holderCache.get(archive.archiveId);
    }

    /** The first card of the visible list page under the library tab, and its holder. */
    private static GameArchive firstCard(HomeFragment home) {
        return (GameArchive) libraryList(home).items.get(0);
    }

    private static ListHolderBuilder holderOf(HomeFragment home, GameArchive archive) {
        return (ListHolderBuilder) libraryList(home).holderCache.get(archive.archiveId);
    }

    /**
     * Depth-first walk over child fragments. A fragment with no view or a hidden one is skipped
     * along with its subtree, and the first shown BaseListFragment whose items are not empty is
     * returned. The result is null when nothing matches.
     */
    private static BaseListFragment<?, ?> libraryList(Fragment parent) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (child.getView() == null || !child.getView().isShown()) {
                continue;
            }
            if (child instanceof BaseListFragment && !((BaseListFragment<?, ?>) child).items.isEmpty()) {
                return (BaseListFragment<?, ?>) child;
            }
            BaseListFragment<?, ?> found = libraryList(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Idles so the click's dialog has been built, then asserts it is showing, so a tap that opened
     * nothing fails here and not at a later step.
     */
    private static MessageDialog dialog() throws InterruptedException {
        idle();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Files, zip and row of the mod are all gone. */
    private static void assertGone(GameArchive archive) {
        assertFalse(modFile(archive).exists());
        assertFalse(ArchiveManager.archiveFile(archive).exists());
        assertFalse(ModStore.queryAll().contains(archive));
    }

    /** A file the mod put into the game's folder when it was used. */
    private static File modFile(GameArchive archive) {
        // Spaces in the archive name become underscores, so a mod named Big Car maps to
        // Mods/Big_Car/mod.json under the game's data folder.
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + GAME + "/files/Mods/"
                + archive.archiveName.replace(' ', '_') + "/mod.json");
    }

    /** A mod downloaded and used earlier: its zip, its ModStore row and its files in the game's folder. */
    private static GameArchive seed(String id) throws Exception {
        // The detail reply is a JSON object whose data field holds the GameArchive; the zip bytes
        // come from a second call with the same id.
        String detail = new String(post("tool/melon/detail?id=" + id));
        GameArchive archive = (GameArchive) JsonUtil.fromJson(JSON.parseObject(detail).getString("data"), GameArchive.class);
        File zip = ArchiveManager.archiveFile(archive);
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), post("tool/melon/download/" + id));
        ModStore.insert(archive);
        modFile(archive).getParentFile().mkdirs();
        // The "{}" content is not read anywhere; callers of modFile check only that the file
        // exists.
        Files.write(modFile(archive).toPath(), "{}".getBytes());
        return archive;
    }

    private static byte[] post(String path) throws Exception {
        // Posts with an empty body: the output stream is opened and closed without writing, then
        // the whole reply is read as bytes.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream(); InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
