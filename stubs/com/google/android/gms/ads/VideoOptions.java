// Stand-in for AdMob's VideoOptions: how a native ad's video starts.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    /** The stand-in plays no video of its own, so the options change nothing it does. */
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public Builder setClickToExpandRequested(boolean requested) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
