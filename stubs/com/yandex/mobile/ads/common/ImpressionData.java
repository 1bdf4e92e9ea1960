// Stand-in for the Yandex Mobile Ads SDK's impression data, passed as given.
package com.yandex.mobile.ads.common;

public class ImpressionData {
}
