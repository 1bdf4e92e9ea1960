/*
 * Subclasses supply onCreate for a fresh database and onUpgrade to move it from oldVersion to
 * newVersion. version is fixed at construction.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates and upgrades a database to its version.
 */
public abstract class OpenHelperCallback {
    public final int version;

    public OpenHelperCallback(int version) {
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
