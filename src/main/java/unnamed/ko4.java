package unnamed;

public abstract class ko4 {
    // Activates the node.
    public static void d(f91 node) {
        node.deactivated = false;
    }

    // Deactivates the node.
    public static void v(f91 node) {
        node.deactivated = true;
    }
}
