// Stand-in for Vungle's internal session; its static call is recorded.
package com.vungle.ads.internal.session;

import java.util.Arrays;
import java.util.List;

public class b {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void a(b session, String value) {
        lastCall = Arrays.asList("a", session, value);
    }
}
