/*
 * The key object is created once, when OptionKeys first loads, and is then shared.
 */
package unnamed;

public final class OptionKeys {
    /** The health-check consumer listener's key; it prints as its name. */
    public static final Object lookupKey = new GrpcPlatformProvider((byte) 13);
}
