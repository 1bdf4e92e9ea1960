// Stand-in for the Yandex Mobile Ads SDK's reward, passed as given.
package com.yandex.mobile.ads.rewarded;

public class Reward {
}
