// Stand-in for AdMob's MuteThisAdListener: told when a native ad was muted.
package com.google.android.gms.ads;

public interface MuteThisAdListener {
    void onAdMuted();
}
