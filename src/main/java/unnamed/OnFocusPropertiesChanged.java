/*
 * Stateless; INSTANCE is the shared object that callers use.
 */
package unnamed;

public final class OnFocusPropertiesChanged {
    public static final OnFocusPropertiesChanged INSTANCE = new OnFocusPropertiesChanged();
}
