/*
 * Holds only string constants: three framework values, primary, secondary and none, and keys for
 * the package name, installer, version code, version name and app label.
 */
package unnamed;

/**
 * Keys and values of the app section of the device info.
 */
public final class DeviceKeys {
    public static final String TAG = "DeviceKeys";
    public static final String FRAMEWORK_PRIMARY = "primary";
    public static final String FRAMEWORK_SECONDARY = "secondary";
    public static final String FRAMEWORK_NONE = "none";
    public static final String PACKAGE_NAME = "packageName";
    public static final String INSTALLER = "installer";
    public static final String VERSION_CODE = "versionCode";
    public static final String VERSION_NAME = "versionName";
    public static final String APP_LABEL = "appLabel";
}
