// Stand-in for AdMob's AdRequest: a load's custom targeting.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private final Bundle customTargeting;

    private AdRequest(Bundle customTargeting) {
        this.customTargeting = customTargeting;
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    /**
     * Unlike AdMob's builder, this keeps no keywords, content URL or extras.
     */
    public static class Builder {
        private final Bundle customTargeting = new Bundle();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new Bundle(customTargeting));
        }
    }
}
