/*
 * The three callbacks the fullscreen native ad screen reports: opened, reward earned, closed.
 */
package belvirex.pop.bubblegames.customads;

/**
 * What NativeActivity reports to whoever launched it (the mediation or Unity bridge).
 */
public interface NativeActivityCallBack {
    void onAdOpened();

    void onUserEarnedReward();

    void onAdClosed();
}
