/*
 * Gives a database's name, opens it for writing, and closes it again.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseOpenHelper {
    String getDatabaseName();

    SQLiteDatabase getWritableDatabase();

    void close();
}
