// Stand-in for Vungle's internal platform object; its static call is recorded.
package com.vungle.ads.internal.platform;

import java.util.Arrays;
import java.util.List;

public class c {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void a(c platform, com.vungle.ads.internal.network.w response) {
        lastCall = Arrays.asList("a", platform, response);
    }
}
