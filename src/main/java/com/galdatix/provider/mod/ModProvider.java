/*
 * Supplies the base provider with a ModDbHelper built on the provider's context as its database
 * helper, and declares a single MIME subtype, "mod_content".
 */
package com.galdatix.provider.mod;

import android.database.sqlite.SQLiteOpenHelper;

import app.data.mod.ModDbHelper;

import com.galdatix.provider.BaseProvider;

public class ModProvider extends BaseProvider {

    @Override
    public SQLiteOpenHelper createDatabaseHelper() {
        return new ModDbHelper(getContext());
    }

    @Override
    public String[] getMimeSubtypes() {
        return new String[] {
            "mod_content"
        };
    }

}
