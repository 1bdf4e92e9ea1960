/*
 * Wraps Guava's ToStringHelper with chainable add calls that take the value first.
 */
package unnamed;

import com.google.common.base.MoreObjects;

/**
 * Builds "Name{name=value, ...}" for an object, the value given before its name.
 */
public final class ToStrings {
    private final MoreObjects.ToStringHelper helper;

    private ToStrings(Object owner) {
        // The helper prints the owner's simple class name before the braces.
        helper = MoreObjects.toStringHelper(owner);
    }

    public static ToStrings helperFor(Object owner) {
        return new ToStrings(owner);
    }

    public ToStrings add(Object value, String name) {
        // The arguments are swapped for Guava, which takes the name first; add(5, "x") prints x=5.
        helper.add(name, value);
        return this;
    }

    @Override
    public String toString() {
        return helper.toString();
    }
}
