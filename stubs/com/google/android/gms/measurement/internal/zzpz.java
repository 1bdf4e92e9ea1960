// Stand-in for Firebase Analytics' upload request (internal, not served): the queue row it uploads.
package com.google.android.gms.measurement.internal;

public final class zzpz {
    public final long a;

    public zzpz(long rowId) {
        a = rowId;
    }
}
