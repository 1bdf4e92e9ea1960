// Stand-in for InMobi's internal image handler; its static call is recorded.
package com.inmobi.media;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;

public class Xk {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void a(ol media, Bitmap bitmap) {
        lastCall = Arrays.asList("a", media, bitmap);
    }
}
