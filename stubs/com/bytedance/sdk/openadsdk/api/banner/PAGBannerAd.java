// Stand-in for Pangle's banner ad: keeps the interaction listener set on it.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerAd {
    public PAGBannerAdInteractionListener adInteractionListener;

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        adInteractionListener = listener;
    }
}
