/*
 * Starts focusable, with all eight FocusRequester fields set to the shared DEFAULT. Every field is
 * public and mutable, so a properties block writes them in place.
 */
package unnamed;

/** Focus properties: whether the node can take focus, and the requesters for each direction. */
public final class FocusProperties {
    public boolean canFocus = true;
    public FocusRequester b = FocusRequester.DEFAULT;
    public FocusRequester c = FocusRequester.DEFAULT;
    public FocusRequester d = FocusRequester.DEFAULT;
    public FocusRequester e = FocusRequester.DEFAULT;
    public FocusRequester f = FocusRequester.DEFAULT;
    public FocusRequester g = FocusRequester.DEFAULT;
    public FocusRequester h = FocusRequester.DEFAULT;
    public FocusRequester i = FocusRequester.DEFAULT;
}
