// Stand-in for the Yandex Mobile Ads SDK's internal component; its static calls are recorded.
package yads;

import java.util.Arrays;
import java.util.List;

public class a84 {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void a(a84 component, te4 value) {
        lastCall = Arrays.asList("a", component, value);
    }

    public static void a(a84 component, h5 value) {
        lastCall = Arrays.asList("a", component, value);
    }

    public static void a(w6 owner, a84 component) {
        lastCall = Arrays.asList("a", owner, component);
    }
}
