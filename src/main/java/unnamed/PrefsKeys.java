/*
 * Constants: PREFS_NAME names the preferences file, KEY the entry within it, and TAG the log tag.
 */
package unnamed;

/**
 * Where the saved device-info string is kept.
 */
public final class PrefsKeys {
    public static final String PREFS_NAME = "device_info";
    public static final String KEY = "saved";
    public static final String TAG = "PrefsKeys";
}
