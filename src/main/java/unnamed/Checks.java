package unnamed;

import com.google.common.base.Preconditions;

public final class Checks {
    public static <T> T checkNotNull(T reference, String message) {
        Preconditions.checkNotNull(reference, message);
        return reference;
    }
}
