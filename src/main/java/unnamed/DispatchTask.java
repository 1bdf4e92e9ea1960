/*
 * Packs one deferred call into a Runnable. The constructor stores a target, an argument and an
 * opcode, and run() casts the two objects to the types that opcode expects and makes one call.
 * Opcodes 0 to 2 update a player core or send a stats snapshot through a request or registry
 * manager, and opcodes 5 and 6 tie a foreground-info future to a worker's stopped state. The
 * remaining opcodes forward to helpers in other packages. Pairing an opcode with objects of other
 * types fails with a ClassCastException, and only when run() executes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.inmobi.media.Wl;
import com.inmobi.media.X1;
import com.inmobi.media.Xk;
import com.mbridge.msdk.config.component.wei.WeiCpt;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;

public final class DispatchTask implements Runnable {
    public final byte opcode;
    /**
     * Usually the first operand of the call; opcode 22 passes it second, and opcode 26 calls a
     * method on it directly.
     */
    public final Object target;
    public final Object argument;

    /**
     * Parameter order is target, argument, then opcode, which differs from the field order.
     */
    public DispatchTask(Object target, Object argument, byte opcode) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0:
                ComponentHolder componentHolder = (ComponentHolder) target;
                ConfigData configData = (ConfigData) argument;
                SessionContext sessionContext = componentHolder.session;
                PlayerCore core = sessionContext.core;
                // configData is stored on the core before event 25 is sent, so listeners that read
                // core.configData in response see the new value.
                core.configData = configData;
                core.listeners.send(25, new ConfigDataEvent(configData));
                break;
            case 1:
                ProcessorHolder processorHolder = (ProcessorHolder) target;
                StatsSnapshot stats = (StatsSnapshot) argument;
                // Acquires the monitor so the latest counter values are visible.
                synchronized (stats) {
                }
                ContextHolder contextHolder = processorHolder.contextHolder;
                RequestManager requestManager = contextHolder.core.requestManager;
                // A fresh entry keyed by the manager's current key is dispatched with code 1020;
                // the byte 14 is handed to EntryCallback and is not interpreted here.
                RequestEntry requestEntry = requestManager.createEntry(requestManager.keys.current);
                requestManager.dispatch(requestEntry, 1020, new EntryCallback(requestEntry, stats, (byte) 14));
                break;
            case 2:
                ComponentHolder componentHolder2 = (ComponentHolder) target;
                StatsSnapshot stats2 = (StatsSnapshot) argument;
                // Acquires the monitor so the latest counter values are visible.
                synchronized (stats2) {
                }
                SessionContext sessionContext2 = componentHolder2.session;
                ManagerRegistry managerRegistry = sessionContext2.core.managerRegistry;
                // Works like opcode 1, but through the manager registry, with the current key cast
                // to ReadyKey and 15 passed to the callback.
                RegistryEntry registryEntry = managerRegistry.createEntry((ReadyKey) managerRegistry.keys.current);
                managerRegistry.dispatch(registryEntry, 1020, new EntryCallback(registryEntry, stats2, (byte) 15));
                break;
            case 3:
                WeiCpt.s((WeiCpt) target, (com.mbridge.msdk.config.component.wei.model.a) argument);
                break;
            case 4:
                Wl.a((Intent) target, (Context) argument);
                break;
            case 5:
                WorkerBinding workerBinding = (WorkerBinding) target;
                ResultFuture foregroundAsync = (ResultFuture) argument;
                Object state = workerBinding.future.value;
                // If the worker's future already holds a StoppedState, the foreground future is
                // cancelled with interruption allowed; otherwise it is linked to the worker's own
                // foreground-info future.
                if (state instanceof StoppedState) {
                    foregroundAsync.cancel(true);
                } else {
                    foregroundAsync.setFuture(workerBinding.worker.getForegroundInfoAsync());
                }
                break;
            case 6:
                WorkerCallbackHolder workerCallbackHolder = (WorkerCallbackHolder) target;
                ResultFuture foregroundAsync2 = (ResultFuture) argument;
                Object state2 = workerCallbackHolder.future.value;
                // Unlike opcode 5, a worker that is not stopped leaves the future untouched; only
                // the stopped case acts.
                if (state2 instanceof StoppedState) {
                    foregroundAsync2.cancel(true);
                }
                break;
            case 7:
                X1.a((Context) target, (X1) argument);
                // return ends run() just as break would, since nothing follows the switch.
                return;
            case 8:
                Xk.a((com.inmobi.media.ol) target, (Bitmap) argument);
                break;
            case 9:
                com.yandex.mobile.ads.unity.wrapper.rewarded.a.f((com.yandex.mobile.ads.unity.wrapper.rewarded.a) target, (AdError) argument);
                break;
            case 10:
                com.mbridge.msdk.config.component.info.provider.subprovider.a.d((com.mbridge.msdk.config.component.info.provider.subprovider.a) target, (com.mbridge.msdk.config.component.info.provider.listener.a) argument);
                break;
            case 11:
                com.yandex.mobile.ads.unity.wrapper.interstitial.a.d((com.yandex.mobile.ads.unity.wrapper.interstitial.a) target, (ImpressionData) argument);
                break;
            case 12:
                com.applovin.impl.adview.a.E((com.applovin.impl.adview.a) target, (MotionEvent) argument);
                break;
            case 13:
                com.applovin.impl.adview.a.P((com.applovin.impl.adview.a) target, (WebView) argument);
                break;
            case 14:
                com.yandex.mobile.ads.unity.wrapper.appopenad.a.h((com.yandex.mobile.ads.unity.wrapper.appopenad.a) target, (ImpressionData) argument);
                break;
            case 15:
                com.yandex.mobile.ads.unity.wrapper.appopenad.a.d((com.yandex.mobile.ads.unity.wrapper.appopenad.a) target, (AdError) argument);
                break;
            case 16:
                com.yandex.mobile.ads.unity.wrapper.interstitial.a.e((com.yandex.mobile.ads.unity.wrapper.interstitial.a) target, (AdError) argument);
                break;
            case 17:
                com.yandex.mobile.ads.unity.wrapper.rewarded.a.i((com.yandex.mobile.ads.unity.wrapper.rewarded.a) target, (ImpressionData) argument);
                break;
            case 18:
                com.yandex.mobile.ads.unity.wrapper.rewarded.a.d((com.yandex.mobile.ads.unity.wrapper.rewarded.a) target, (Reward) argument);
                break;
            case 19:
                com.applovin.impl.adview.a.L((com.applovin.impl.adview.a) target, (AppLovinAd) argument);
                break;
            case 20:
                yads.a84.a((yads.a84) target, (yads.te4) argument);
                break;
            case 21:
                yads.a84.a((yads.a84) target, (yads.h5) argument);
                break;
            case 22:
                // The operand roles are swapped relative to opcodes 20 and 21: the target is cast
                // to w6 and the argument to a84.
                yads.a84.a((yads.w6) target, (yads.a84) argument);
                break;
            case 23:
                com.applovin.impl.sdk.nativeAd.b.q((com.applovin.impl.sdk.nativeAd.b) target, (AppLovinNativeAdImpl) argument);
                break;
            case 24:
                com.vungle.ads.internal.session.b.a((com.vungle.ads.internal.session.b) target, (String) argument);
                break;
            case 25:
                com.applovin.impl.mediation.b.f((com.applovin.impl.mediation.b) target, (com.applovin.impl.g3) argument);
                break;
            // Among the forwarding opcodes, this is the only one that invokes a method on the
            // target itself rather than passing it to a helper.
            case 26:
                ((yads.bx1) target).b((yads.f24) argument);
                break;
            case 27:
                com.applovin.impl.mediation.c.b((com.applovin.impl.mediation.c) target, (com.applovin.impl.g3) argument);
                break;
            case 28:
                com.vungle.ads.internal.load.c.a((com.vungle.ads.internal.load.g) target, (com.vungle.ads.internal.model.b) argument);
                break;
            // Reached by every opcode outside 0 to 28, negative bytes included, so an unknown
            // opcode still attempts this call and fails on the casts if the objects are of other
            // types.
            default:
                com.vungle.ads.internal.platform.c.a((com.vungle.ads.internal.platform.c) target, (com.vungle.ads.internal.network.w) argument);
                break;
        }
    }
}
