package unnamed;

/** The SDK level of the device: the same role as PlatformInfo.version. */
public final class DeviceVersion {
    public static final int level = PlatformInfo.version;

    private DeviceVersion() {
    }
}
