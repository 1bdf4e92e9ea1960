package unnamed;

import com.ogury.ad.OguryInterstitialAd;
import com.ogury.ad.OguryInterstitialAdListener;

import java.util.ArrayList;

/** Sets the listener given as the second argument on the interstitial ad given as the first. */
public final class InterstitialListenerCommand implements SdkCommand {
    @Override
    public final Object execute(ArrayList arguments, CommandContext context) {
        ((OguryInterstitialAd) arguments.get(0)).setListener((OguryInterstitialAdListener) arguments.get(1));
        return null;
    }
}
