/*
 * Two static toggles of a node's deactivated flag: activating clears it, deactivating sets it.
 */
package unnamed;

public abstract class FocusActivation {
    // Activates the node.
    public static void activate(FocusNode node) {
        node.deactivated = false;
    }

    // Deactivates the node.
    public static void deactivate(FocusNode node) {
        node.deactivated = true;
    }
}
