package unnamed;

public final class IllegalStates {
    public static void raise(String message) {
        hv4.h(message);
    }
}
