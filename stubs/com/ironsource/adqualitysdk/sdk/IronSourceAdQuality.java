// Stand-in for the ironSource AdQuality SDK entry point: its version is what a test or the example set.
package com.ironsource.adqualitysdk.sdk;

/**
 * Version stays null until assigned.
 */
public final class IronSourceAdQuality {
    public static String sdkVersion;

    public static String getSDKVersion() {
        return sdkVersion;
    }
}
