/*
 * Checks, under Robolectric with a local catalogue server, the rules that archive extraction,
 * resolvePath, background deletion and downloading keep. Before each test, setUpHost points
 * DocumentUtils at the emulated external storage, creates the documents provider and makes the
 * target game's data folder. The helpers build zips in memory, XOR-mask them and write them to
 * temp files, which extractArchive then installs under the game's folder. The recorder appends
 * "done" or "error" to events, so each test can assert the exact sequence of outcomes. Download
 * and delete finish through callbacks, so those tests poll with waitFor until the callbacks
 * report.
 */
package app.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.config.manager.ConfigManager;
import app.model.AppConfig;
import app.model.GameArchive;
import app.model.ListItem;
import app.net.CatalogServerTestBase;
import app.storage.DocumentUtils;
import documents.stub.ExternalStorageProvider;

/**
 * The archive rules the download, use and delete jobs rest on, at SDK 35 through the stand-in
 * documents provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveRulesTest extends CatalogServerTestBase {

    /**
     * Package the archives are built for; their entry paths name this folder, and extraction is
     * expected to rewrite it to GAME.
     */
    static final String SOURCE = "com.example.blockgame";
    /**
     * Package whose data folder receives the extracted files; setUpHost creates that folder.
     */
    static final String GAME = "com.example.game";

    File storage;
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Only the two outcome callbacks are recorded; every other callback keeps EmptyStateListener's
     * behaviour.
     */
    final StateListener recorder = new EmptyStateListener() {
        @Override
        public void onDone() {
            events.add("done");
        }

        @Override
        public void onError() {
            events.add("error");
        }
    };

    @Before
    public void setUpHost() {
        storage = Environment.getExternalStorageDirectory();
        // Built from the same Robolectric storage directory that the assertions build their File
        // paths from, so both sides refer to the same files.
        DocumentUtils.storageRootPrefix = storage.getAbsolutePath() + "/";
        // Registers the documents provider so that document calls made by the code under test
        // resolve inside this Robolectric context.
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(ExternalStorageProvider.providerInfo());
        // The game's data folder is created up front so extraction has a folder to write into.
        new File(storage, "Android/data/" + GAME).mkdirs();
    }

    @Test
    public void decodesMaskedArchiveWithOrWithoutPrefix() throws Exception {
        // Two file entries under the source package's Mods folder; each holds its own base name
        // (see zip).
        byte[] zip = zip("Android/data/" + SOURCE + "/files/Mods/a.txt", "Android/data/" + SOURCE + "/files/Mods/b.txt");
        ByteArrayOutputStream prefixed = new ByteArrayOutputStream();
        // Four bytes are placed in front of the zip. The loop runs extraction once on these
        // prefixed bytes and once on the bare zip, and both runs must give the same files.
        prefixed.write(new byte[]{0, 0, 1, 2});
        prefixed.write(zip);
        for (byte[] plain : Arrays.asList(prefixed.toByteArray(), zip)) {
            // Masking is applied after prefixing, so the four extra bytes are masked together with
            // the zip.
            new ArchiveBase().extractArchive(MelonModApp.instance, write(mask(plain)), archive("1"), GAME, null, recorder);
            // The SOURCE folder named in the entry comes out under GAME.
            assertEquals("a.txt", text(new File(storage, "Android/data/" + GAME + "/files/Mods/a.txt")));
            assertEquals("b.txt", text(new File(storage, "Android/data/" + GAME + "/files/Mods/b.txt")));
        }
        // One "done" for each pass and no "error".
        assertEquals(Arrays.asList("done", "done"), events);
    }

    @Test
    public void mapsPathsToTheGameAndSkipsUnsafeEntries() throws Exception {
        // The expected paths are absolute and sit under Robolectric's external storage directory.
        String ext = storage.getAbsolutePath();
        // A leading "/sdcard/" and no prefix at all map to the same place, with the source package
        // swapped for the game's. For example,
        // "/sdcard/Android/data/com.example.blockgame/files/x" becomes ext +
        // "/Android/data/com.example.game/files/x".
        assertEquals(ext + "/Android/data/" + GAME + "/files/x", ArchiveBase.resolvePath("/sdcard/Android/data/" + SOURCE + "/files/x", SOURCE, GAME));
        assertEquals(ext + "/Android/data/" + GAME + "/files/x", ArchiveBase.resolvePath("Android/data/" + SOURCE + "/files/x", SOURCE, GAME));
        // A path outside Android/data keeps its folders; only the "sdcard" prefix is replaced by
        // the storage root.
        assertEquals(ext + "/Download/x", ArchiveBase.resolvePath("sdcard/Download/x", SOURCE, GAME));

        String base = "Android/data/" + SOURCE + "/files/";
        // Five entries: an absolute name, an sdcard-prefixed name, a folder entry, a library under
        // lib/il2cpp, and one whose ".." steps climb into a sibling SOURCE + "2" folder.
        File file = write(mask(zip("/" + base + "kept.txt", "sdcard/" + base + "too.txt", base + "dir/",
                base + "lib/il2cpp/game.so", base + "../../" + SOURCE + "2/escape.txt")));
        new ArchiveBase().extractArchive(MelonModApp.instance, file, archive("1"), GAME, null, recorder);
        // Skipped entries do not fail the job; extraction still reports a single "done".
        assertEquals(Arrays.asList("done"), events);
        File game = new File(storage, "Android/data/" + GAME + "/files");
        // Both prefix forms are installed directly under the game's files folder.
        assertTrue(new File(game, "kept.txt").isFile());
        assertTrue(new File(game, "too.txt").isFile());
        // A folder entry on its own creates no folder.
        assertFalse(new File(game, "dir").exists());
        // The native library entry is not written, and neither is its lib folder.
        assertFalse(new File(game, "lib").exists());
        // The ".." entry lands nowhere: the sibling folder is not created.
        assertFalse(new File(storage, "Android/data/" + SOURCE + "2").exists());
        // Nothing is written under the source package's own folder either.
        assertFalse(new File(storage, "Android/data/" + SOURCE).exists());
    }

    @Test
    public void partialDeleteRemovesWhatItCanAndSaysSomeFailed() throws Exception {
        // The saved config's package list names GAME, and it stays in place while the delete job
        // runs.
        AppConfig config = new AppConfig();
        config.packageList = GAME;
        ConfigManager.getInstance().saveConfig(config);
        GameArchive kept = archive("1");
        // Archive "2" is never written or extracted, so deleting it is expected to fail.
        GameArchive missing = archive("2");
        byte[] encoded = mask(zip("Android/data/" + SOURCE + "/files/Mods/a.txt"));
        // The masked zip is written at ArchiveManager's path for archive "1"; the test later
        // expects the delete to remove this file.
        File zipFile = ArchiveManager.archiveFile(kept);
        zipFile.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(zipFile);
        out.write(encoded);
        out.close();
        // Installing the archive gives the delete job an installed file to remove.
        new ArchiveBase().extractArchive(MelonModApp.instance, zipFile, kept, GAME, null, recorder);
        File installed = new File(storage, "Android/data/" + GAME + "/files/Mods/a.txt");
        assertTrue(installed.isFile());

        kept.selected = true;
        missing.selected = true;
        final List<String> removed = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag that waitFor polls.
        final boolean[] finished = new boolean[1];
        List<ListItem> items = new ArrayList<>(Arrays.asList(kept, missing));
        ArchiveInstaller.getInstance().deleteSelectedInBackground(MelonModApp.instance, items, new DeleteCallback(MelonModApp.instance) {
            @Override
            public void onEntryDone(GameArchive archive, int position) {
                removed.add(archive.archiveId);
            }

            @Override
            public void onEntryFailed(GameArchive archive, int position) {
                // Calls through to DeleteCallback so its own failure handling runs in addition to
                // the recording.
                super.onEntryFailed(archive, position);
                failed.add(archive.archiveId);
            }

            @Override
            public void onAllDone() {
                // Calls through so DeleteCallback's completion handling runs before the flag is
                // set.
                super.onAllDone();
                finished[0] = true;
            }
        });
        waitFor(() -> finished[0]);
        // One entry succeeded and one failed; the installed file and the stored zip of archive "1"
        // are both gone.
        assertEquals(Arrays.asList("1"), removed);
        assertEquals(Arrays.asList("2"), failed);
        assertFalse(installed.exists());
        assertFalse(zipFile.exists());
        // The latest toast is the partial-failure message, not a full-success one.
        assertEquals(MelonModApp.instance.getString(R.string.text_some_mod_delete_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHttpErrorAnswerIsNotKeptAsTheArchive() throws Exception {
        final List<String> failed = new ArrayList<>();
        ArchiveListener listener = new ArchiveListener() {
            public void onDownloadFailed(String archiveId) {
                failed.add(archiveId);
            }

            public void onArchiveProgress(String archiveId, long progress, long length) {
            }

            // A saved archive is added to the same list with a "finished" prefix, so a success in
            // place of a failure breaks the assertion below.
            public void onArchiveSaved(GameArchive archive) {
                failed.add("finished " + archive.archiveId);
            }

            public void onArchiveDeleted(GameArchive archive) {
            }
        };
        // ArchiveManager is a shared instance, so the listener is removed after this download and
        // later tests do not receive its calls.
        ArchiveManager.getInstance().addListener(listener);
        // Id "999" is the one the local server answers with HTTP 404.
        GameArchive unknown = archive("999"); // the stand-in answers 404
        unknown.fileSize = 10;
        ArchiveManager.getInstance().downloadArchive(MelonModApp.instance, unknown, recorder);
        // Waits for either callback, since both add to failed.
        waitFor(() -> !failed.isEmpty());
        ArchiveManager.getInstance().removeListener(listener);
        // Exactly one failure, for "999", and no "finished" entry.
        assertEquals(Arrays.asList("999"), failed);
        // The error answer was not stored at the archive's file path.
        assertFalse(ArchiveManager.archiveFile(unknown).exists());
    }

    // ---------------------------------------------------------------- archives

    static GameArchive archive(String id) {
        // Every archive built here belongs to SOURCE; only the id differs.
        GameArchive archive = new GameArchive();
        archive.archiveId = id;
        archive.packageName = SOURCE;
        return archive;
    }

    /** A zip whose file entries hold their own name; names ending in "/" are folders. */
    static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String name : names) {
            zip.putNextEntry(new ZipEntry(name));
            // Folder entries, whose names end in "/", get no data.
            if (!name.endsWith("/")) {
                // The content is the last path segment of the name. For example, ".../Mods/a.txt"
                // holds "a.txt", which is what the first test reads back.
                zip.write(new File(name).getName().getBytes(StandardCharsets.UTF_8));
            }
            zip.closeEntry();
        }
        // Closing writes the zip's central directory; without it the bytes are not a readable zip.
        zip.close();
        return bytes.toByteArray();
    }

    static byte[] mask(byte[] plain) {
        // Each byte is XORed with the ASCII key, which repeats over the data. The key is 14 bytes
        // long, so byte 14 uses key[0] again. Applying mask twice gives back the input.
        byte[] key = "normal_archive".getBytes(StandardCharsets.US_ASCII);
        // The bytes are cloned so the caller's array keeps its plain content.
        byte[] out = plain.clone();
        for (int i = 0; i < out.length; i++) {
            out[i] ^= key[i % key.length];
        }
        return out;
    }

    static File write(byte[] bytes) throws Exception {
        // The file is a temp file outside external storage, so anything found under the game
        // folder was put there by extraction.
        File file = File.createTempFile("archive", ".zip");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    static String text(File file) throws Exception {
        // Reads the whole file as UTF-8, the same encoding zip() used to write the content.
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
