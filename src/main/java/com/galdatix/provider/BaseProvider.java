/*
 * Abstract SQLite-backed ContentProvider in which the first URI path segment names the table,
 * passed through getTableName, and an optional second segment restricts the operation to the row
 * whose "id" column equals it. Subclasses supply the MIME subtypes, the UriMatcher, the database
 * helper and optional table creation through ensureTable, which runs before each data operation.
 * The helper is created lazily on the first data call and reused afterwards. Every write notifies
 * the content resolver so observing cursors refresh. getType pairs matcher codes with subtypes:
 * even codes are directory types, odd codes item types, both using index code/2.
 */
package com.galdatix.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:
 *  ContentProvider （内容提供者）用于在不同的应用程序之间实现数据共享的功能，它提供了一套完整的机制，
 *  允许一个程序访问另一个程序中的数据，同时还能保证被访数据的安全性。目前，使用 ContentProvider 是 Android 实现
 *  跨程序共享数据的标准方式。
 *
 *  对一个应用而言，它可对外提供多个数据，那到底该如何对外共享数据呢？ 这里 , 不同的URI代表不同的数据 , 因此
 *  我们必须对URI进行区分 , 这里就要利用UriMatcher了 ;
 */
public abstract class BaseProvider extends ContentProvider {
    /**
     * Closes the cursor and supresses any exceptions.
     *
     * @param cursor A Cursor to be closed
     */
    public static final void closeQuietly(Cursor cursor) {
        // A null cursor is ignored and errors thrown by close are printed, not rethrown.
        if(cursor != null) {
            try {
                cursor.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches an int column value from a cursor.
     *
     * @param cursor The {@link Cursor} to read from.
     * @param columnName The column name.
     * @return The value of the column, or -1 if absent.
     */
    public static final int getIntColumn(Cursor cursor, String columnName) {
        // Any exception, such as from a missing column, returns -1, so a stored -1 cannot be told
        // apart from an absent column.
        try {
            return cursor.getInt(cursor.getColumnIndex(columnName));
        } catch(Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    /**
     * Fetches a long column value from a cursor.
     *
     * @param cursor The {@link Cursor} to read from.
     * @param columnName The column name.
     * @return The value of the column, or -1 if absent.
     */
    public static final long getLongColumn(Cursor cursor, String columnName) {
        // Same fallback as getIntColumn, but the exception is not printed.
        try {
            return cursor.getLong(cursor.getColumnIndex(columnName));
        } catch(Exception e) {
            return -1;
        }
    }
    /**
     * Fetches a String column value from a cursor.
     *
     * @param cursor The {@link Cursor} to read from.
     * @param columnName The column name.
     * @return The value of the column, or null if absent.
     */
    public static final String getStringColumn(Cursor cursor, String columnName) {
        // Returns null on any exception, as well as for a NULL value.
        try {
            return cursor.getString(cursor.getColumnIndex(columnName));
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Indexed by matcher code divided by two; filled in onCreate.
     */
    public String[] mimeSubtypes;
    public UriMatcher uriMatcher;

    /**
     * Created on the first data call by createDatabaseHelper and kept for later calls.
     */
    public SQLiteOpenHelper databaseHelper;

    /**
     * All rows go in one transaction; replace overwrites rows that clash on a unique key. Any
     * exception rolls back every row and returns 0, while success returns values.length, for
     * example 3 for three rows.
     */
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        if(databaseHelper == null) {
            databaseHelper = createDatabaseHelper();
        }
        SQLiteDatabase writable = databaseHelper.getWritableDatabase();
        writable.beginTransaction();
        int inserted = 0;
        try {
            List<String> paths =new ArrayList<>(uri.getPathSegments());
            // A URI with no path segments throws here and is caught, giving 0.
            String tableName = paths.remove(0);
            tableName=getTableName(tableName);
            ensureTable(writable, tableName);
            inserted = values.length;
            for(int i = 0;i < inserted;i++) {
                writable.replace(tableName, null, values[i]);
            }
            writable.setTransactionSuccessful();
        } catch(Exception e) {
            e.printStackTrace();
            inserted = 0;
        } finally {
            writable.endTransaction();
        }

        // The change notification is sent even after a rollback.
        Context context = getContext();
        if(context.getContentResolver() != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return inserted;
    }

    public final int delete(Uri uri, String where, String[] args) {
        if(databaseHelper == null) {
            databaseHelper = createDatabaseHelper();
        }

        SQLiteDatabase writable = databaseHelper.getWritableDatabase();
        List<String> paths =new ArrayList<>(uri.getPathSegments());
        String tableName = paths.remove(0);
        tableName=getTableName(tableName);
        ensureTable(writable, tableName);
        String id = paths.isEmpty()?"":paths.remove(0);
        // Example: path items/7 with where "name=?" and args ["a"] becomes where "id=?
        // AND(name=?)" with args ["7","a"].
        if(!TextUtils.isEmpty(id)) {
            if(TextUtils.isEmpty(where)) {
                where = "id=?";
            } else {
                where = "id=? AND("+where+")";
            }
            // The id is bound as the first argument, ahead of the caller's own arguments
            String[] merged = new String[args == null ? 1 : args.length + 1];
            merged[0] = id;
            if(args != null) {
                System.arraycopy(args, 0, merged, 1, args.length);
            }
            args = merged;
        }
        // With no id segment and a null where, every row in the table is deleted.
        int changed = writable.delete(tableName, where, args);
        Context context = getContext();
        if(context.getContentResolver() != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return changed;
    }

    public final String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        // An empty subtype list returns an empty string before any indexing.
        if(mimeSubtypes.length == 0) {
            return "";
        }
        // Example: code 2 gives "vnd.android.cursor.dir/" plus mimeSubtypes[1], and code 3 gives
        // "vnd.android.cursor.item/" plus the same subtype.
        return match%2 == 0?
                "vnd.android.cursor.dir/"+
                        mimeSubtypes[match/2]:
                "vnd.android.cursor.item/"+
                        mimeSubtypes[match/2];
    }

    public final Uri insert(Uri uri, ContentValues initialValues) {
        long rowId;
        if(databaseHelper == null) {
            databaseHelper = createDatabaseHelper();
        }

        SQLiteDatabase writable = databaseHelper.getWritableDatabase();
        List<String> paths =new ArrayList<>(uri.getPathSegments());
        String tableName = paths.remove(0);
        tableName=getTableName(tableName);
        ensureTable(writable, tableName);

        ContentValues values;
        if(initialValues != null) {
            // The caller's values are copied into a new ContentValues rather than passed on
            // directly.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        // The "reserve" null-column hack lets empty values insert a row with only that column set
        // to NULL.
        rowId = writable.insert(tableName, "reserve", values);
        if(rowId < 0) {
            throw new SQLException("Failed to insert row into "+uri);
        }

        // Example: row id 12 inserted through .../items returns .../items/12, and observers are
        // notified on that new URI.
        Uri newUri = ContentUris.withAppendedId(uri, rowId);
        Context context = getContext();
        if(context.getContentResolver() != null) {
            context.getContentResolver().notifyChange(newUri, null);
        }
        return newUri;
    }


    /**
     * Only the subtypes and matcher are set up here; the database helper waits for the first data
     * call.
     */
    public boolean onCreate() {
        mimeSubtypes = getMimeSubtypes();
        uriMatcher = createUriMatcher();
        return false;
    }
    public final Cursor query(Uri uri, String[] projection, String where, String[] args, String orderBy) {
        if(databaseHelper == null) {
            databaseHelper = createDatabaseHelper();
        }
        // When args are present, a non-null precomputed cursor is returned as-is, with no table
        // lookup and no notification URI.
        if(args != null && args.length > 0) {
            Cursor precomputedCursor = queryPrecomputed(args);
            if(precomputedCursor != null) {
                return precomputedCursor;
            }
        }

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // A writable database is opened because ensureTable receives it before the query runs.
        SQLiteDatabase writable = databaseHelper.getWritableDatabase();
        List<String> paths =new ArrayList<>(uri.getPathSegments());
        String tableName = paths.remove(0);
        tableName=getTableName(tableName);
        ensureTable(writable, tableName);
        String id = paths.isEmpty()?"":paths.remove(0);
        if(!TextUtils.isEmpty(id)) {
            builder.appendWhere("id=");
            // The id is escaped as a string literal, so path items/7 adds id='7', which the
            // builder combines with the caller's where.
            builder.appendWhereEscapeString(id);
        }
        builder.setTables(tableName);
        Cursor cursor = builder.query(writable, projection, where, args, null, null, orderBy);
        if(cursor != null && getContext().getContentResolver() != null) {
            // Registers the cursor for change notifications on the queried URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    public final int update(Uri uri, ContentValues values, String where, String[] args) {

        if(databaseHelper == null) {
            databaseHelper = createDatabaseHelper();
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        SQLiteDatabase writable = databaseHelper.getWritableDatabase();
        List<String> paths =new ArrayList<>(uri.getPathSegments());
        String tableName = paths.remove(0);
        tableName=getTableName(tableName);
        ensureTable(writable, tableName);
        String id = paths.isEmpty()?"":paths.remove(0);
        // Merges the id into where and args exactly as delete does, with the id bound first.
        if(!TextUtils.isEmpty(id)) {
            where = TextUtils.isEmpty(where) ? "id=?" : "id=? AND("+where+")";
            String[] merged = new String[args == null ? 1 : args.length + 1];
            merged[0] = id;
            if(args != null) {
                System.arraycopy(args, 0, merged, 1, args.length);
            }
            args = merged;
        }
        int changed = writable.update(tableName, values, where, args);

        Context context = getContext();
        if(context.getContentResolver() != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return changed;
    }


    /**
     * Default matcher with no registered URIs, so every match returns NO_MATCH.
     */
    public UriMatcher createUriMatcher() {
        return new UriMatcher(UriMatcher.NO_MATCH);
    }

    /**
     * Hook: return a cursor to answer a query from its arguments alone; null falls through to the
     * table query.
     */
    public Cursor queryPrecomputed(String[] args) {
        return null;
    }

    /**
     * Order matters: subtype i serves matcher codes 2i as a directory and 2i+1 as an item.
     */
    public abstract String[] getMimeSubtypes();

    public abstract SQLiteOpenHelper createDatabaseHelper();

    /**
     * Hook called with the mapped table name before every operation; empty by default.
     */
    public void ensureTable(SQLiteDatabase db, String tableName){

    }

    /**
     * Hook mapping the first path segment to a table name; the default returns it unchanged.
     */
    public String getTableName(String srcTableName){
        return srcTableName;
    }
}
