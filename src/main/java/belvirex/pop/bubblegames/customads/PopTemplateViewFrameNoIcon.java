/*
 * Binds an AdMob NativeAd into a smaller layout with no icon, rating or secondary line.
 * onFinishInflate finds the headline, CTA, media and back-button views and scales the back button
 * by this class's own static btnSize. setNativeAd fills the headline and CTA label and puts either
 * video media or the first image into the media area. It registers those views and binds the ad
 * last. destroyNativeAd releases the last bound ad.
 */
package belvirex.pop.bubblegames.customads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

public class PopTemplateViewFrameNoIcon extends FrameLayout {

    private NativeAd nativeAd;
    private NativeTemplateStyle styles;
    private NativeAdView nativeAdView;

    private TextView primaryView;

    private MediaView mediaView;
    private ImageView mediaImageView;

    public ImageView callToActionView;
    public TextView installBtnText;

    public TextView delayText;

    private ImageView adChiceImage;

    private int templateType;
    private ConstraintLayout background;

    public Button backBtn;
    /**
     * Separate from PopTemplateViewFrame.btnSize, so each frame class is scaled by its own
     * percentage; 100 keeps the inflated size.
     */
    public static int btnSize = 100;

    public static boolean isCanClick = true;
    // Scales the back button by btnSize percent.
    public  void SetBackBtnSize(){
        ViewGroup.LayoutParams params = backBtn.getLayoutParams();
        // Example: a 120 px height with btnSize 75 becomes 90; any fraction is dropped by integer
        // division.
        int newHeight = params.height*btnSize/100;
        int newWidth = params.width*btnSize/100;

        Log.i("SetBackBtnSize","btnSize::"+btnSize+"|||"+newWidth+"||" + newHeight + "Old::"+params.width+"||"+params.height);

        params.width =  newWidth;
        params.height = newHeight;
        backBtn.setLayoutParams(params);
    }
    public PopTemplateViewFrameNoIcon(Context context) {
        super(context);
        initView(context, null);
        // A view built in code gets no onFinishInflate call from an inflater, so this constructor
        // makes it to fill the fields and size the back button.
        onFinishInflate();
    }

    public PopTemplateViewFrameNoIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PopTemplateViewFrameNoIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public PopTemplateViewFrameNoIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attributeSet){
        LayoutInflater inflater = LayoutInflater.from(context);
        // A distinct layout from the icon frame, yet the lookups use the same id names, including
        // pop_native_view_frame for the ad view.
        inflater.inflate(R.layout.pop_native_view_frame_no_icon, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Field lookups happen here; setNativeAd and getNativeAdView depend on this having run.
        nativeAdView = findViewById(R.id.pop_native_view_frame);

        primaryView = findViewById(R.id.primary);

        callToActionView = findViewById(R.id.installbtn);
        installBtnText =findViewById(R.id.btntext);

        mediaView = findViewById(R.id.media_view);
        mediaImageView = findViewById(R.id.mediaimageView);

        backBtn = findViewById(R.id.backbtn2);
        delayText = findViewById(R.id.delayTime2);
        adChiceImage = findViewById(R.id.adchoice);

        SetBackBtnSize();
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        applyStyles();
    }

    private void applyStyles() {
        invalidate();
        requestLayout();
    }

    /**
     * Registers only the CTA image, the headline and one media view; the advertiser is read for
     * the log line but not shown. The ad is bound last, after every view is registered.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;

        nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String cta = nativeAd.getCallToAction();
        List<NativeAd.Image> images = nativeAd.getImages();
        MediaContent mediaContent = nativeAd.getMediaContent();

        Log.i("BSVP NativeCE"," advertiser:" + advertiser + " headline:" + headline + " cta:"+cta + " images:"+images.size());

        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(primaryView);

        primaryView.setText(headline);
        installBtnText.setText(cta);

        // Media content wins over static images; the other view is made INVISIBLE, so the media
        // area keeps its size in both cases.
        if(mediaContent != null){
            nativeAdView.setMediaView(mediaView);

            mediaView.setVisibility(View.VISIBLE);
            mediaImageView.setVisibility(View.INVISIBLE);
            mediaView.setMediaContent(nativeAd.getMediaContent());
        } else {
            nativeAdView.setImageView(mediaImageView);

            mediaView.setVisibility(View.INVISIBLE);
            mediaImageView.setVisibility(View.VISIBLE);

            try {
                // Shows the first image only; an exception is logged and the image view keeps what
                // it had.
                if(!images.isEmpty() && images.size() > 0)
                    mediaImageView.setImageDrawable(images.get(0).getDrawable());
            }
            catch (Exception e){
                Log.e("BSVP NativeCE Error1", e.getMessage());
            }
        }
        Log.i("BSVP NativeCE","nativeAdView.setNativeAd");
        nativeAdView.setNativeAd(nativeAd);

        // Reports under a separate tag from the icon frame; the flag is true for the CTA and
        // headline and for whichever media view was registered.
        NativeAdBoundsDebugger.inspect(
                "frame_no_icon",
                nativeAdView,
                new NativeAdBoundsDebugger.NamedView("CTA", callToActionView, true),
                new NativeAdBoundsDebugger.NamedView("Headline_primary", primaryView, true),
                new NativeAdBoundsDebugger.NamedView("MediaView", mediaView, mediaContent != null),
                new NativeAdBoundsDebugger.NamedView("MediaImage", mediaImageView, mediaContent == null));
    }


    /**
     * Does nothing before setNativeAd.
     */
    public void destroyNativeAd() {
        // Destroys only the ad from the latest setNativeAd call.
        if (nativeAd != null) nativeAd.destroy();
    }
    public void CallOnClick(){
        // Only writes a log entry.
        Log.i("BSVP NativeCE","CallOnClick");
    }

    public NativeAdView getNativeAdView() {
        // Null until onFinishInflate has run.
        return nativeAdView;
    }
}
