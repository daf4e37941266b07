/*
 * Defines the single table for mod records, with an archive id as primary key and a text content
 * column, along with the SQL that creates it and the content URI that addresses it.
 */
package app.data.mod;

import android.net.Uri;

public class ModContract {

    public static final String TABLE_NAME = "mod_content";
    public static final String COLUMN_ARCHIVE_ID = "archive_id";
    public static final String COLUMN_CONTENT = "content";

    public static final String CREATE_TABLE_SQL = String.format("create table if not EXISTS  %s (%s text,%s text, primary key( %s))",
            TABLE_NAME, COLUMN_ARCHIVE_ID, COLUMN_CONTENT, COLUMN_ARCHIVE_ID);

    public static final Uri CONTENT_URI = new Uri.Builder().scheme("content").authority("com.galdatix.mod.provider.ModProvider").path(TABLE_NAME).build();

}
