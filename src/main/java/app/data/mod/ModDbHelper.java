/*
 * Opens the mod.db database at schema version 1 and creates the mod table from the contract's SQL
 * when the database is first made; upgrades do nothing.
 */
package app.data.mod;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ModDbHelper extends SQLiteOpenHelper {

    public ModDbHelper(Context context) {
        super(context, "mod.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ModContract.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
