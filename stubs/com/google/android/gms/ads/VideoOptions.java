// Stand-in for AdMob's VideoOptions: how a native ad's video starts.
package com.google.android.gms.ads;

public class VideoOptions {
    private final boolean startMuted;
    private final boolean clickToExpandRequested;

    private VideoOptions(Builder b) {
        this.startMuted = b.startMuted;
        this.clickToExpandRequested = b.clickToExpandRequested;
    }

    public boolean getStartMuted() {
        return startMuted;
    }

    public boolean getClickToExpandRequested() {
        return clickToExpandRequested;
    }

    public static class Builder {
        private boolean startMuted = true;
        private boolean clickToExpandRequested;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public Builder setClickToExpandRequested(boolean requested) {
            this.clickToExpandRequested = requested;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
