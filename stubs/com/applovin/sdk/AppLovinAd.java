// Stand-in for AppLovin's ad, passed as given.
package com.applovin.sdk;

public class AppLovinAd {
}
