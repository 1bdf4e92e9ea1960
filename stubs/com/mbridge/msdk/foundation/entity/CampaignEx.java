// Stand-in for Mintegral's campaign: keeps the fields it is given.
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
    public int adType;
    public String id;
    public String iconUrl;
    public String imageUrl;
    public int linkType;
    public String clickURL;
    public String packageName;
    public String nativeVideoTrackingString;
    public String htmlUrl;
    public String pkgSource;
    public String bannerHtml;
    public String adHtml;
    public String creativeId;
    public String videoUrlEncode;
    public String adZip;

    public int getAdType() {
        return adType;
    }

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getClickURL() {
        return clickURL;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNativeVideoTrackingString() {
        return nativeVideoTrackingString;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getPkgSource() {
        return pkgSource;
    }

    public String getBannerHtml() {
        return bannerHtml;
    }

    public String getAdHtml() {
        return adHtml;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getVideoUrlEncode() {
        return videoUrlEncode;
    }

    public String getAdZip() {
        return adZip;
    }
}
