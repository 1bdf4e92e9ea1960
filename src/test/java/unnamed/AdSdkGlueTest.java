/*
 * Exercises the command and runnable classes that bridge into ad SDK and support-library objects.
 * The objects they reach record their last call in a public static lastCall field, or expose the
 * fields and futures being set. The tests check that each type byte or opcode reaches the right
 * method or field and passes the arguments through. AdPropertyGetter and
 * InterstitialListenerCommand take their arguments as a list through execute. DispatchRunnable and
 * DispatchTask take them in the constructor and act when run is called.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.applovin.impl.g3;
import com.applovin.impl.sdk.m;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache;
import com.inmobi.media.ads.network.common.model.Ad;
import com.inmobi.media.Wl;
import com.inmobi.media.X1;
import com.inmobi.media.Xk;
import com.inmobi.media.ol;
import com.mbridge.msdk.config.component.wei.WeiCpt;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.ogury.ad.OguryInterstitialAd;
import com.ogury.ad.OguryInterstitialAdListener;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdSdkGlueTest {
    /**
     * Reads the public static lastCall field of the given class by reflection; the tests expect a
     * list that starts with the called method's name, followed by the objects involved.
     */
    private static Object lastCall(Class<?> recorder) throws Exception {
        return recorder.getField("lastCall").get(null);
    }

    private static Object get(int type, Object... arguments) {
        // Copies the arguments into a mutable ArrayList and passes null as the second execute
        // argument; the byte picks which property the getter handles.
        return new AdPropertyGetter(null, (byte) type).execute(new ArrayList<>(Arrays.asList(arguments)), null);
    }

    @Test
    public void adPropertyGetterReadsThePropertyOfItsType() throws Exception {
        Ad ad = new Ad();
        ad.webVast = "<VAST/>";
        ad.rewards = new HashMap<>();
        PAGRewardItem item = new PAGRewardItem();
        item.rewardName = "coins";
        item.rewardAmount = 5;
        PangleAd pangle = new PangleAd();
        pangle.mediaExtraInfo = new HashMap<>();
        CampaignEx campaign = new CampaignEx();
        // Sets every public String field of the campaign to its own field name, so each string row
        // below expects the name of the field that was read, such as 'iconUrl' for type 9.
        for (Field field : CampaignEx.class.getFields()) {
            if (field.getType() == String.class) {
                field.set(campaign, field.getName());
            }
        }
        // The two int fields get different values, so reading the wrong one would show in the
        // result.
        campaign.adType = 94;
        campaign.linkType = 8;
        RewardInfo reward = new RewardInfo();
        reward.rewardAmount = 3;
        reward.rewardName = "gems";
        reward.completeView = true;
        MBridgeIds ids = new MBridgeIds();
        ids.unitId = "unit";
        ids.placementId = "placement";
        // Each row is a type, a target object and an expected value; types 2, 7, 28 and 29 set or
        // read listeners and are tested separately, and 21 takes no target.
        Object[][] cases = {
            {0, ad, "<VAST/>"}, {1, ad, ad.rewards}, {3, item, "coins"}, {4, item, 5}, {5, pangle, pangle.mediaExtraInfo},
            {6, campaign, 94}, {8, campaign, "id"}, {9, campaign, "iconUrl"}, {10, campaign, "imageUrl"}, {11, campaign, 8},
            {12, campaign, "clickURL"}, {13, campaign, "packageName"}, {14, campaign, "nativeVideoTrackingString"},
            {15, reward, 3}, {16, reward, "gems"}, {17, reward, true}, {18, ids, "unit"}, {19, ids, "placement"},
            {20, campaign, "htmlUrl"}, {22, campaign, "pkgSource"}, {23, campaign, "bannerHtml"}, {24, campaign, "adHtml"},
            {25, campaign, "creativeId"}, {26, campaign, "videoUrlEncode"}, {27, campaign, "adZip"},
        };
        for (Object[] c : cases) {
            // The type goes into the message, so a failing row names itself.
            assertEquals("type " + c[0], c[2], get((int) c[0], c[1]));
        }
        // Type 21 needs no arguments at all.
        assertSame(MBridgeSDKFactory.getMBridgeSDK(), get(21));
    }

    @Test
    public void adPropertyGetterSetsListenersAndReadsTheAdViewOne() {
        PAGBannerAd banner = new PAGBannerAd();
        PAGBannerAdInteractionListener bannerListener = new PAGBannerAdInteractionListener() {
        };
        MBBannerView view = new MBBannerView();
        BannerAdListener viewListener = new BannerAdListener() {
        };
        AdView adView = new AdView(RuntimeEnvironment.getApplication());
        AdListener adListener = new AdListener() {
        };
        // The setter types return null and store the second argument on the first: types 2, 7 and
        // 28 each set a listener.
        assertNull(get(2, banner, bannerListener));
        assertNull(get(7, view, viewListener));
        assertNull(get(28, adView, adListener));
        assertSame(bannerListener, banner.adInteractionListener);
        assertSame(viewListener, view.bannerAdListener);
        // Type 29 reads back the listener that type 28 put on the AdView.
        assertSame(adListener, get(29, adView));

        // A listener of the wrong type makes the getter throw ClassCastException, and the next
        // assert shows that the earlier listener is still in place.
        assertThrows(ClassCastException.class, () -> get(28, adView, bannerListener));
        assertSame(adListener, adView.getAdListener());
    }

    @Test
    public void interstitialListenerCommandSetsTheListenerOnTheAd() {
        OguryInterstitialAd ad = new OguryInterstitialAd();
        OguryInterstitialAdListener listener = new OguryInterstitialAdListener() {
        };
        // The list holds the ad and then the listener; execute returns null after setting the
        // listener on the ad.
        assertNull(new InterstitialListenerCommand().execute(new ArrayList<>(Arrays.asList(ad, listener)), null));
        assertSame(listener, ad.listener);
    }

    @Test
    public void dispatchRunnableMakesTheCallOfItsKind() throws Exception {
        SQLiteDocumentOverlayCache cache = new SQLiteDocumentOverlayCache();
        byte[] bytes = {1};
        Map<String, Object> map = new HashMap<>();
        // Kind 0 takes the int first in the constructor, but the recorded call puts it after the
        // bytes, so constructor order is not call order.
        new DispatchRunnable((byte) 0, 7, cache, bytes, map).run();
        assertEquals(Arrays.asList("a", cache, bytes, 7, map), lastCall(SQLiteDocumentOverlayCache.class));

        Uploader uploader = new Uploader();
        TransportContext context = new TransportContext();
        Runnable callback = () -> { };
        // Kind 1 likewise moves the int 2 to after the transport context.
        new DispatchRunnable((byte) 1, 2, uploader, context, callback).run();
        assertEquals(Arrays.asList("i", uploader, context, 2, callback), lastCall(Uploader.class));

        com.mbridge.msdk.config.component.pipeline.a pipeline = new com.mbridge.msdk.config.component.pipeline.a();
        com.mbridge.msdk.config.dynamic.binddata.wrapper.a wrapper = new com.mbridge.msdk.config.dynamic.binddata.wrapper.a();
        // The four-argument constructor takes no kind byte and records its arguments in
        // constructor order, with the int last.
        new DispatchRunnable(pipeline, map, wrapper, 4).run();
        assertEquals(Arrays.asList("g", pipeline, map, wrapper, 4), lastCall(com.mbridge.msdk.config.component.pipeline.a.class));

        m sdk = new m();
        // Kind 3 records the int between the two strings.
        new DispatchRunnable((byte) 3, 5, sdk, "name", "value").run();
        assertEquals(Arrays.asList("e0", sdk, "name", 5, "value"), lastCall(m.class));
    }

    @Test
    public void dispatchTaskStoresConfigAndDispatchesEntriesForTheCurrentKeys() {
        // One PlayerCore is reached two ways, through a ComponentHolder's session and through a
        // ProcessorHolder's context holder. A single listener hooked into the core and both of its
        // managers adds each notification to events as an id followed by an event.
        PlayerCore core = new PlayerCore();
        List<Object> events = new ArrayList<>();
        ListenerSet.Listener listener = (id, event) -> events.addAll(Arrays.asList(id, event));
        core.listeners.listeners.add(listener);
        core.requestManager.listeners.listeners.add(listener);
        core.managerRegistry.listeners.listeners.add(listener);
        ComponentHolder component = new ComponentHolder();
        component.session = new SessionContext();
        component.session.core = core;
        ProcessorHolder processor = new ProcessorHolder();
        processor.contextHolder = new ContextHolder();
        processor.contextHolder.core = core;
        RequestKey requestKey = new RequestKey();
        ReadyKey readyKey = new ReadyKey();
        // The current keys set here are the ones the dispatched entries must carry.
        core.requestManager.keys.current = requestKey;
        core.managerRegistry.keys.current = readyKey;
        ConfigData config = new ConfigData();
        StatsSnapshot stats = new StatsSnapshot();

        // Run in this order, the three tasks store the config on the core and yield three id/event
        // pairs. The first is 25 with the config event. Next comes 1020 with an entry callback for
        // the request manager's current key and kind 14. Last is 1020 with one for the registry's
        // current key and kind 15.
        new DispatchTask(component, config, (byte) 0).run();
        new DispatchTask(processor, stats, (byte) 1).run();
        new DispatchTask(component, stats, (byte) 2).run();

        assertSame(config, core.configData);
        assertEquals(6, events.size());
        assertEquals(25, events.get(0));
        assertSame(config, ((ConfigDataEvent) events.get(1)).configData);
        // A ReadyKey can be stored in a RequestKey array, so both keys are checked in one loop
        // against events 2–3 and 4–5.
        RequestKey[] keys = {requestKey, readyKey};
        for (int i = 0; i < keys.length; i++) {
            EntryCallback callback = (EntryCallback) events.get(3 + 2 * i);
            assertEquals(1020, events.get(2 + 2 * i));
            assertSame(keys[i], callback.entry.key);
            assertSame(stats, callback.stats);
            assertEquals(14 + i, callback.kind);
        }
        // The entry from the registry's dispatch is a RegistryEntry.
        assertTrue(((EntryCallback) events.get(5)).entry instanceof RegistryEntry);
    }

    @Test
    public void dispatchTaskChainsTheForegroundFutureUnlessTheWorkStopped() {
        // Opcode 5 passes the worker's foreground info to the given future once that info
        // completes, and opcode 6 leaves its future alone while the work runs.
        WorkerCallbackHolder binding = new WorkerCallbackHolder();
        binding.future = new ResultFuture();
        binding.worker = new Worker();
        ResultFuture chained = new ResultFuture();
        ResultFuture untouched = new ResultFuture();
        new DispatchTask(binding, chained, (byte) 5).run();
        new DispatchTask(binding, untouched, (byte) 6).run();
        // The chained future stays empty until the worker's foreground info completes.
        assertNull(chained.value);
        Object info = new Object();
        binding.worker.foregroundInfo.complete(info);
        assertSame(info, chained.value);
        assertNull(untouched.value);

        // Once the binding's future is cancelled, both opcodes put a StoppedState on their own
        // future instead.
        binding.future.cancel(true);
        ResultFuture cancelled = new ResultFuture();
        new DispatchTask(binding, cancelled, (byte) 5).run();
        new DispatchTask(binding, untouched, (byte) 6).run();
        assertTrue(cancelled.value instanceof StoppedState);
        assertTrue(untouched.value instanceof StoppedState);
    }

    @Test
    public void dispatchTaskMakesOneSdkCallPerOpcode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        com.applovin.impl.adview.a adView = new com.applovin.impl.adview.a();
        com.yandex.mobile.ads.unity.wrapper.rewarded.a rewarded = new com.yandex.mobile.ads.unity.wrapper.rewarded.a();
        com.yandex.mobile.ads.unity.wrapper.interstitial.a interstitial = new com.yandex.mobile.ads.unity.wrapper.interstitial.a();
        com.yandex.mobile.ads.unity.wrapper.appopenad.a appOpen = new com.yandex.mobile.ads.unity.wrapper.appopenad.a();
        yads.a84 a84 = new yads.a84();
        // Each row holds an opcode, the class whose lastCall is read, two constructor arguments
        // and the expected method name. Opcodes 0, 1, 2, 5 and 6 are covered above. Rows 22 and 28
        // show that the recording class need not be the first argument's class.
        Object[][] cases = {
            {3, WeiCpt.class, new WeiCpt(), new com.mbridge.msdk.config.component.wei.model.a(), "s"},
            {4, Wl.class, new Intent("view"), context, "a"},
            {7, X1.class, context, new X1(), "a"},
            {8, Xk.class, new ol(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "a"},
            {9, rewarded.getClass(), rewarded, new AdError(), "f"},
            {10, com.mbridge.msdk.config.component.info.provider.subprovider.a.class, new com.mbridge.msdk.config.component.info.provider.subprovider.a(), new com.mbridge.msdk.config.component.info.provider.listener.a(), "d"},
            {11, interstitial.getClass(), interstitial, new ImpressionData(), "d"},
            {12, adView.getClass(), adView, MotionEvent.obtain(0, 0, 0, 0f, 0f, 0), "E"},
            {13, adView.getClass(), adView, new WebView(context), "P"},
            {14, appOpen.getClass(), appOpen, new ImpressionData(), "h"},
            {15, appOpen.getClass(), appOpen, new AdError(), "d"},
            {16, interstitial.getClass(), interstitial, new AdError(), "e"},
            {17, rewarded.getClass(), rewarded, new ImpressionData(), "i"},
            {18, rewarded.getClass(), rewarded, new Reward(), "d"},
            {19, adView.getClass(), adView, new AppLovinAd(), "L"},
            {20, yads.a84.class, a84, new yads.te4(), "a"},
            {21, yads.a84.class, a84, new yads.h5(), "a"},
            {22, yads.a84.class, new yads.w6(), a84, "a"},
            {23, com.applovin.impl.sdk.nativeAd.b.class, new com.applovin.impl.sdk.nativeAd.b(), new AppLovinNativeAdImpl(), "q"},
            {24, com.vungle.ads.internal.session.b.class, new com.vungle.ads.internal.session.b(), "event", "a"},
            {25, com.applovin.impl.mediation.b.class, new com.applovin.impl.mediation.b(), new g3(), "f"},
            {26, yads.bx1.class, new yads.bx1(), new yads.f24(), "b"},
            {27, com.applovin.impl.mediation.c.class, new com.applovin.impl.mediation.c(), new g3(), "b"},
            {28, com.vungle.ads.internal.load.c.class, new com.vungle.ads.internal.load.g(), new com.vungle.ads.internal.model.b(), "a"},
            {29, com.vungle.ads.internal.platform.c.class, new com.vungle.ads.internal.platform.c(), new com.vungle.ads.internal.network.w(), "a"},
        };
        for (Object[] c : cases) {
            // The Integer is unboxed to int before narrowing, because casting an Integer object
            // straight to byte would throw ClassCastException.
            new DispatchTask(c[2], c[3], (byte) (int) c[0]).run();
            // The recorded call is the method name followed by the two arguments, in constructor
            // order.
            assertEquals("opcode " + c[0], Arrays.asList(c[4], c[2], c[3]), lastCall((Class<?>) c[1]));
        }
    }
}
