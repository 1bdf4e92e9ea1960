import android.app.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import belvirex.pop.bubblegames.customads.NativeActivity;
import belvirex.pop.bubblegames.customads.NativeActivityCallBack;
import belvirex.pop.bubblegames.customads.R;

import com.belvirex.jewellibrary.LDJavaHelper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.belvirex.mylibrary.FirestoreStartupCheck;
import com.belvirex.mylibrary.androidAlert;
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
        showNativeAdScreen(activity);

        for (String[] message : UnityPlayer.messages) {
            print("to Unity", String.join(" / ", message));
        }
    }

    /** The game shows a native ad as a rewarded fullscreen ad: the statics, then the activity. */
    static void showNativeAdScreen(Activity game) {
        final Drawable image = new ColorDrawable(Color.CYAN);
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
        NativeActivity screen = Robolectric.buildActivity(NativeActivity.class, intent).setup().get();
        print("native headline", ((TextView) screen.findViewById(R.id.primary)).getText());
        print("native CTA", ((TextView) screen.findViewById(R.id.btntext)).getText());
        for (int second = 5; second < 15; second += 5) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            print("native countdown", ((TextView) screen.findViewById(R.id.delayTime2)).getText());
        }
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        print("native back button shown", screen.findViewById(R.id.backbtn2).isShown());
        screen.onBackPressed();
        print("native screen finishing", screen.isFinishing());
    }

    static void print(String what, Object value) {
        System.out.println("[game] " + what + " -> " + value);
    }
}
