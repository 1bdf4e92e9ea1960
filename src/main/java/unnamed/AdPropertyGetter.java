/*
 * Runs one fixed operation on ad SDK objects passed in a list, chosen by a type code set at
 * construction. Most codes cast element 0 to a banner, reward, campaign or ID type and return one
 * of its properties. A few codes attach a listener taken from element 1 and return null. Because
 * the code never changes, an instance performs the same operation on every call to execute.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.inmobi.media.ads.network.common.model.Ad;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;

import java.util.ArrayList;

public final class AdPropertyGetter implements SdkCommand {
    /**
     * Selects the branch of execute. Values 0 to 28 have their own case, and every other value,
     * including a negative one, falls to the default branch.
     */
    public final byte type;

    /**
     * The owner argument is not stored; only type is kept.
     */
    public AdPropertyGetter(CommandOwner owner, byte type) {
        this.type = type;
    }

    @Override // unnamed.SdkCommand
    public final Object execute(ArrayList arrayList, CommandContext context) {
        // In the cases that use arrayList.get, element 0 must be of the type the case casts to, or
        // a ClassCastException is thrown. An empty list throws IndexOutOfBoundsException instead.
        switch (this.type) {
            case 0:
                return ((Ad) arrayList.get(0)).getWebVast();
            case 1:
                return ((Ad) arrayList.get(0)).getRewards();
            // Setter cases like this one need a second element, the listener, and return null
            // rather than a value.
            case 2:
                ((PAGBannerAd) arrayList.get(0)).setAdInteractionListener((PAGBannerAdInteractionListener) arrayList.get(1));
                return null;
            case 3:
                return ((PAGRewardItem) arrayList.get(0)).getRewardName();
            case 4:
                return ((PAGRewardItem) arrayList.get(0)).getRewardAmount();
            case 5:
                return ((PangleAd) arrayList.get(0)).getMediaExtraInfo();
            case 6:
                return ((CampaignEx) arrayList.get(0)).getAdType();
            case 7:
                ((MBBannerView) arrayList.get(0)).setBannerAdListener((BannerAdListener) arrayList.get(1));
                return null;
            case 8:
                return ((CampaignEx) arrayList.get(0)).getId();
            case 9:
                return ((CampaignEx) arrayList.get(0)).getIconUrl();
            case 10:
                return ((CampaignEx) arrayList.get(0)).getImageUrl();
            case 11:
                return ((CampaignEx) arrayList.get(0)).getLinkType();
            case 12:
                return ((CampaignEx) arrayList.get(0)).getClickURL();
            case 13:
                return ((CampaignEx) arrayList.get(0)).getPackageName();
            case 14:
                return ((CampaignEx) arrayList.get(0)).getNativeVideoTrackingString();
            case 15:
                // The primitive int is boxed so it can be returned as Object, and case 17 boxes a
                // boolean the same way.
                return Integer.valueOf(((RewardInfo) arrayList.get(0)).getRewardAmount());
            case 16:
                return ((RewardInfo) arrayList.get(0)).getRewardName();
            case 17:
                return Boolean.valueOf(((RewardInfo) arrayList.get(0)).isCompleteView());
            case 18:
                return ((MBridgeIds) arrayList.get(0)).getUnitId();
            case 19:
                return ((MBridgeIds) arrayList.get(0)).getPlacementId();
            case 20:
                return ((CampaignEx) arrayList.get(0)).getHtmlUrl();
            case 21:
                // The only case that does not read the list; it returns the instance given by the
                // SDK factory.
                return MBridgeSDKFactory.getMBridgeSDK();
            case 22:
                return ((CampaignEx) arrayList.get(0)).getPkgSource();
            case 23:
                return ((CampaignEx) arrayList.get(0)).getBannerHtml();
            case 24:
                return ((CampaignEx) arrayList.get(0)).getAdHtml();
            case 25:
                return ((CampaignEx) arrayList.get(0)).getCreativeId();
            case 26:
                return ((CampaignEx) arrayList.get(0)).getVideoUrlEncode();
            case 27:
                return ((CampaignEx) arrayList.get(0)).getAdZip();
            case 28:
                ((AdView) CommandArguments.get(arrayList, 0, AdView.class)).setAdListener((AdListener) CommandArguments.get(arrayList, 1, AdListener.class));
                return null;
            default:
                // Reached for type 29 or any value outside 0 to 28, and returns the listener
                // currently set on the AdView.
                return ((AdView) CommandArguments.get(arrayList, 0, AdView.class)).getAdListener();
        }
    }
}
