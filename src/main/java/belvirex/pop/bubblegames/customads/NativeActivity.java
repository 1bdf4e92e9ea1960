/*
 * Shows a full-screen native ad in one of five template layouts and keeps the close control hidden
 * behind a countdown. Callers set the static fields first: curNativeAd, adsId, isAppOpen, isRV and
 * mediationAdCallback. onCreate runs ShowContentView, which binds delayTextView and backBtn, and
 * then DelayEvent, whose timer finishes by setting isCanClosePanel. Until that flag is set,
 * neither the back key nor the back button closes the screen. After that, finish reports reward
 * and close to the callback. onDestroy cancels the timer, destroys the ad and resets the static
 * mode flags for the next show.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

import unnamed.CountCaptions;
import unnamed.CountWrapper;

public class NativeActivity extends Activity {

    /**
     * Handed to each template's static btnSize before its layout is inflated.
     */
    private static final int BACK_BTN_SCALE_SIZE = 100;

    public static boolean isSelfDestroy;
    /**
     * Stays false until the countdown's onFinish runs. It gates closing in BackBtnEvent and the
     * reward report in finish.
     */
    private boolean isCanClosePanel = false;
    /**
     * Set by the caller before the activity starts. onDestroy destroys it and clears it, so each
     * show needs a fresh ad.
     */
    public static NativeAd curNativeAd;

    public static String adsId;
    private static final boolean IS_CAN_CLICK_NATIVE_ADS = true;

    /**
     * Upper bound for the random layout pick. With 1, (int) (Math.random() * 1) is always 0,
     * because Math.random() is below 1.
     */
    private static final int ADS_RANDOM_NUM_MAX = 1;

    private static final int AD_INTERSTITIAL_TIME_SECONDS = 6;

    private static final int AD_RV_TIME_SECONDS = 15;

    /**
     * When true, GetAdsTime returns 0 and the close button appears without a countdown. onDestroy
     * resets it.
     */
    public static boolean isAppOpen = false;

    /**
     * Selects the 15-second rewarded countdown with localized text instead of the 6-second bare
     * number. onDestroy resets it.
     */
    public static boolean isRV = false;

    private TextView delayTextView;

    private Button backBtn;

    private ImageView btnView;

    private TextView backBtnText;

    private CountDownTimer countDownTimer;
    boolean isHasPlaySimulateClick = false;
    public static NativeActivityCallBack mediationAdCallback;

    /**
     * Needs backBtn and delayTextView already bound by ShowContentView, so it must run after it.
     * backBtnText is null-checked because only the icon-top layout sets it.
     */
    private void DelayEvent() {
        if (backBtnText != null) {
            backBtnText.setVisibility(View.INVISIBLE);
        }
        backBtn.setVisibility(View.INVISIBLE);
        delayTextView.setVisibility(View.VISIBLE);
        final int adsTime = GetAdsTime();
        delayTextView.setText(String.valueOf(adsTime));

        // Total time is adsTime seconds with one-second ticks. With a time of 0 (app-open), the
        // timer goes straight to onFinish without ticking.
        countDownTimer = new CountDownTimer(adsTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division truncates. For a 6-second interstitial the text starts at "6",
                // and the first tick at about 5999 ms left shows 5.
                int second = (int) (millisUntilFinished / 1000);

                if (second <= 0) {
                    delayTextView.setVisibility(View.INVISIBLE);
                } else {
                    if (isRV) {
                        delayTextView.setText(DelayTextLocalize(second));
                    } else {
                        delayTextView.setText(String.valueOf(second));
                    }
                }

                // Latched to true the first time the remaining time falls to one second or less.
                // Later ticks leave it unchanged.
                if (second <= 1) {
                    if (!isHasPlaySimulateClick) {
                        isHasPlaySimulateClick = true;
                    }
                }
            }

            @Override
            public void onFinish() {

                // Views are null-checked and exceptions are caught, so isCanClosePanel is set even
                // if updating a view fails. The user can therefore always close once the time has
                // run out.
                try {
                    Log.i("BSVP InterstitialCE Native", "CountDownTimer onFinish!");
                    if (delayTextView != null) {
                        delayTextView.setVisibility(View.INVISIBLE);
                    }
                    if (backBtn != null) {
                        backBtn.setVisibility(View.VISIBLE);
                    }
                    if (backBtnText != null) {
                        backBtnText.setVisibility(View.VISIBLE);
                    }
                    isCanClosePanel = true;
                } catch (Exception e) {
                    Log.i("BSVP InterstitialCE Native", e.getMessage());
                    isCanClosePanel = true;
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Chooses the caption by the device's current language code. Any language not listed falls
     * back to English. Some languages pass a single suffix to CountCaptions.format, while the
     * others pass a prefix and a suffix to CountWrapper.wrap.
     */
    private String DelayTextLocalize(int second) {
        switch (Locale.getDefault().getLanguage()) {
            case "zh": return CountCaptions.format(second, "秒后可领取奖励");
            case "ja": return CountCaptions.format(second, "秒後に報酬をゲット");
            case "ko": return CountCaptions.format(second, "초 후 보상 지급");
            case "hi": return CountCaptions.format(second, " सेकंड में इनाम");
            case "ru": return CountWrapper.wrap(second, "Награда будет через ", " сек.");
            case "fr": return CountWrapper.wrap(second, "Récompense dans ", " secondes");
            case "de": return CountWrapper.wrap(second, "Prämie in ", " Sekunden");
            case "it": return CountWrapper.wrap(second, "Ricompensa in ", " secondi");
            case "pt": return CountWrapper.wrap(second, "Recompensa em ", " segundos");
            case "th": return CountWrapper.wrap(second, "รับรางวัลใน ", " วินาที");
            case "vi": return CountWrapper.wrap(second, "Nhận thưởng sau ", " giây");
            case "tr": return CountCaptions.format(second, " saniye içinde ödül");
            case "id": return CountWrapper.wrap(second, "Hadiah dalam ", " detik");
            case "pl": return CountWrapper.wrap(second, "Nagroda za ", " sekund");
            case "es": return CountWrapper.wrap(second, "Recompensa en ", " segundos");
            default:   return CountWrapper.wrap(second, "Reward in ", " seconds");
        }
    }

    private void BackBtnEvent() {
        // Ignores the back key and the back button until the countdown has finished.
        if (!isCanClosePanel) return;
        Log.i("BSVP InterstitialCE Native", "Click BackBtn!");
        finish();
    }

    /**
     * App-open takes priority over the rewarded flag. For example, with isAppOpen and isRV both
     * true the result is 0, not 15.
     */
    private int GetAdsTime() {
        if (isAppOpen) return 0;
        return isRV ? GetNativeRVTimeLength() : GetNativeInterstitialTimeLength();
    }

    private int GetNativeInterstitialTimeLength() {
        return AD_INTERSTITIAL_TIME_SECONDS;
    }

    private int GetNativeRVTimeLength() {
        return AD_RV_TIME_SECONDS;
    }

    private boolean IsCanClick() {
        return IS_CAN_CLICK_NATIVE_ADS;
    }

    private int GeBackBtnScaleSize() {
        return BACK_BTN_SCALE_SIZE;
    }

    private int RandomNum() {
        return ADS_RANDOM_NUM_MAX;
    }

    /**
     * Uses the no-icon templates when the ad lacks an icon, a headline or a store. Otherwise it
     * uses one of the three full templates. Each branch assigns the template's static settings
     * before setContentView inflates the layout, then binds the ad and takes the template's delay
     * text and back button.
     */
    private void ShowContentView() {

        String mediationAdapter = getMediationAdapterClassName();

        boolean isIconNull = curNativeAd.getIcon() == null;
        boolean isNameNull = curNativeAd.getHeadline() ==null;
        boolean isStoreNull =curNativeAd.getStore() ==null;

        int forceLayout = -1;
        try {
            // Reads an integer from the first line of this file to override the layout choice. A
            // missing file, an empty file or text that isn't a number leaves forceLayout at -1,
            // and the exception is discarded.
            BufferedReader br = new BufferedReader(new FileReader("/data/local/tmp/force_native_layout.txt"));
            String val = br.readLine();
            br.close();
            if (val != null) forceLayout = Integer.parseInt(val.trim());
        } catch (Exception e) { }
        Log.i("NativeAvtivity CE Force", "forceLayout=" + forceLayout +
                " isIconNull=" + isIconNull + " isNameNull=" + isNameNull + " isStoreNull=" + isStoreNull);

        // Values 0 to 2 clear all three null flags, which forces the full-template branch even for
        // an ad missing those assets. Values 3 and 4 set isIconNull, which forces a no-icon
        // template.
        if (forceLayout == 0 || forceLayout == 1 || forceLayout == 2) {
            isIconNull = false; isNameNull = false; isStoreNull = false;
        } else if (forceLayout == 3 || forceLayout == 4) {
            isIconNull = true;
        }

        if (isIconNull || isNameNull || isStoreNull) {

            int layoutIndex = 0;
            if (forceLayout == 3) layoutIndex = 0;
            else if (forceLayout == 4) layoutIndex = 1;
            else layoutIndex = (int) (Math.random() * RandomNum());

            if (layoutIndex == 0) {
                PopTemplateViewNormalNoIcon.btnSize = GeBackBtnScaleSize();
                PopTemplateViewNormalNoIcon.isCanClick = IsCanClick();
                Log.i("NativeAvtivity CE Normal", "show activity_native_big_max_no_icon,id is " + adsId);
                setContentView(R.layout.activity_native_big_max_no_icon);

                PopTemplateViewNormalNoIcon template = findViewById(R.id.pop_template_max_no_icon);
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                template.setStyles(styles);
                template.setNativeAd(curNativeAd);

                delayTextView = template.delayText;
                backBtn = template.backBtn;
            } else {
                PopTemplateViewFrameNoIcon.btnSize = GeBackBtnScaleSize();
                PopTemplateViewFrameNoIcon.isCanClick = IsCanClick();
                Log.i("NativeAvtivity CE Normal", "show activity_native_big_frame_no_icon,id is " + adsId);
                setContentView(R.layout.activity_native_big_frame_no_icon);
                PopTemplateViewFrameNoIcon template = findViewById(R.id.pop_template_frame_no_icon);
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                template.setStyles(styles);
                template.setNativeAd(curNativeAd);
                delayTextView = template.delayText;
                backBtn = template.backBtn;
            }
        } else {

            int layoutIndex = 0;

            if (forceLayout == 0) layoutIndex = 0;
            else if (forceLayout == 1) layoutIndex = 1;
            else if (forceLayout == 2) layoutIndex = 2;
            else layoutIndex = (int) (Math.random() * RandomNum());

            if (layoutIndex == 0) {

                PopTemplateViewMax.btnSize = GeBackBtnScaleSize();
                PopTemplateViewMax.isCanClick = IsCanClick();
                Log.i("NativeAvtivity CE Max","show activity_native_big_max,id is "+ adsId);
                setContentView(R.layout.activity_native_big_max);
                PopTemplateViewMax template = findViewById(R.id.pop_template_max);
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                template.setStyles(styles);
                template.setNativeAd(curNativeAd);
                delayTextView = template.delayText;
                backBtn = template.backBtn;
                btnView = template.callToActionView;
                btnView.setVisibility(View.VISIBLE);
            }
            else if (layoutIndex == 1){

                PopTemplateViewFrame.btnSize = GeBackBtnScaleSize();
                PopTemplateViewFrame.isCanClick = IsCanClick();
                Log.i("NativeAvtivity CE Max","show activity_native_big_frame,id is "+ adsId);
                setContentView(R.layout.activity_native_big_frame);
                PopTemplateViewFrame template = findViewById(R.id.pop_template_frame);
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                template.setStyles(styles);
                template.setNativeAd(curNativeAd);
                delayTextView = template.delayText;
                backBtn = template.backBtn;
                btnView = template.callToActionView;
                btnView.setVisibility(View.VISIBLE);
            }
            else {
                PopTemplateViewMaxIconTop.btnSize = GeBackBtnScaleSize();
                PopTemplateViewMaxIconTop.isCanClick = IsCanClick();
                // This template also receives the countdown length in milliseconds. For example, a
                // rewarded ad gives 15 * 1000 = 15000.
                PopTemplateViewMaxIconTop.delayTime = GetAdsTime() * 1000L;
                Log.i("NativeAvtivity CE Max","show activity_native_big_max_icon_top,id is "+ adsId);
                setContentView(R.layout.activity_native_big_max_icon_top);
                PopTemplateViewMaxIconTop template = findViewById(R.id.pop_template_max_icon_top);
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                template.setStyles(styles);
                template.setNativeAd(curNativeAd);
                delayTextView = template.delayText;
                backBtn = template.backBtn;
                // backBtnText is set only here. DelayEvent and onFinish check it for null because
                // of this.
                backBtnText = template.backBtnText;
                btnView = template.callToActionView;
                btnView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reward is reported before close only once the countdown has made the panel closable, so the
     * failure path in onCreate sends close alone. Clearing the callback keeps onDestroy from
     * sending onAdClosed a second time.
     */
    @Override
    public void finish() {
        if (mediationAdCallback != null) {
            if (isCanClosePanel) mediationAdCallback.onUserEarnedReward();
            mediationAdCallback.onAdClosed();
            mediationAdCallback = null;
        }
        super.finish();
    }
    @Override
    public void onBackPressed() {
        Log.i("BSVP InterstitialCE Native", "NativeActivity onBackPressed!");
        BackBtnEvent();
    }

    /**
     * Returns null when there is no current ad or the ad has no ResponseInfo.
     */
    public String getMediationAdapterClassName() {
        if(curNativeAd != null) {
            ResponseInfo responseInfo = curNativeAd.getResponseInfo();
            if(responseInfo != null) {
                return responseInfo.getMediationAdapterClassName();
            }
        }
        return null;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup runs inside one try block. Any exception, such as a null curNativeAd or
        // a missing view, goes to the catch, which calls finish. finish then reports close without
        // reward.
        super.onCreate(savedInstanceState);
        Log.i("BSVP InterstitialCE Native","Show native!");
        try {
            hideNavigationBar();
            ShowContentView();
            Log.i("BSVP InterstitialCE Native","Set backbtnEvent!");
            // Keeps the same close check as BackBtnEvent, so clicks during the countdown do
            // nothing.
            backBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!isCanClosePanel) return;
                    Log.i("BSVP InterstitialCE Native", "back btn!");
                    BackBtnEvent();
                }
            });
            DelayEvent();
            curNativeAd.setMuteThisAdListener(new MuteThisAdListener() {
                @Override
                public void onAdMuted() {
                    curNativeAd.muteThisAd(new MuteThisAdReason() {
                        @NonNull
                        @Override
                        public String getDescription() {
                            return null;
                        }
                    }) ;
                }
            });
            // Starts playback only when the ad has video. The lifecycle callbacks only log each
            // event and defer to the base implementation.
            MediaContent mediaContent = curNativeAd.getMediaContent();
            if (mediaContent != null && mediaContent.hasVideoContent()) {
                float mediaAspectRatio = mediaContent.getAspectRatio();
                float duration = mediaContent.getDuration();
                VideoController controller = mediaContent.getVideoController();
                controller.play();
                Log.i("BSVP IntitialCE Native", "Has Video content! mediaAspectRatio:" + mediaAspectRatio +" duration:"+duration);
                mediaContent.getVideoController().setVideoLifecycleCallbacks(
                        new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                Log.d("BSVP IntitialCE Native","Video Ended");
                                super.onVideoEnd();
                            }

                            @Override
                            public void onVideoMute(boolean isMuted) {
                                Log.d("BSVP IntitialCE Native","Video Muted");
                                super.onVideoMute(isMuted);
                            }

                            @Override
                            public void onVideoPause() {
                                Log.d("BSVP IntitialCE Native","Video onVideoPause");
                                super.onVideoPause();
                            }

                            @Override
                            public void onVideoPlay() {
                                Log.d("BSVP IntitialCE Native","Video Played");
                                super.onVideoPlay();
                            }

                            @Override
                            public void onVideoStart() {
                                Log.d("BSVP IntitialCE Native","Video Started");
                                super.onVideoStart();
                            }
                        });
            } else {
                Log.i("BSVP IntitialCE Native","Video is Null!");
            }
            // Reached only after every earlier step has succeeded, so a failed show never reports
            // opened.
            if (mediationAdCallback != null) {
                mediationAdCallback.onAdOpened();
            }
        } catch (Exception e) {
            Log.i("BSVP IntitialCE Native", "show native fail!"+e.getMessage());
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer so that onFinish can't touch this activity's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Still non-null only if finish did not run first, for example when the system destroys
        // the activity. This keeps onAdClosed reported exactly once.
        if (mediationAdCallback != null) {
            mediationAdCallback.onAdClosed();
            mediationAdCallback = null;
        }
        if (curNativeAd != null) {
            curNativeAd.destroy();
            curNativeAd=null;
        }
        // Resets the mode flags, so the next show uses interstitial timing unless the caller sets
        // them again.
        isAppOpen = false;
        isRV = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the immersive flags each time the activity returns to the foreground, and not
        // only once in onCreate.
        hideNavigationBar();
    }

    private void hideNavigationBar() {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
