// Stand-in for AdMob's VideoController: plays, pauses and mutes a native ad's video and reports it.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;
    private boolean started;
    private boolean playing;
    private boolean muted;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * No video runs here, so onVideoEnd is never called, unlike AdMob, which calls it when the
     * video finishes.
     */
    public void play() {
        playing = true;
        if (callbacks != null) {
            if (!started) {
                started = true;
                callbacks.onVideoStart();
            }
            callbacks.onVideoPlay();
        }
        started = true;
    }

    public void pause() {
        boolean wasPlaying = playing;
        playing = false;
        if (wasPlaying && callbacks != null) {
            callbacks.onVideoPause();
        }
    }

    public void mute(boolean mute) {
        muted = mute;
        if (callbacks != null) {
            callbacks.onVideoMute(mute);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPlaying() {
        return playing;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }
    }
}
