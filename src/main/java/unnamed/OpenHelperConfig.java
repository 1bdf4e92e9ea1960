/*
 * An immutable bundle an OpenHelperFactory takes to build a DatabaseOpenHelper. It holds the
 * context, the database name, the callback that creates and upgrades the schema, and two flags for
 * the storage directory and recovery, all set once.
 */
package unnamed;

import android.content.Context;

public class OpenHelperConfig {
    public final Context context;
    public final String name;
    public final OpenHelperCallback callback;
    public final boolean useNoBackupDirectory;
    public final boolean allowDataLossOnRecovery;

    public OpenHelperConfig(Context context, String name, OpenHelperCallback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
    }
}
