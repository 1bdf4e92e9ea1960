// Stand-in for AdMob's MuteThisAdReason: why a user muted a native ad.
package com.google.android.gms.ads;

public interface MuteThisAdReason {
    String getDescription();
}
