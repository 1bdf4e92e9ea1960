// Stand-in for AdMob's OnPaidEventListener: the paid event of an ad.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
