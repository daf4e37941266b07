/*
 * Static helpers that read and write mod records through the application instance's content
 * resolver, addressing the mod table by its content URI. Each record is stored as its archive id
 * plus the whole GameArchive serialized to JSON, and queryAll rebuilds records from that JSON.
 * Every method catches and prints its own exceptions, so a failed call returns normally and the
 * caller gets no error signal.
 */
package app.data.mod;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.model.GameArchive;
import app.ui.dimen.JsonUtil;
import com.galdatix.application.MelonModApp;
import com.galdatix.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class ModStore {

    /**
     * Passes no selection and no arguments, so the provider is asked to delete without any filter.
     */
    public static void clearAll() {
        try {
            Uri uri = ModContract.CONTENT_URI;
            MelonModApp.instance.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row's JSON content is turned back into a GameArchive. A bad row stops the loop and
     * returns only the rows read so far. The cursor is closed either way.
     */
    public static List<GameArchive> queryAll() {
        List<GameArchive> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri uri = ModContract.CONTENT_URI;
            ContentResolver resolver = MelonModApp.instance.getContentResolver();
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String json = BaseProvider.getStringColumn(cursor, ModContract.COLUMN_CONTENT);
                    list.add(JsonUtil.fromJson(json, GameArchive.class));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Removes the row whose archive id matches. The id is passed as a bound argument for the ?
     * placeholder rather than being spliced into the SQL text.
     */
    public static void deleteByArchiveId(final String archiveId) {
        try {
            Uri uri = ModContract.CONTENT_URI;
            String where = String.format("%s=?", ModContract.COLUMN_ARCHIVE_ID);
            String[] values = {archiveId};
            MelonModApp.instance.getContentResolver().delete(uri, where, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends all the deletes to the provider authority in one applyBatch call. An empty list sends
     * an empty batch. A null list throws inside the try, and that exception is only printed.
     */
    public static void deleteBatch(List<String> archiveIds) {
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // one delete per archive id; delete operations cannot carry values
            for (String archiveId : archiveIds) {
                operations.add(ContentProviderOperation.newDelete(ModContract.CONTENT_URI)
                        .withSelection(String.format("%s=?", ModContract.COLUMN_ARCHIVE_ID), new String[]{archiveId})
                        .build());
            }
            MelonModApp.instance.getContentResolver().applyBatch("com.galdatix.mod.provider.ModProvider", operations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one record keyed by its archive id, with its JSON form as the content, sent as a
     * one-element bulk insert. The table's primary key is the archive id, so two records with the
     * same id cannot both be stored.
     */
    public static void insert(GameArchive record) {
        try {
            Uri uri = ModContract.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put(ModContract.COLUMN_ARCHIVE_ID, record.archiveId);
            values.put(ModContract.COLUMN_CONTENT, JsonUtil.toJson(record));
            MelonModApp.instance.getContentResolver().bulkInsert(uri, new ContentValues[]{values});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
