// Stand-in for Vungle's internal load step; its static call is recorded.
package com.vungle.ads.internal.load;

import java.util.Arrays;
import java.util.List;

public class c {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void a(g loader, com.vungle.ads.internal.model.b model) {
        lastCall = Arrays.asList("a", loader, model);
    }
}
