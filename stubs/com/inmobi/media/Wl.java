// Stand-in for InMobi's internal intent handler; its static call is recorded.
package com.inmobi.media;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public class Wl {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void a(Intent intent, Context context) {
        lastCall = Arrays.asList("a", intent, context);
    }
}
