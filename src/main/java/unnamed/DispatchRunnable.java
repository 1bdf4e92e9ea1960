/*
 * Packs a static call target and its arguments into a Runnable so the call can be handed off and
 * run later. The kind byte picks which of four static methods run calls. The stored receiver,
 * argument, index and extra are cast to that method's parameter types only then, so a mismatch
 * between kind and the stored objects surfaces as a ClassCastException inside run, not at
 * construction.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache;

import java.util.Map;

/** Runs one of several static calls, chosen by {@code kind}, with the stored arguments. */
public final class DispatchRunnable implements Runnable {
    public final byte kind;
    public final Object receiver;
    public final Object argument;
    public final int index;
    public final Object extra;

    public DispatchRunnable(com.mbridge.msdk.config.component.pipeline.a pipeline, Map map, com.mbridge.msdk.config.dynamic.binddata.wrapper.a wrapper, int index) {
        // This constructor always selects kind 2. The map goes into extra and the wrapper into
        // argument, matching the order case 2 reads them.
        this.kind = (byte) 2;
        this.receiver = pipeline;
        this.extra = map;
        this.argument = wrapper;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SQLiteDocumentOverlayCache.a((SQLiteDocumentOverlayCache) this.receiver, (byte[]) this.argument, this.index, (Map) this.extra);
                return;
            case 1:
                Uploader.i((Uploader) this.receiver, (TransportContext) this.argument, this.index, (Runnable) this.extra);
                return;
            case 2:
                com.mbridge.msdk.config.component.pipeline.a.g((com.mbridge.msdk.config.component.pipeline.a) this.receiver, (Map) this.extra, (com.mbridge.msdk.config.dynamic.binddata.wrapper.a) this.argument, this.index);
                return;
            // Covers kind 3 and every other value not matched above.
            default:
                com.applovin.impl.sdk.m.e0((com.applovin.impl.sdk.m) this.receiver, (String) this.argument, this.index, (String) this.extra);
                return;
        }
    }

    public DispatchRunnable(byte kind, int index, Object receiver, Object argument, Object extra) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
        this.index = index;
        this.extra = extra;
    }
}
