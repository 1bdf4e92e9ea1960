// Stand-in for AdMob's NativeAd: the assets of one native ad; a test or the example subclasses it with its own.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.List;

/** Each asset getter answers null (the ad lacks it), the images an empty list, unless the subclass gives the asset. */
public abstract class NativeAd {
    private OnPaidEventListener onPaidEventListener;
    private MuteThisAdListener muteThisAdListener;
    private boolean destroyed;
    private boolean muted;

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setMuteThisAdListener(MuteThisAdListener listener) {
        this.muteThisAdListener = listener;
    }

    /** Mutes the ad once and tells the mute listener; later calls do nothing. */
    public void muteThisAd(MuteThisAdReason reason) {
        if (muted) {
            return;
        }
        muted = true;
        if (muteThisAdListener != null) {
            muteThisAdListener.onAdMuted();
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
