// Stand-in for the Yandex Mobile Ads SDK's ad error, passed as given.
package com.yandex.mobile.ads.common;

public class AdError {
}
