/*
 * Runs the app's mod jobs through its real screens while the test plays the device's side.
 * installGame registers a game package with a launcher, grantFolder answers the permission
 * screen's folder picker, and a documents provider is created before each test so granted tree
 * URIs can be served. openDetail and firstCard reach screens and cards by following started
 * activities and walking the visible view tree. download and waitFor poll until asynchronous work
 * lands. Results are read from disk, the ModStore table, toasts, dialogs and started intents.
 */
package com.galdatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdatix.activity.BaseActivity;
import com.galdatix.application.MelonModApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.archive.ArchiveManager;
import app.data.mod.ModStore;
import app.media.fragment.DetailFragment;
import app.model.GameArchive;
import app.storage.DocumentUtils;
import app.ui.dialog.LoadingDialog;
import documents.stub.ExternalStorageProvider;

/**
 * Download, use and delete of a mod, each from the app's start against the catalogue stand-in,
 * with the game, the documents provider and the folder picker played by the test as the device would.
 */
public class ModArchiveJobsTest extends AppTestBase {

    /**
     * Two distinct packages, so the second game is a separate install with its own data folder for
     * gameFile.
     */
    static final String GAME = "com.example.blockgame";
    static final String GAME_2 = "com.example.blockgame.beta";

    @Before
    public void setUpHost() {
        // Points the prefix at the emulated external storage root, with a trailing slash, which is
        // the directory where the tests create game folders.
        DocumentUtils.storageRootPrefix = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        // The provider is created before each test so the tree URIs that grantFolder builds under
        // its authority can be served.
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(ExternalStorageProvider.providerInfo());
    }

    @Test
    public void detailDownloadFailsThenSavesArchiveAndRow() throws Exception {
        DetailFragment detail = openDetail(startApp());
        GameArchive mod = detail.mod;
        int port = Integer.parseInt(server.getBaseUrl().replaceAll("\\D+$", "").replaceAll(".*:", ""));
        // With the server down, the click must fail and leave no zip behind.
        server.stop();
        detail.binding.download.performClick();
        waitFor(() -> text(R.string.text_download_mod_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text(R.string.text_download_mod_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ArchiveManager.archiveFile(mod).exists());
        // The server restarts on the same port so the base URL the app already holds reaches it
        // again.
        server.start(port);

        detail.binding.download.performClick();
        waitFor(() -> text(R.string.text_download_mod_suc).equals(ShadowToast.getTextOfLatestToast()));
        // Idles after the toast so the detail screen has swapped its buttons before they are
        // checked.
        idle();
        File zip = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.galdatix/files/archive/" + mod.archiveId + ".zip");
        // The saved zip's length must equal the fileSize the detail reported, so a short write
        // fails here.
        assertEquals(mod.fileSize, zip.length());
        assertEquals(mod.archiveId, ModStore.queryAll().get(0).archiveId);
        assertEquals(View.VISIBLE, detail.binding.delAndUse.getVisibility());
        assertEquals(View.GONE, detail.binding.download.getVisibility());
    }

    @Test
    public void detailUseUnpacksIntoGameFolderAndOpensGame() throws Exception {
        installGame(GAME);
        DetailFragment detail = openDetail(startApp());
        download(detail);
        detail.binding.use.performClick();
        // Use opens the permission screen, and the picker answers with GAME's data folder as a
        // persistable grant.
        grantFolder(detail, GAME, true);
        // Waits for the open-game dialog, identified by its sure button, because a loading dialog
        // is also shown in between.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dlg_two_btn_sure) != null);
        assertEquals(text(R.string.text_use_mod_suc), ShadowToast.getTextOfLatestToast());
        // The loading dialog is found among all dialogs shown so far, since the latest one is the
        // open-game dialog; by now it must be closed.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).findFirst().get();
        assertFalse(loading.isShowing());
        assertTrue(gameFile(GAME, detail.mod, "mod.json").isFile());
        assertTrue(gameFile(GAME, detail.mod, "readme.txt").isFile());

        click(R.id.dlg_two_btn_sure, R.string.text_open_now);
        Intent launch = shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(GAME, launch.getComponent().getPackageName());
        // Drains the remaining started activities so the assertNull below sees only what "later"
        // starts.
        while (shadowOf(detail.getActivity()).getNextStartedActivity() != null) {
            // the picker's intent, answered already
        }

        // used again: the folder grant is kept, and "later" only closes
        detail.binding.use.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dlg_two_btn_cancel) != null);
        click(R.id.dlg_two_btn_cancel, R.string.text_open_later);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(detail.getActivity()).getNextStartedActivity());
    }

    @Test
    public void cardUseWithTwoGamesAsksWhichAndARefusedGrantFails() throws Exception {
        installGame(GAME);
        installGame(GAME_2);
        BaseActivity main = startApp();
        View card = firstCard(main);
        // Tapping use on a card that is not yet downloaded downloads it; the new ModStore row
        // signals that it finished.
        card.findViewById(R.id.fragment_search_result_item_use_mod).performClick(); // not downloaded yet
        waitFor(() -> !ModStore.queryAll().isEmpty());
        GameArchive mod = ModStore.queryAll().get(0);
        assertTrue(ArchiveManager.isComplete(mod));

        // With false the picker returns RESULT_CANCELED and no data. With true it grants GAME's
        // folder although the second listed game was chosen. Both passes must end in the fail
        // toast.
        for (boolean otherGamesFolder : new boolean[] {false, true}) { // the picker is cancelled, then answers wrongly
            card.findViewById(R.id.fragment_search_result_item_use_mod).performClick();
            idle();
            Dialog list = ShadowDialog.getLatestDialog();
            ViewGroup games = list.findViewById(R.id.dlg_game_select_content);
            assertEquals(2, games.getChildCount());
            // With two games installed the app asks which one to use; the second entry is chosen.
            games.getChildAt(1).performClick();
            list.findViewById(R.id.dlg_two_btn_sure).performClick();
            // Reset so the wait below needs a fresh fail toast and cannot pass on the one left by
            // the previous pass.
            ShadowToast.reset();
            grantFolder(main, GAME, otherGamesFolder);
            waitFor(() -> text(R.string.text_use_mod_fail).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(text(R.string.text_use_mod_fail), ShadowToast.getTextOfLatestToast());
            // The mod must not have been unpacked into GAME_2's folder.
            assertFalse(gameFile(GAME_2, mod, "mod.json").exists());
        }
    }

    @Test
    public void noGameInstalledOffersTheStore() throws Exception {
        // installGame is not called here, so the package manager knows no game.
        BaseActivity main = startApp();
        View card = firstCard(main);
        card.findViewById(R.id.fragment_search_result_item_use_mod).performClick();
        waitFor(() -> !ModStore.queryAll().isEmpty());
        card.findViewById(R.id.fragment_search_result_item_use_mod).performClick();
        idle();
        // The notice dialog's button opens the store with a view intent whose data ends with the
        // game's package id.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_notice_2_btn).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + GAME));
    }

    @Test
    public void detailDeleteRemovesFilesZipAndRow() throws Exception {
        installGame(GAME);
        DetailFragment detail = openDetail(startApp());
        download(detail);
        detail.binding.use.performClick();
        grantFolder(detail, GAME, true);
        waitFor(() -> gameFile(GAME, detail.mod, "readme.txt").isFile() && ShadowDialog.getLatestDialog().isShowing());
        // Closes the open-game dialog so the delete tap reaches the detail screen.
        click(R.id.dlg_two_btn_cancel, R.string.text_open_later);

        // Delete must remove the unpacked game files as well as the zip and row, then switch the
        // buttons back to download.
        detail.binding.delete.performClick();
        waitFor(() -> text(R.string.text_delete_mod_suc).equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals(text(R.string.text_delete_mod_suc), ShadowToast.getTextOfLatestToast());
        assertFalse(gameFile(GAME, detail.mod, "mod.json").exists());
        assertFalse(gameFile(GAME, detail.mod, "readme.txt").exists());
        assertFalse(ArchiveManager.archiveFile(detail.mod).exists());
        assertTrue(ModStore.queryAll().isEmpty());
        assertEquals(View.VISIBLE, detail.binding.download.getVisibility());
        assertEquals(View.GONE, detail.binding.delAndUse.getVisibility());
    }

    // ---------------------------------------------------------------- host and app steps

    /** The game, installed with a launcher activity, and its folder on shared storage. */
    static void installGame(String pkg) {
        // Registers a package with a launcher activity named pkg.MainActivity and a MAIN/LAUNCHER
        // filter, so a launch intent for pkg can resolve. The data folder is created so the
        // picker's tree has a real directory to point at.
        ShadowPackageManager pm = shadowOf(MelonModApp.instance.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg).mkdirs();
    }

    /** Taps the first card of the library tab and opens the detail screen the interstitial's callback starts. */
    static DetailFragment openDetail(BaseActivity main) throws Exception {
        // The card tap leads to the detail activity, which follow(main) then yields.
        firstCard(main).performClick();
        idle();
        BaseActivity detailActivity = follow(main);
        DetailFragment detail = (DetailFragment) fragment(detailActivity);
        // mod is filled in only after the detail has loaded, so the method waits for it before
        // returning.
        waitFor(() -> detail.mod != null);
        idle();
        return detail;
    }

    static View firstCard(BaseActivity main) throws Exception {
        List<RecyclerView> lists = new ArrayList<>();
        // Lists are collected again on every poll, since they appear and fill over time; the first
        // list in tree order that has children is used.
        waitFor(() -> {
            lists.clear();
            collectLists(main.getWindow().getDecorView(), lists);
            return !lists.isEmpty() && lists.get(0).getChildCount() > 0;
        });
        return lists.get(0).getChildAt(0);
    }

    /**
     * Pre-order walk of the view tree that prunes hidden subtrees and keeps only RecyclerViews
     * that already have children, adding outer lists before the lists inside them.
     */
    static void collectLists(View view, List<RecyclerView> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            out.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void download(DetailFragment detail) throws Exception {
        detail.binding.download.performClick();
        // Both conditions are needed, because the zip can be complete before the screen has
        // swapped in the use button.
        waitFor(() -> ArchiveManager.isComplete(detail.mod) && detail.binding.use.isShown());
    }

    /**
     * The permission screen the app opens in TransparentActivity: its notice is accepted, and the
     * folder picker answers with the game's folder (granted) or nothing (cancelled).
     */
    static void grantFolder(Object from, String pkg, boolean grant) throws Exception {
        idle();
        // Accepts either the detail fragment or an activity, so the detail screen and the home
        // screen share one helper.
        Activity opener = from instanceof DetailFragment ? ((DetailFragment) from).getActivity() : (Activity) from;
        BaseActivity screen = follow(opener);
        // Accepts the notice on the permission screen, which then requests a document tree.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_two_btn_sure).performClick();
        ShadowActivity sa = shadowOf(screen);
        ShadowActivity.IntentForResult request = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        Intent picked = null;
        if (grant) {
            // The tree's document id is "primary:" followed by the path under external storage,
            // here the game's data folder.
            Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Android/data/" + pkg);
            picked = new Intent().setData(tree);
            picked.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }
        // The answer goes back for the same request intent; a cancel carries a null data intent.
        sa.receiveResult(request.intent, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, picked);
        idle();
    }

    static File gameFile(String pkg, GameArchive mod, String name) {
        // Same path rule as modFile in the downloads test, with spaces turned into underscores in
        // the folder name.
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/files/Mods/"
                + mod.archiveName.replace(' ', '_') + "/" + name);
    }

    /** Taps a button of the latest dialog after checking its label. */
    static void click(int id, int label) {
        android.widget.TextView button = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull(button);
        assertEquals(text(label), button.getText().toString());
        button.performClick();
        // Runs the main looper so the click's effects have been applied before the caller checks
        // them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(int res) {
        return MelonModApp.instance.getString(res);
    }
}
