// Stand-in for Google datatransport's uploader; its static call is recorded.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

import java.util.Arrays;
import java.util.List;

public class Uploader {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void i(Uploader uploader, TransportContext context, int attempt, Runnable callback) {
        lastCall = Arrays.asList("i", uploader, context, attempt, callback);
    }
}
