/*
 * Drives the plug-in the way the game does, inside a Robolectric test. One activity is built and
 * set as the Unity player's current activity. The alert and helper calls, the hybrid banner, the
 * Refined frame, the native fullscreen screen and the native banner then run in turn on that
 * activity, each printing what it returns. Ad content is handed in with AdHandOver.serve or by
 * subclassing NativeAd before the code that shows it runs. The main looper is idled after each
 * step so posted work lands before views are read, and the messages collected on UnityPlayer are
 * printed last.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvirex.pop.bubblegames.customads.BannerNativeListener_Admob;
import belvirex.pop.bubblegames.customads.BannerNative_Admob;
import belvirex.pop.bubblegames.customads.NativeActivity;
import belvirex.pop.bubblegames.customads.NativeActivityCallBack;
import belvirex.pop.bubblegames.customads.NativeBannerAndNormalBanner_Admob;
import belvirex.pop.bubblegames.customads.R;
import belvirex.pop.bubblegames.customads.RefinedFinancialView;
import belvirex.pop.bubblegames.customads.RefinedFullscreenAdView;

import com.belvirex.jewellibrary.LDJavaHelper;
import com.belvirex.mylibrary.FirestoreStartupCheck;
import com.belvirex.mylibrary.androidAlert;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdHandOver;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the game's part. Robolectric stands for Android, this class for the Unity
 * player that loads the plug-in and calls its entry points from C#. It prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so its window and decor
        // view exist before anything is attached to them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the first plug-in call so any code that looks up the Unity activity finds
        // this one; the sends collected in UnityPlayer.messages are read back at the end of run.
        UnityPlayer.currentActivity = activity;

        // Helpers the game calls.
        androidAlert alert = new androidAlert();
        print("ShowAlertWithUrl", alert.ShowAlertWithUrl(activity, "Privacy", "OK",
                "Read our Terms and Privacy Policy", "Terms", "Privacy Policy",
                "https://example.com/terms", "https://example.com/privacy"));
        print("ShowToast", alert.ShowToast(activity, "Welcome back"));
        print("getCpuName", LDJavaHelper.getCpuName(activity));
        print("getMemoryUsedSizeKB", LDJavaHelper.getMemoryUsedSizeKB(activity));
        print("getNavigationMode", LDJavaHelper.getNavigationMode(activity));
        LDJavaHelper.prepareStorage(activity);
        LDJavaHelper.prepareForSDKInit(activity);
        print("FirestoreStartupCheck.check", FirestoreStartupCheck.check());
        // Runs every task the calls above posted to the main looper, so their work is done before
        // the ad steps attach views to the same decor view.
        ShadowLooper.idleMainLooper();
        // The three steps share one activity; showRefinedView replaces its content view, so the
        // hybrid banner is inspected and destroyed inside its own step before that happens.
        loadHybridBanner(activity);
        showRefinedView(activity);
        showNativeAdScreen(activity);

        // The native banner: the ad AdMob would serve is the game's own input here.
        AdHandOver.serve(new NativeAd() {
            @Override public String getHeadline() { return "Bubble Pop Deluxe"; }
            @Override public String getCallToAction() { return "Install"; }
            @Override public String getStore() { return "Google Play"; }
            @Override public Double getStarRating() { return 4.5; }
        });
        // The ad is served before the banner is constructed and loaded, the same order the hybrid
        // step uses.
        BannerNative_Admob banner = new BannerNative_Admob(activity, new BannerNativeListener_Admob() {
            @Override public void onAdLoaded() { print("banner listener", "onAdLoaded"); }
            @Override public void onAdFailedToLoad(AdError e) { print("banner listener", "onAdFailedToLoad " + e); }
            @Override public void onAdClicked() { print("banner listener", "onAdClicked"); }
            @Override public void onAdOpened() { print("banner listener", "onAdOpened"); }
            @Override public void onAdClosed() { print("banner listener", "onAdClosed"); }
            @Override public void onAdImpression() { print("banner listener", "onAdImpression"); }
            @Override public void onPaidEvent(int precisionType, long valueMicros, String currencyCode) { print("banner listener", "onPaidEvent " + precisionType + " " + valueMicros + " " + currencyCode); }
        });
        banner.loadAd("ca-app-pub-native-banner", 30);
        banner.show(false);
        // Lets the work posted by show run before the decor view is searched for the banner's text
        // views.
        ShadowLooper.idleMainLooper();
        View shown = activity.getWindow().getDecorView();
        // Each id must resolve to a TextView in the decor view: findViewById returns null for a
        // missing id, and the cast expects a TextView.
        for (int id : new int[]{R.id.native_banner_headline, R.id.native_banner_store, R.id.native_banner_cta}) {
            print("banner shows", ((TextView) shown.findViewById(id)).getText());
        }
        // Queried before destroy(), the last call made on this banner.
        print("banner height px", banner.getLastBannerHeightPixels());
        banner.destroy();

        // Each entry is a String array whose parts are joined with " / ", so {"Obj", "Method",
        // "arg"} prints as Obj / Method / arg.
        for (String[] message : UnityPlayer.messages) {
            print("to Unity", String.join(" / ", message));
        }
    }

    /** The hybrid banner: the native load finds no fill, so the AdMob banner it was handed shows. */
    static void loadHybridBanner(Activity activity) {
        // Handed over before construction and loadAd, the same order the native banner in run
        // uses; getAdSourceName below reports what the banner ended up with.
        AdHandOver.serve(new ResponseInfo("ExampleAdapter",
                new AdapterResponseInfo("example-source", "example-instance", "Example instance", "Example network"), new Bundle()));
        NativeBannerAndNormalBanner_Admob banner = new NativeBannerAndNormalBanner_Admob(activity,
                new BannerNativeListener_Admob() {
                    @Override public void onAdLoaded() { print("hybrid onAdLoaded", ""); }
                    @Override public void onAdFailedToLoad(AdError e) { print("hybrid onAdFailedToLoad", e.getMessage()); }
                    @Override public void onAdClicked() { print("hybrid onAdClicked", ""); }
                    @Override public void onAdClosed() { print("hybrid onAdClosed", ""); }
                    @Override public void onAdImpression() { print("hybrid onAdImpression", ""); }
                    @Override public void onAdOpened() { print("hybrid onAdOpened", ""); }
                    @Override public void onPaidEvent(int precisionType, long valueMicros, String currencyCode) { print("hybrid onPaidEvent", valueMicros + " " + currencyCode); }
                });
        banner.loadAd("native-banner-unit", "banner-unit");
        // Runs posted work so the banner's views are attached before the decor view is scanned.
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Stays "none" when no child of the decor view holds an ad view first.
        String path = "none";
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                View first = ((ViewGroup) child).getChildAt(0);
                // Only the first grandchild of each decor child is checked, and a later matching
                // child overrides an earlier one; for example, a content frame whose first child
                // is an AdView sets "AdMob banner (fallback)". A first view of neither type leaves
                // path as it was.
                path = first instanceof AdView ? "AdMob banner (fallback)" : first instanceof NativeAdView ? "native banner" : path;
            }
        }
        print("hybrid banner shows", path);
        print("hybrid getAdUnitId", banner.getAdUnitId());
        print("hybrid getAdSourceName", banner.getAdSourceName());
        print("hybrid getLastBannerHeightPixels", banner.getLastBannerHeightPixels());
        banner.destroy();
    }

    /** The game builds a Refined ad frame, binds the ad it has and shows it. */
    static void showRefinedView(Activity activity) {
        NativeAd ad = new NativeAd() {
            @Override public String getHeadline() { return "Acme Bank"; }
            @Override public String getAdvertiser() { return "Acme Inc."; }
            @Override public String getBody() { return "Open an account in minutes"; }
            @Override public String getPrice() { return "$250 bonus"; }
            @Override public String getCallToAction() { return "Apply now"; }
        };
        RefinedFinancialView view = new RefinedFinancialView(activity);
        view.setCallback(new RefinedFullscreenAdView.Callback() {
            @Override public void onCtaClicked() { print("Refined callback", "onCtaClicked"); }
            @Override public void onCloseClicked() { print("Refined callback", "onCloseClicked"); }
        });
        // Bound before the view is shown, so printTexts below, run before the looper advances,
        // prints the bound texts as they stand when the countdown starts.
        view.bind(ad);
        activity.setContentView(view);
        view.startCountdown(5, () -> print("Refined countdown", "onCountdownEnd"));
        printTexts(view);
        // Advances the main looper's clock five seconds, matching the countdown length passed to
        // startCountdown, so its end callback can run before the taps.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The player taps the CTA, then the close button.
        find(view, "Apply now").performClick();
        // find matches by text when the control is a TextView, by content description otherwise.
        find(view, "Close").performClick();
    }

    /**
     * Searches depth-first, parent before children, and returns the first view whose TextView
     * text, or for other views content description, equals text; null when none. String.valueOf
     * turns a missing content description into "null", so only a search for "null" matches such a
     * view.
     */
    static View find(View view, String text) {
        if (text.equals(String.valueOf(view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Prints the texts a view shows. */
    static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped with all its children, even those that are
        // visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) print("RefinedFinancialView shows", ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The game shows a native ad as a rewarded fullscreen ad: the statics, then the activity. */
    static void showNativeAdScreen(Activity game) {
        // Final so the anonymous Image below can return this one shared drawable.
        final Drawable image = new ColorDrawable(Color.CYAN);
        // All four statics are set before the activity is built, since nothing else reaches it:
        // the Intent below carries no extras.
        NativeActivity.curNativeAd = new NativeAd() {
            @Override public String getHeadline() { return "Bubble Garden"; }
            @Override public String getCallToAction() { return "Play now"; }
            @Override public String getAdvertiser() { return "Garden Games"; }
            @Override public List<Image> getImages() {
                return Collections.singletonList(new Image() {
                    @Override public Drawable getDrawable() { return image; }
                });
            }
        };
        NativeActivity.isRV = true;
        NativeActivity.adsId = "native-rv-1";
        NativeActivity.mediationAdCallback = new NativeActivityCallBack() {
            @Override public void onAdOpened() { print("NativeActivity", "onAdOpened"); }
            @Override public void onUserEarnedReward() { print("NativeActivity", "onUserEarnedReward"); }
            @Override public void onAdClosed() { print("NativeActivity", "onAdClosed"); }
        };
        Intent intent = new Intent(game, NativeActivity.class);
        // setup() runs onCreate through resume, so the views read next are already bound from the
        // statics.
        NativeActivity screen = Robolectric.buildActivity(NativeActivity.class, intent).setup().get();
        print("native headline", ((TextView) screen.findViewById(R.id.primary)).getText());
        print("native CTA", ((TextView) screen.findViewById(R.id.btntext)).getText());
        // second takes 5 then 10, so two rounds: each advances the clock five seconds and prints
        // the countdown text, at 5 s and 10 s after launch.
        for (int second = 5; second < 15; second += 5) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            print("native countdown", ((TextView) screen.findViewById(R.id.delayTime2)).getText());
        }
        // A third advance brings the total to 15 s before the back button's visibility is checked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        print("native back button shown", screen.findViewById(R.id.backbtn2).isShown());
        // Called directly; isFinishing then reports whether it ended the activity.
        screen.onBackPressed();
        print("native screen finishing", screen.isFinishing());
    }

    /**
     * Every line carries the "[game]" prefix: print("x", 4.5) writes [game] x -> 4.5.
     */
    static void print(String what, Object value) {
        System.out.println("[game] " + what + " -> " + value);
    }
}
