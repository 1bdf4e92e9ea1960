// Stand-in for InMobi's internal component; its static call is recorded.
package com.inmobi.media;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class X1 {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void a(Context context, X1 component) {
        lastCall = Arrays.asList("a", context, component);
    }
}
