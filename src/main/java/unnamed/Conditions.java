package unnamed;

import com.google.common.base.Preconditions;

public final class Conditions {
    public static void checkArgument(boolean expression, String message) {
        Preconditions.checkArgument(expression, message);
    }
}
