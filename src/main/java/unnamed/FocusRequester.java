/*
 * A memberless class; DEFAULT is one shared instance created when the class loads.
 */
package unnamed;

/** A focus requester; {@code DEFAULT} is the default one. */
public final class FocusRequester {
    public static final FocusRequester DEFAULT = new FocusRequester();
}
