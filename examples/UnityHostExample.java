import android.app.Activity;

import com.belvirex.jewellibrary.LDJavaHelper;
import com.belvirex.mylibrary.FirestoreStartupCheck;
import com.belvirex.mylibrary.androidAlert;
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

        for (String[] message : UnityPlayer.messages) {
            print("to Unity", String.join(" / ", message));
        }
    }

    static void print(String what, Object value) {
        System.out.println("[game] " + what + " -> " + value);
    }
}
