// Stand-in for Mintegral's banner listener.
package com.mbridge.msdk.out;

public interface BannerAdListener {
}
