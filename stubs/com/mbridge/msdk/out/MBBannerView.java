// Stand-in for Mintegral's banner view: keeps the listener set on it.
package com.mbridge.msdk.out;

public class MBBannerView {
    public BannerAdListener bannerAdListener;

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }
}
