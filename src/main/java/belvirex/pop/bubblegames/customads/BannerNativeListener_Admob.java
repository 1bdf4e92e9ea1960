/*
 * Callback set for one native banner: load success or failure, clicks, opening and closing,
 * impressions, and paid events with a value in micros and a currency code.
 */
package belvirex.pop.bubblegames.customads;

import com.google.android.gms.ads.AdError;

/**
 * Events of the native banner, handed to the game (Unity implements it through a proxy).
 */
public interface BannerNativeListener_Admob {
    void onAdLoaded();

    void onAdFailedToLoad(AdError error);

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdImpression();

    void onPaidEvent(int precisionType, long valueMicros, String currencyCode);
}
