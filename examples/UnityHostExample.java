import android.app.Activity;

import android.view.View;
import android.widget.TextView;

import belvirex.pop.bubblegames.customads.BannerNativeListener_Admob;
import belvirex.pop.bubblegames.customads.BannerNative_Admob;
import belvirex.pop.bubblegames.customads.R;

import com.belvirex.jewellibrary.LDJavaHelper;
import com.belvirex.mylibrary.FirestoreStartupCheck;
import com.belvirex.mylibrary.androidAlert;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdHandOver;
import com.google.android.gms.ads.nativead.NativeAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the game's part. Robolectric stands for Android, this class for the Unity
 * player that loads the plug-in and calls its entry points from C#. It prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        ShadowLooper.idleMainLooper();

        // The native banner: the ad AdMob would serve is the game's own input here.
        AdHandOver.serve(new NativeAd() {
            @Override public String getHeadline() { return "Bubble Pop Deluxe"; }
            @Override public String getCallToAction() { return "Install"; }
            @Override public String getStore() { return "Google Play"; }
            @Override public Double getStarRating() { return 4.5; }
        });
        BannerNative_Admob banner = new BannerNative_Admob(activity, new BannerNativeListener_Admob() {
            @Override public void onAdLoaded() { print("banner listener", "onAdLoaded"); }
            @Override public void onAdFailedToLoad(AdError e) { print("banner listener", "onAdFailedToLoad " + e); }
            @Override public void onAdClicked() { print("banner listener", "onAdClicked"); }
            @Override public void onAdOpened() { print("banner listener", "onAdOpened"); }
            @Override public void onAdClosed() { print("banner listener", "onAdClosed"); }
            @Override public void onAdImpression() { print("banner listener", "onAdImpression"); }
            @Override public void onPaidEvent(int p, long v, String c) { print("banner listener", "onPaidEvent " + p + " " + v + " " + c); }
        });
        banner.loadAd("ca-app-pub-native-banner", 30);
        banner.show(false);
        ShadowLooper.idleMainLooper();
        View shown = activity.getWindow().getDecorView();
        for (int id : new int[]{R.id.native_banner_headline, R.id.native_banner_store, R.id.native_banner_cta}) {
            print("banner shows", ((TextView) shown.findViewById(id)).getText());
        }
        print("banner height px", banner.getLastBannerHeightPixels());
        banner.destroy();

        for (String[] message : UnityPlayer.messages) {
            print("to Unity", String.join(" / ", message));
        }
    }

    static void print(String what, Object value) {
        System.out.println("[game] " + what + " -> " + value);
    }
}
