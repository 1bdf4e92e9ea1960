// Stand-in for Firebase Analytics' measurement flag keys (internal, not served): the flags the upload code reads.
package com.google.android.gms.measurement.internal;

public final class zzgi {
    /** Whether a finished upload goes on at once with the same app's pending uploads. */
    public static final zzgi M0 = new zzgi();
}
