/*
 * Opens a database through an anonymous SQLiteOpenHelper whose create and upgrade hooks call the
 * given callback, using the callback's version as the schema version. Requests for the name, the
 * writable database and closing go straight to that helper.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * A DatabaseOpenHelper over the platform's SQLiteOpenHelper. A named database goes to the
 * no-backup directory when asked; a null name is an in-memory database. Data-loss recovery is not
 * done here: the flag is accepted and not used.
 */
public class FrameworkDatabaseOpenHelper implements DatabaseOpenHelper {
    private final SQLiteOpenHelper delegate;

    public FrameworkDatabaseOpenHelper(Context context, String name, OpenHelperCallback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        // With name "app.db" and the no-backup flag, the path becomes the no-backup directory plus
        // "/app.db". Without the flag, the bare name is left for the platform to place. A null
        // name stays null.
        String path = name != null && useNoBackupDirectory ? new File(context.getNoBackupFilesDir(), name).getAbsolutePath() : name;
        delegate = new SQLiteOpenHelper(context, path, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(db, oldVersion, newVersion);
            }
        };
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return delegate.getWritableDatabase();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
