/*
 * Checks GrpcPlatformProvider, one class that answers to many unrelated interfaces, including gRPC
 * timeout text, backoff defaults, a shared executor, channel ranking, media codec adapters, an
 * SQLite open-helper factory, a client plugin, typefaces, a semantics hit test and path
 * normalisation. A selector byte given to the constructor decides what toString and createResource
 * do, while the no-argument instance in the field serves every other check. Robolectric shadows
 * supply the codec, database and log so all of this runs on the JVM. Any test that lowers SDK_INT
 * saves the old value and restores it in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import io.grpc.okhttp.OkHttpChannelProvider;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GrpcPlatformProviderTest {
    /**
     * JUnit creates a new test object for each method, so this instance is never shared across
     * tests.
     */
    private final GrpcPlatformProvider provider = new GrpcPlatformProvider();

    @Test
    public void timeoutIsWrittenInAtMostEightDigitsAndReadBack() {
        // The timeout text allows at most eight digits, so the finest unit that fits is used.
        // 150000000 ns has nine digits and becomes 150000u, and 99999999 ns already fits as
        // nanoseconds. 100000000000 ns would still be 100000000 µs (nine digits), so it becomes
        // 100000m. 6000000000000000000 ns is 6000000000 s and then 100000000 minutes, both too
        // long, so it ends as 1666666 hours.
        assertEquals("150000u", provider.formatTimeout(150000000L));
        assertEquals("99999999n", provider.formatTimeout(99999999L));
        assertEquals("100000m", provider.formatTimeout(100000000000L));
        assertEquals("1666666H", provider.formatTimeout(6000000000000000000L));
        // Parsing multiplies back by the unit, so the part of an hour dropped when 1666666H was
        // written is not recovered.
        assertEquals(Long.valueOf(150000000L), provider.parseTimeout("150000u"));
        assertEquals(Long.valueOf(TimeUnit.HOURS.toNanos(1666666)), provider.parseTimeout("1666666H"));
        assertEquals(Long.valueOf(7), provider.parseTimeout("7n"));
    }

    @Test
    public void badTimeoutsAreRefused() {
        // A negative value, an empty string, ten digits (over the eight-digit limit) and an
        // unknown unit letter are each refused with their own message.
        assertEquals("Timeout too small", assertThrows(IllegalArgumentException.class, () -> provider.formatTimeout(-1L)).getMessage());
        assertEquals("empty timeout", assertThrows(IllegalArgumentException.class, () -> provider.parseTimeout("")).getMessage());
        assertEquals("bad timeout format", assertThrows(IllegalArgumentException.class, () -> provider.parseTimeout("1234567890n")).getMessage());
        assertEquals("Invalid timeout unit: x", assertThrows(IllegalArgumentException.class, () -> provider.parseTimeout("10x")).getMessage());
    }

    @Test
    public void defaultBackoffConfig() {
        // All values are in nanoseconds: a 1 s first delay capped at 120 s, growing by 1.6 each
        // time, with a jitter factor of 0.2.
        BackoffPolicy policy = GrpcPlatformProvider.Companion.createDefaultConfig();
        assertEquals(1000000000L, policy.initialDelayNanos);
        assertEquals(120000000000L, policy.maxDelayNanos);
        assertEquals(1.6, policy.multiplier, 0);
        assertEquals(0.2, policy.jitter, 0);
    }

    @Test
    public void sharedExecutorNamesItsThreadsAndShutsDown() throws Exception {
        // Selector 8 names itself after its executor threads, selector 24 reports a SharingStarted
        // name, and the plain instance falls back to Object.toString.
        GrpcPlatformProvider shared = new GrpcPlatformProvider((byte) 8);
        assertEquals("grpc-default-executor", shared.toString());
        assertEquals("SharingStarted.Lazily", new GrpcPlatformProvider((byte) 24).toString());
        assertTrue(provider.toString().startsWith("unnamed.GrpcPlatformProvider@"));

        // The first worker thread is named from the toString text plus "-0", and closeResource
        // shuts the executor down.
        ExecutorService executor = (ExecutorService) shared.createResource();
        Future<String> name = executor.submit(() -> Thread.currentThread().getName());
        assertEquals("grpc-default-executor-0", name.get(5, TimeUnit.SECONDS));
        shared.closeResource(executor);
        assertTrue(executor.isShutdown());
    }

    @Test
    public void okHttpProviderRanksHighOnAndroid() {
        OkHttpChannelProvider okHttp = new OkHttpChannelProvider();
        // OkHttp gets priority 8 and counts as available. isAvailable casts its argument, so a
        // String fails with ClassCastException.
        assertEquals(8, provider.priorityOf(okHttp));
        assertTrue(provider.isAvailable(okHttp));
        assertThrows(ClassCastException.class, () -> provider.isAvailable("okhttp"));
    }

    @Test
    public void codecAdapterIsAsynchronousFromSdk31AndSynchronousBelow() throws Exception {
        // A raw-audio decoder registered with the codec shadow lets createAdapter open a real
        // MediaCodec for the audio track.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        FormatBuilder builder = new FormatBuilder();
        builder.mimeType = "audio/raw";
        CodecConfig config = new CodecConfig(new TrackFormat(builder), MediaFormat.createAudioFormat("audio/raw", 44100, 2));

        CodecAdapter adapter = provider.createAdapter(config);
        assertTrue(adapter instanceof AsyncCodecAdapter);
        assertTrue(ShadowLog.getLogsForTag("DMCodecAdapterFactory").get(0).msg.endsWith("track type audio"));
        // The asynchronous adapter receives input buffers on a callback thread, so the test polls
        // up to 500 times at 10 ms, about 5 s, until an index appears.
        int index = -1;
        for (int i = 0; i < 500 && index < 0; i++) {
            Thread.sleep(10);
            index = adapter.dequeueInputBufferIndex();
        }
        assertTrue(index >= 0);
        adapter.release();

        int sdk = Build.VERSION.SDK_INT;
        // At level 30 the synchronous variant is built instead; the saved level is put back in
        // finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            CodecAdapter basic = provider.createAdapter(config);
            assertTrue(basic instanceof VariantHolder);
            basic.release();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void mediaPlaceholdersDiscardAndCannotSeek() {
        // The sink consumes the sample bytes it is given without storing them: taking 4 of the 10
        // bytes leaves 6 unread.
        TrackSink track = provider.track(1, 2);
        ByteReader data = new ByteReader(new byte[10]);
        track.sampleData(4, data);
        assertEquals(6, data.bytesLeft());
        assertEquals(-9223372036854775807L, ((FixedSeekTable) provider.createSeekMap()).durationUs);
        // lengthOf answers -1 for any data spec, and the data source is created with its flag off.
        assertEquals(-1L, provider.lengthOf(new DataSpecRef()));
        assertFalse(((PlainDataSource) provider.createDataSource()).flag);
        assertEquals(2, provider.typeCode());
        assertTrue(provider.isSupported());
    }

    @Test
    public void openHelperFactoryCreatesTheDatabaseInTheNoBackupDirectory() {
        Application context = RuntimeEnvironment.getApplication();
        AtomicInteger created = new AtomicInteger();
        // onCreate counts its calls and creates a table, so the count shows that the factory's
        // helper created the database exactly once on first open.
        OpenHelperCallback callback = new OpenHelperCallback(1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                created.incrementAndGet();
                db.execSQL("CREATE TABLE t (v TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        DatabaseOpenHelper helper = provider.create(new OpenHelperConfig(context, "cache.db", callback, true, false));
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(1, created.get());
        // The database file lives under getNoBackupFilesDir, which Android leaves out of automatic
        // backups.
        assertEquals(new File(context.getNoBackupFilesDir(), "cache.db").getPath(), db.getPath());
        helper.close();
    }

    @Test
    public void clientPluginInstallsOneSendInterceptorPerCall() {
        assertSame(ClientPlugin.key, provider.getKey());
        AtomicInteger configured = new AtomicInteger();
        // prepare runs the configuration block once, when preparing, not on each install.
        Object plugin = provider.prepare(config -> {
            configured.incrementAndGet();
            return Unit.INSTANCE;
        });
        assertEquals(1, configured.get());
        ApiClient client = new ApiClient();
        // Each install adds one interceptor to the send phase with no de-duplication, so two
        // installs on the same client leave two entries that both hold the prepared plugin.
        provider.install(plugin, client);
        provider.install(plugin, client);
        List<Object> send = client.requestPipeline.interceptors.get(PipelinePhases.sendPhase);
        assertEquals(2, send.size());
        assertSame(plugin, ((PluginInterceptor) send.get(0)).plugin);
    }

    @Test
    public void defaultTypefaceByWeightAndNamedAlwaysThrows() {
        // Normal weight returns Typeface.DEFAULT itself, weight 700 gives a bold face and 300 a
        // normal one, while createNamed always throws NullPointerException.
        assertSame(Typeface.DEFAULT, provider.createDefault(FontWeightSpec.normal));
        assertEquals(Typeface.BOLD, provider.createDefault(new FontWeightSpec(700)).getStyle());
        assertEquals(Typeface.NORMAL, provider.createDefault(new FontWeightSpec(300)).getStyle());
        assertThrows(NullPointerException.class, () -> provider.createNamed(new FontFamilyName(), FontWeightSpec.normal));
    }

    @Test
    public void semanticsHitTestCollectsNodesUnderThePositionUnlessTheyClearTheirChildren() {
        // The child sits at (50,50) with size 20 by 20, so it covers 50 to 70 on each axis.
        LayoutTreeNode root = new LayoutTreeNode(0, 0, 100, 100);
        root.semantics = new SemanticsEntity(new SemanticsConfig());
        LayoutTreeNode child = new LayoutTreeNode(50, 50, 20, 20);
        child.semantics = new SemanticsEntity(new SemanticsConfig());
        root.children.add(child);

        HitResults hits = new HitResults();
        // The point (60,55) lies inside both nodes, so the hits come outermost first, root then
        // child; (10,10) below lies only inside the root.
        provider.childHitTest(root, LayoutCoordinator.packOffset(60, 55), hits, false, false);
        assertEquals(List.of(root.semantics, child.semantics), hits.hits);

        HitResults outside = new HitResults();
        provider.childHitTest(root, LayoutCoordinator.packOffset(10, 10), outside, false, false);
        assertEquals(List.of(root.semantics), outside.hits);

        // A root that clears its semantics stops hit-testing of its children, while the child
        // itself still allows it.
        root.semantics.configuration().isClearingSemantics = true;
        assertFalse(provider.shouldHitTestChildren(root));
        assertTrue(provider.shouldHitTestChildren(child));
        assertSame(child.semantics, provider.toEntity(child.semantics));
    }

    @Test
    public void pathsFromFilesAndStrings() {
        // openFile folds repeated slashes and "." but keeps "..", while openSource with true
        // resolves ".." against the segment before it. A leading ".." stays on a relative path but
        // is dropped at the root of an absolute one.
        assertEquals("/a/b/../c", GrpcPlatformProvider.Companion.openFile(new File("/a//b/./../c")).toString());
        assertEquals("/a/c", GrpcPlatformProvider.Companion.openSource("/a/b/../c", true).toString());
        assertEquals("../x", GrpcPlatformProvider.Companion.openSource("../x", true).toString());
        assertEquals("/x", GrpcPlatformProvider.Companion.openSource("/../x", true).toString());
    }

    @Test
    public void smallHelpers() {
        assertSame(NoopLookup.instance, provider.lookup("scope"));

        AtomicInteger ran = new AtomicInteger();
        // The wrapped Runnable calls the given one exactly once per run.
        provider.wrap(ran::incrementAndGet).run();
        assertEquals(1, ran.get());

        SupplierHolder holder = new SupplierHolder();
        holder.factory = (kotlin.jvm.functions.Function0<Object>) () -> new Object();
        // evaluate calls the factory every time instead of caching, so two calls give two
        // different objects.
        assertNotEquals(provider.evaluate(holder), provider.evaluate(holder));

        assertFalse(provider.isKnownSequence("text"));
    }
}
