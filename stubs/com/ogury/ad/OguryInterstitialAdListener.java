// Stand-in for Ogury's interstitial listener.
package com.ogury.ad;

public interface OguryInterstitialAdListener {
}
