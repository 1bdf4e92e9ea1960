// Stand-in for the Yandex Mobile Ads SDK's internal component; its calls are recorded.
package yads;

import java.util.Arrays;
import java.util.List;

public class bx1 {
    /** The last call made: the method's name, then the receiver and its arguments. */
    public static List<Object> lastCall;

    public void b(f24 value) {
        lastCall = Arrays.asList("b", this, value);
    }
}
