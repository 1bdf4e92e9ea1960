// Stand-in for AppLovin's native ad, passed as given.
package com.applovin.impl.sdk.nativeAd;

public class AppLovinNativeAdImpl {
}
