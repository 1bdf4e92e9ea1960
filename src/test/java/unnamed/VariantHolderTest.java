/*
 * Drives the many roles of VariantHolder under Robolectric, one test per role; the constructor
 * overload and its arguments pick which role an instance plays. Most roles keep their state in the
 * holder's generic slots first, second and third, which the tests cast and inspect directly.
 * Android framework pieces come from Robolectric: a shadow decoder stands in for MediaCodec,
 * network callbacks on a shadowed ConnectivityManager are fired by hand, and Path uses native
 * graphics. Local fixtures such as Recorder and the Accepting extractor family log or script the
 * calls the holder makes, so each test can assert on the exact sequence it drives.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ColorSpace;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.BoringLayout;
import android.text.TextPaint;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.measurement.internal.zzgi;
import com.google.android.gms.measurement.internal.zzpv;
import com.google.android.gms.measurement.internal.zzpz;

import io.grpc.Attributes;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.Lazy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class VariantHolderTest {
    /**
     * Fixture whose declared order matters to the finder tests: the static int shared comes before
     * the instance int count, and name is the only String.
     */
    static class Counted {
        public static int shared;
        private String name;
        private int count;
    }

    /**
     * Declares no fields, so any field found from Child must come from the superclass walk into
     * Counted.
     */
    static class Child extends Counted {
    }

    @Test
    public void fieldFinderReturnsTheFirstMatchMadeAccessible() throws Exception {
        // The (byte, boolean) constructor is the one used for every reflective lookup in this
        // test.
        VariantHolder finder = new VariantHolder((byte) 0, false);
        // Without a filter, statics are not skipped, so the first int found is the static shared
        // rather than count.
        Field count = finder.getFieldOfType(Counted.class, int.class);
        assertEquals("shared", count.getName());
        count = finder.getFieldOfType(Counted.class, String.class);
        assertEquals("name", count.getName());
        // name is private, so this shows the finder makes the returned field accessible before
        // handing it back.
        assertTrue(count.isAccessible());

        FieldFilter filter = new FieldFilter();
        filter.fieldType = int.class;
        // Excluding STATIC drops shared, which leaves count as the first int match.
        filter.excludedModifiers = java.lang.reflect.Modifier.STATIC;
        assertEquals("count", finder.findField(Counted.class, filter).getName());
        // skipCount 1 passes over count, and with no further non-static int field the lookup gives
        // null rather than throwing.
        filter.skipCount = 1;
        assertNull(finder.findField(Counted.class, filter));

        filter = new FieldFilter();
        filter.fieldType = String.class;
        // name is reachable from Child only because superclasses are included and depth 1 allows
        // one step up to Counted.
        filter.includeSuperclasses = true;
        filter.superclassDepth = 1;
        assertEquals("name", finder.findField(Child.class, filter).getName());
        // The walk starts at the first allowed class: with none there is no field.
        assertEquals(0, VariantHolder.getAllDeclaredFields(Child.class, true, -1,
                Arrays.asList(String.class)).length);
    }

    /**
     * Packs an x,y corner radius into one long: x's raw float bits go in the high 32 bits and y's
     * in the low 32, masked so a negative y does not sign-extend over x; radius(2f, 3f) gives
     * 0x4000000040400000.
     */
    private static long radius(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }

    /**
     * Native graphics mode gives Path real geometry, so computeBounds reflects the shapes added
     * and combined below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pathWrapperAddsRoundRectsAndCombinesByOpCode() {
        // This constructor wraps the Path in first; after addRoundRect, third holds the corner
        // radii unpacked into one x,y pair per corner, as the next assertion shows.
        VariantHolder a = new VariantHolder(new Path());
        long r = radius(2f, 3f);
        a.addRoundRect(new RoundRectSpec(0f, 0f, 10f, 10f, r, r, r, r));
        RectF bounds = new RectF();
        ((Path) a.first).computeBounds(bounds, true);
        assertEquals(new RectF(0f, 0f, 10f, 10f), bounds);
        assertArrayEquals(new float[]{2f, 3f, 2f, 3f, 2f, 3f, 2f, 3f}, (float[]) a.third, 0f);

        VariantHolder b = new VariantHolder(new Path());
        // Zero radii make b a plain rectangle from x 5 to 20, overlapping a from x 5 to 10.
        b.addRoundRect(new RoundRectSpec(5f, 0f, 20f, 10f, 0L, 0L, 0L, 0L));
        VariantHolder result = new VariantHolder(new Path());
        // The op code picks the combination: with a at 0..10 and b at 5..20, code 1 leaves the
        // overlap 5..10 and code 2 the full span 0..20.
        assertTrue(result.combinePaths(a, b, 1));
        ((Path) result.first).computeBounds(bounds, true);
        assertEquals(new RectF(5f, 0f, 10f, 10f), bounds);
        assertTrue(result.combinePaths(a, b, 2));
        ((Path) result.first).computeBounds(bounds, true);
        assertEquals(new RectF(0f, 0f, 20f, 10f), bounds);
        result.resetPath();
        assertTrue(((Path) result.first).isEmpty());
    }

    @Test
    public void codecAdapterQueuesAndDequeuesThroughTheCodec() throws Exception {
        // Registers a shadow decoder for a made-up MIME type with 8-byte input and output buffers
        // and a transform that adds 1 to each byte, so input 1, 2 must come back as 2, 3.
        ShadowMediaCodec.addDecoder("audio/raw-test", new ShadowMediaCodec.CodecConfig(8, 8,
                (in, out) -> {
                    while (in.hasRemaining()) {
                        out.put((byte) (in.get() + 1));
                    }
                }));
        MediaCodec codec = MediaCodec.createDecoderByType("audio/raw-test");
        codec.configure(MediaFormat.createAudioFormat("audio/raw-test", 44100, 1), null, null, 0);
        codec.start();
        // The MediaCodec constructor holds the started codec; release later clears second, which
        // shows the codec is kept there.
        VariantHolder adapter = new VariantHolder(codec);
        int input = adapter.dequeueInputBufferIndex();
        adapter.getInputBuffer(input).put(new byte[]{1, 2});
        adapter.queueInputBuffer(input, 2, 0L, 0);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int output;
        // Dequeueing can return a negative status code before the decoder has produced output, so
        // the loop waits for a real buffer index.
        do {
            output = adapter.dequeueOutputBufferIndex(info);
        } while (output < 0);
        ByteBuffer out = adapter.getOutputBuffer(output);
        assertEquals(2, info.size);
        assertEquals(2, out.get(0));
        assertEquals(3, out.get(1));
        adapter.releaseOutputBufferRender(output, false);
        adapter.release();
        assertNull(adapter.second);
    }

    @Test
    public void networkMonitorFollowsCallbacksAndCapabilities() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // Starts from a single connected Wi-Fi network with empty capabilities, so the monitor
        // cannot yet report internet.
        shadowOf(manager).clearAllNetworks();
        Network network = ShadowNetwork.newInstance(7);
        shadowOf(manager).addNetwork(network, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf(manager).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance());
        // A live owner keeps this listener reporting; the null-owner listener further down shows
        // the other case.
        ListenerOwner owner = new ListenerOwner() {};
        NetworkStateListener listener = new NetworkStateListener(owner);
        VariantHolder monitor = new VariantHolder(manager, listener);
        assertFalse(monitor.hasInternetConnection());

        // The registered callbacks are fired by hand, and the listener's isOnline follows lost and
        // then available.
        shadowOf(manager).getNetworkCallbacks().forEach(c -> c.onLost(network));
        assertFalse(listener.isOnline);
        shadowOf(manager).getNetworkCallbacks().forEach(c -> c.onAvailable(network));
        assertTrue(listener.isOnline);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Only once the INTERNET capability is added does hasInternetConnection turn true, so the
        // check reads capabilities and not just the connected state.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        assertTrue(monitor.hasInternetConnection());

        // With no owner, the first state update disposes the listener.
        NetworkStateListener orphan = new NetworkStateListener(null);
        new VariantHolder(manager, orphan).updateNetworkState(network, true);
        assertTrue(orphan.disposed);
        monitor.shutdown();
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
    }

    @Test
    public void uploadCompletionMarksTheRowAndSchedulesTheNext() {
        zzpv uploader = new zzpv();
        // Rows 1 and 2 are queued for the same app, so each completion below can be checked
        // against its own row.
        uploader.d.pending.put(1L, "app");
        uploader.d.pending.put(2L, "app");
        uploader.h0().enabled.add(zzgi.M0);
        uploader.c.connected = true;
        uploader.v = true;
        // Status 204 is treated as success: row 1 is removed, v is cleared, and the recorded calls
        // are Z with the app id, then C.
        new VariantHolder(uploader, "app", new zzpz(1L)).onUploadComplete("u", 204, null, null, null);
        assertEquals(Arrays.asList("Z app", "C"), uploader.calls);
        assertFalse(uploader.d.pending.containsKey(1L));
        assertFalse(uploader.v);

        uploader.calls.clear();
        byte[] body = "0123456789012345678901234567890123456789".getBytes();
        // Status 500 takes the failure path: F then C, a first retry counted for row 2, and a
        // warning line that keeps only the first 32 characters of the 40-byte body.
        new VariantHolder(uploader, "app", new zzpz(2L)).onUploadComplete("u", 500, null, body, null);
        assertEquals(Arrays.asList("F", "C"), uploader.calls);
        assertEquals(Integer.valueOf(1), uploader.d.retries.get(2L));
        assertEquals("Network upload failed. Will retry later. appId, status, error: app, 500, "
                + "01234567890123456789012345678901", uploader.h().l.lines.get(0));
    }

    @Test
    public void drawCacheParamsReadTheLayoutAndConvertTheSize() {
        // Density 2 and LTR are the values at construction; both are changed before the reads
        // below.
        LayoutConfig layout = new LayoutConfig(new DensityValue(2f), DirectionKind.LTR);
        VariantHolder params = new VariantHolder(new MeasureContext(new MeasureOwner(layout)),
                new SizeHolder((3L << 32) | 4L));
        layout.density = new DensityValue(3f);
        layout.layoutDirection = DirectionKind.RTL;
        // The density read still gives 2, so it was taken at construction, while the direction
        // read gives the later RTL.
        assertEquals(2f, params.getDensity().density, 0f);
        assertEquals(DirectionKind.RTL, params.getLayoutDirection());
        // The size packs the plain integers 3 and 4 into its high and low halves; getDurationUs
        // hands back each half as float bits, 3f and 4f.
        long size = params.getDurationUs();
        assertEquals(3f, Float.intBitsToFloat((int) (size >>> 32)), 0f);
        assertEquals(4f, Float.intBitsToFloat((int) size), 0f);
    }

    /**
     * Logs every call as a short string; track returns the recorder itself, so sample calls land
     * in the same log in order.
     */
    static class Recorder implements TrackFactory, ExtractorTarget, SampleSink {
        final List<String> calls = new ArrayList<>();

        @Override
        public TrackSink track(int id, int type) {
            calls.add("track " + id + " " + type);
            return this;
        }

        @Override
        public void endTracks() {
            calls.add("end");
        }

        @Override
        public void format(TrackFormat format) {
            calls.add("format " + format.id + " " + format.offsetUs);
        }

        @Override
        public void sampleData(int size, ByteReader data) {
            calls.add("data " + size);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, Object crypto) {
            calls.add("meta " + timeUs + " " + flags + " " + size);
        }
    }

    @Test
    public void sectionReaderWritesEachSectionAsOneSample() {
        // The (String, byte) constructor with byte 15 gives the section reader, while byte 0 in
        // the last test gives a loader thread pool, so the byte picks the role; "meta" becomes the
        // format id.
        VariantHolder reader = new VariantHolder("meta", (byte) 15);
        Recorder sink = new Recorder();
        TimeOffsetTracker tracker = new TimeOffsetTracker(0L);
        // initExtractor opens track 4 of type 5 and emits a first format whose offset is
        // Long.MAX_VALUE.
        reader.initExtractor(tracker, sink, new IdGenerator(4, 1));
        // Written before the tracker's timestamp and offset are set, this sample produces no call
        // at all, as the expected log shows.
        reader.writeSample(new ByteReader(new byte[3]));
        // With timestamp 1000 and offset 500, the format is emitted again with offset 500, and
        // each later sample is stamped 1000 + 500 = 1500 with flag 1 and its own size.
        tracker.lastTimestampUs = 1000L;
        tracker.offsetUs = 500L;
        reader.writeSample(new ByteReader(new byte[3]));
        reader.writeSample(new ByteReader(new byte[2]));
        assertEquals(Arrays.asList("track 4 5", "format meta " + Long.MAX_VALUE, "format meta 500",
                "data 3", "meta 1500 1 3", "data 2", "meta 1500 1 2"), sink.calls);
    }

    /**
     * Only text and line matter to these tests; every other CueInfo field is zero, false or null.
     */
    private static TimedCue cue(String text, float line, long start, long end) {
        CueInfo info = new CueInfo(text, null, null, null, 0, 0, 0, 0f, 0, 0, 0f, 0f, 0f, false, 0, 0, 0f);
        info.line = line;
        return new TimedCue(info, start, end);
    }

    @Test
    public void cueListGivesActiveCuesAndEventTimes() {
        // A line of -Float.MAX_VALUE means the cue has no position; the list order late, early,
        // top is not time order, and the results below show the holder reorders it.
        ArrayList<TimedCue> cues = new ArrayList<>(Arrays.asList(cue("late", -Float.MAX_VALUE, 2, 6),
                cue("early", -Float.MAX_VALUE, 0, 5), cue("top", 0.5f, 2, 3)));
        VariantHolder subtitle = new VariantHolder(cues);
        // At time 2 all three cues are active: the positioned cue comes first, then the
        // unpositioned ones in start order get lines -1 and -2, early (start 0) before late (start
        // 2).
        List<?> active = subtitle.getCues(2);
        assertEquals(3, active.size());
        assertEquals("top", ((CueInfo) active.get(0)).text);
        CueInfo first = (CueInfo) active.get(1);
        assertEquals("early", first.text);
        assertEquals(-1f, first.line, 0f);
        assertEquals(-2f, ((CueInfo) active.get(2)).line, 0f);
        // At time 3 top has ended, so end times are exclusive and two cues remain.
        assertEquals(2, subtitle.getCues(3).size());
        // Every start and end counts, duplicates included: 2, 6, 0, 5, 2, 3 sort to 0, 2, 2, 3, 5,
        // 6, so there are six and index 3 holds 3.
        assertEquals(6, subtitle.getEventTimeCount());
        assertEquals(3, subtitle.getEventTime(3));
        // The next event after time 2 is at index 3, past both 2s; nothing follows 6, which gives
        // -1.
        assertEquals(3, subtitle.getNextEventTimeIndex(2));
        assertEquals(-1, subtitle.getNextEventTimeIndex(6));
        // Index 6 is one past the end and is rejected with IllegalArgumentException.
        try {
            subtitle.getEventTime(6);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void subchannelArgsFindTheKeyedOptionAndPrint() {
        // Options are key/value pairs; only the value keyed by OptionKeys.lookupKey is returned,
        // and toString prints that key as internal:health-check-consumer-listener.
        Object[][] options = {{"other", 1}, {OptionKeys.lookupKey, "listener"}};
        VariantHolder args = new VariantHolder(Arrays.asList("a"), Attributes.EMPTY, options);
        assertEquals("listener", args.findValueOfKey());
        assertEquals("VariantHolder{addrs=[a], attrs={}, customOptions=[[other, 1], "
                + "[internal:health-check-consumer-listener, listener]]}", args.toString());
        // newOptionsArray gives options without that key, so the lookup yields null.
        assertNull(new VariantHolder(Arrays.asList("a"), Attributes.EMPTY,
                VariantHolder.newOptionsArray().customOptions).findValueOfKey());
    }

    @Test
    public void transcodingOutputWrapsTextTracksOncePerId() {
        Recorder inner = new Recorder();
        VariantHolder output = new VariantHolder(inner, new ParserFactory() {});
        // Track type 3 is wrapped in a ParsingTrack that is cached per id, so a second call
        // returns the same wrapper and the inner output sees track 1 only once; type 1 passes
        // through unwrapped.
        TrackSink text = output.track(1, 3);
        assertTrue(text instanceof ParsingTrack);
        assertSame(text, output.track(1, 3));
        assertSame(inner, output.track(2, 1));
        output.endTracks();
        assertEquals(Arrays.asList("track 1 3", "track 2 1", "end"), inner.calls);
    }

    /**
     * Scripted extractors: Accepting always sniffs true and remembers its output, Rejecting always
     * says false, and Truncated runs out of input.
     */
    static class Accepting implements StreamExtractor {
        ExtractorTarget attached;

        @Override
        public boolean sniff(BufferedInput input) throws IOException {
            return true;
        }

        @Override
        public void attach(ExtractorTarget output) {
            attached = output;
        }
    }

    static class Rejecting extends Accepting {
        @Override
        public boolean sniff(BufferedInput input) {
            return false;
        }
    }

    static class Truncated extends Accepting {
        @Override
        public boolean sniff(BufferedInput input) throws EOFException {
            throw new EOFException();
        }
    }

    /**
     * Builds a chooser whose provider returns the same extractors for any uri and headers.
     */
    private static VariantHolder chooser(StreamExtractor... extractors) {
        return new VariantHolder((ExtractorProvider) (uri, headers) -> extractors);
    }

    @Test
    public void extractorChooserSniffsInTurnAndNamesAllWhenNoneReads() throws Exception {
        Uri uri = Uri.parse("file:///clip");
        Accepting accepting = new Accepting();
        ExtractorTarget target = new Recorder();
        VariantHolder chooser = chooser(new Truncated(), accepting);
        // Before any probe no extractor is selected, and bytes read is -1.
        assertEquals(-1L, chooser.getBytesRead());
        // The EOF from Truncated counts as a rejection, so Accepting is attached; bytes read then
        // reports the 9 passed in.
        chooser.probe(null, uri, null, 9L, 100L, target);
        assertSame(target, accepting.attached);
        assertTrue(chooser.hasSelectedExtractor());
        assertEquals(9L, chooser.getBytesRead());

        Rejecting lone = new Rejecting();
        // A lone extractor is attached even though its sniff rejected the stream.
        chooser(lone).probe(null, uri, null, 0L, 100L, target);
        assertSame(target, lone.attached);

        try {
            // With two candidates and none accepting, the error names every extractor by simple
            // class name.
            chooser(new Rejecting(), new Truncated()).probe(null, uri, null, 0L, 100L, target);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof UnreadableStreamException);
            assertEquals("None of the available extractors (Rejecting, Truncated) could read the stream.",
                    e.getMessage());
        }
    }

    @Test
    public void colorConnectorScalesByTheSourceWhiteForAbsoluteIntent() {
        // Per the test name, intent 3 is the absolute case: sRGB white maps to the D65 white point
        // in XYZ, within 2e-3.
        VariantHolder connector = new VariantHolder(
                new RgbColorSpec((ColorSpace.Rgb) ColorSpace.get(ColorSpace.Named.SRGB)),
                new ColorSpec(ColorSpace.get(ColorSpace.Named.CIE_XYZ)), 3);
        float[] color = {1f, 1f, 1f};
        connector.applyTransform(color);
        float[] d65 = new WhitePoint(0.3127f, 0.3290f).components();
        assertArrayEquals(d65, color, 2e-3f);

        VariantHolder relative = new VariantHolder(
                new RgbColorSpec((ColorSpace.Rgb) ColorSpace.get(ColorSpace.Named.SRGB)),
                new ColorSpec(ColorSpace.get(ColorSpace.Named.CIE_XYZ)), 1);
        // With intent 1, third holds nothing, and white lands on SharedDefaults.referenceWhite
        // instead.
        assertNull(relative.third);
        color = new float[]{1f, 1f, 1f};
        relative.applyTransform(color);
        assertArrayEquals(SharedDefaults.referenceWhite, color, 2e-3f);
    }

    @Test
    public void measureHelperMeasuresAppliesAndTracks() {
        WidgetContainer container = new WidgetContainer();
        VariantHolder helper = new VariantHolder(container);
        Widget widget = new Widget();
        // Both dimension behaviors are 3, with a horizontal default of 4 and ratio 2; the callback
        // sees the horizontal behavior as 1 while the vertical one stays 3.
        widget.dimensionBehaviors[0] = 3;
        widget.dimensionBehaviors[1] = 3;
        widget.matchDefaults[0] = 4;
        widget.dimensionRatio = 2f;
        int[] asked = new int[2];
        boolean needsSolver = helper.measureChildLayout(2, widget, (w, request) -> {
            asked[0] = request.horizontalBehavior;
            asked[1] = request.verticalBehavior;
            request.measuredWidth = 40;
            request.measuredHeight = 20;
            request.measuredHasBaseline = true;
            request.measuredNeedsSolverPass = true;
        });
        // The result echoes the callback's request for a solver pass; width 40 is applied, the
        // reported baseline is not kept on the widget, and the request in first ends with strategy
        // 0.
        assertTrue(needsSolver);
        assertArrayEquals(new int[]{1, 3}, asked);
        assertEquals(40, widget.getWidth());
        assertFalse(widget.hasBaseline);
        assertEquals(0, ((MeasureRequest) helper.first).measureStrategy);

        container.minWidth = 100;
        container.minHeight = -5;
        // Applies width 50 and level 7, keeps minWidth 100, clamps the negative minHeight to 0,
        // and marks the graph's measures dirty.
        helper.applyMeasuredSize(container, 7, 50, 60);
        assertEquals(50, container.getWidth());
        assertEquals(100, container.minWidth);
        assertEquals(0, container.minHeight);
        assertEquals(7, container.optimizationLevel);
        assertTrue(container.graph.measuresDirty);

        container.children.add(widget);
        container.children.add(new Widget());
        // Only the configured widget is tracked, not the default one; the list lands in third and
        // the graph is marked dirty.
        helper.collectTrackedChildren(container);
        assertEquals(Arrays.asList(widget), helper.third);
        assertTrue(container.graph.dirty);
    }

    @Test
    public void holdersMeasureTextNameTheLoaderAndChainAudioStages() throws Exception {
        TextPaint paint = new TextPaint();
        // Three lazies: first holds BoringLayout metrics, second the minimum width and third the
        // maximum; the maximum equals the single-line width, and the minimum is smaller but
        // positive.
        VariantHolder text = new VariantHolder(0, paint, "ab cdef");
        float min = ((Lazy<Float>) text.second).getValue();
        float max = ((Lazy<Float>) text.third).getValue();
        BoringLayout.Metrics metrics = ((Lazy<BoringLayout.Metrics>) text.first).getValue();
        assertEquals(metrics.width, max, 0f);
        assertTrue(min > 0f && min < max);

        VariantHolder loader = new VariantHolder("tag", (byte) 0);
        // The pool's threads are named from the tag, here ExoPlayer:Loader:tag; the pool is shut
        // down right after, so no thread is left running.
        String name = ((ExecutorService) loader.first).submit(() -> Thread.currentThread().getName()).get();
        assertEquals("ExoPlayer:Loader:tag", name);
        ((ExecutorService) loader.first).shutdown();

        AudioStage stage = new AudioStage() {};
        // The chain's first array lists the given stages followed by the holder's own second and
        // third.
        VariantHolder chain = new VariantHolder(new AudioStage[]{stage});
        assertArrayEquals(new Object[]{stage, chain.second, chain.third}, (Object[]) chain.first);
    }
}
