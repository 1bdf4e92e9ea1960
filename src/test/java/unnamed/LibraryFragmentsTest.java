/*
 * Each test builds one small class against the types of the library it wraps, and checks the
 * behaviour most easily broken by an edit. That covers which field of a one-kind-at-a-time builder
 * is live, how a buffer's position and limit move during chunked reads, the equality and text
 * forms of value classes, fixed tables and defaults, and the order and arguments of callbacks. No
 * state passes between tests. RecordingSink writes each sink callback as a string, so the exact
 * sequence can be compared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firestore.v1.Value;
import com.google.protobuf.ByteString;

import io.grpc.ConnectivityState;
import io.grpc.Status;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.chromium.net.UploadDataSink;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plain library fragments of unnamed: protobuf, Cronet, ktor, gRPC, WorkManager, ExoPlayer, Compose. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {

    @Test
    public void valueBuilderHoldsOneKindAtATime() {
        ValueBuilder builder = new ValueBuilder(Value.getDefaultInstance());
        // Until an array is set, getArrayValue answers with the shared empty ArrayMessage.DEFAULT.
        assertSame(ArrayMessage.DEFAULT, builder.getArrayValue());
        ArrayMessageBuilder arrayBuilder = new ArrayMessageBuilder();
        arrayBuilder.values.add(Value.getDefaultInstance());
        builder.setArrayValueBuilder(arrayBuilder);
        assertEquals(1, builder.getArrayValue().values.size());
        // Setting bytes makes another kind live, so the array reads back as the default again;
        // setting a map builder later has the same effect.
        builder.setBytesValue(ByteString.copyFromUtf8("b"));
        assertSame(ArrayMessage.DEFAULT, builder.getArrayValue());
        ArrayMessage array = new ArrayMessage(new ArrayList<>());
        builder.setArrayValue(array);
        assertSame(array, builder.getArrayValue());
        builder.setMapValueBuilder(new MapMessageBuilder());
        assertSame(ArrayMessage.DEFAULT, builder.getArrayValue());
        builder.setArrayValue(array);
        // The built message keeps the very array instance that was set last.
        assertSame(array, ((Value) builder.build()).h());
        // the default instance itself stays empty
        assertSame(ArrayMessage.DEFAULT, new ValueBuilder(Value.getDefaultInstance()).getArrayValue());
    }

    static class RecordingSink extends UploadDataSink {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onReadSucceeded(boolean finalChunk) {
            calls.add("read " + finalChunk);
        }

        @Override
        public void onRewindSucceeded() {
            calls.add("rewind");
        }
    }

    @Test
    public void uploadProviderReadsInChunksAndRewinds() {
        ByteBuffer source = ByteBuffer.wrap("abcdefgh".getBytes());
        ByteBufferUploadProvider provider = new ByteBufferUploadProvider(source);
        RecordingSink sink = new RecordingSink();
        assertEquals(8, provider.getLength());
        ByteBuffer target = ByteBuffer.allocate(5);
        // The first read fills all 5 bytes of the target, and the source's limit is back at 8
        // afterwards, so any narrowing used to bound the copy has been undone.
        provider.read(sink, target);
        assertEquals("abcde", new String(target.array()));
        assertEquals(8, source.limit());
        target = ByteBuffer.allocate(5);
        // Only 3 bytes remain, so the second read stops at position 3 of the 5-byte target.
        provider.read(sink, target);
        assertEquals(3, target.position());
        // Rewinding sets the source back to position 0, and each read reported a non-final chunk.
        provider.rewind(sink);
        assertEquals(0, source.position());
        assertEquals(Arrays.asList("read false", "read false", "rewind"), sink.calls);

        // A target with no room left is refused before any callback, so the sink still holds 3
        // calls.
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> provider.read(sink, ByteBuffer.allocate(0)));
        assertEquals("Cronet passed a buffer with no bytes remaining", error.getMessage());
        assertEquals(3, sink.calls.size());
    }

    @Test
    public void userAgentPluginAndFormDataType() {
        assertEquals("io.ktor.client.plugins.UserAgent", UserAgentPlugin.pluginKey.name);
        assertEquals("UserAgent", UserAgentPlugin.plugin.key);
        assertSame(UserAgentInstaller.INSTANCE, UserAgentPlugin.plugin.owner);
        assertEquals(16, ((IndexedFactory) UserAgentPlugin.plugin.value).kind);
        // FormData is the multipart/form-data type, with the shared empty parameter set.
        assertEquals("multipart", MultipartTypes.FormData.contentType);
        assertEquals("form-data", MultipartTypes.FormData.contentSubtype);
        assertSame(EmptyParams.INSTANCE, MultipartTypes.FormData.parameters);
    }

    @Test
    public void connectivityStateInfo() {
        // A READY state comes with Status.OK, and its text is just the state name; a non-OK status
        // is appended in parentheses.
        ConnectivityStateInfo ready = ConnectivityStateInfo.forState(ConnectivityState.READY);
        assertEquals("READY", ready.toString());
        assertEquals(ready, new ConnectivityStateInfo(ConnectivityState.READY, Status.OK));
        Status unavailable = Status.UNAVAILABLE.withDescription("down");
        ConnectivityStateInfo failure = new ConnectivityStateInfo(ConnectivityState.TRANSIENT_FAILURE, unavailable);
        assertEquals("TRANSIENT_FAILURE(Status{code=UNAVAILABLE, description=down, cause=null})", failure.toString());
        // status by identity: an equal-looking status is another status
        assertNotEquals(failure, new ConnectivityStateInfo(ConnectivityState.TRANSIENT_FAILURE, Status.UNAVAILABLE.withDescription("down")));

        // A null status is rejected with this message, and forState refuses a failure state.
        assertEquals("status is null", assertThrows(NullPointerException.class, () -> new ConnectivityStateInfo(ConnectivityState.IDLE, null)).getMessage());
        assertEquals("state is TRANSIENT_ERROR. Use forError() instead",
                assertThrows(IllegalArgumentException.class, () -> ConnectivityStateInfo.forState(ConnectivityState.TRANSIENT_FAILURE)).getMessage());
    }

    @Test
    public void constraintsNotMetByReason() {
        // Equality and hash codes follow the reason value, and toString shows it in parentheses.
        assertEquals(new ConstraintsNotMet(3), new ConstraintsNotMet(3));
        assertEquals(new ConstraintsNotMet(3).hashCode(), new ConstraintsNotMet(3).hashCode());
        assertNotEquals(new ConstraintsNotMet(3), new ConstraintsNotMet(4));
        assertEquals("ConstraintsNotMet(reason=7)", new ConstraintsNotMet(7).toString());
    }

    @Test
    public void codeTableMapsAttributeIndexes() {
        // The table holds 59 entries, and a key it lacks, such as 1000, reads as 0 rather than
        // null.
        assertEquals(59, CodeTable.table.size());
        assertEquals(64, CodeTable.table.get(98));
        assertEquals(1, CodeTable.table.get(0));
        assertEquals(66, CodeTable.table.get(114));
        assertEquals(0, CodeTable.table.get(1000));
    }

    @Test
    public void mediaFormatBuilderDefaults() {
        // The no-argument constructor fills in the defaults checked here; the int constructor
        // leaves the fields at Java's zero values and the DRM list null, so code using it must set
        // them itself.
        MediaFormatBuilder format = new MediaFormatBuilder();
        assertEquals(-1, format.width);
        assertEquals(-1f, format.frameRate, 0f);
        assertEquals(Long.MAX_VALUE, format.subsampleOffsetUs);
        assertEquals(1f, format.pixelAspectRatio, 0f);
        assertEquals(-1, format.tileCountHorizontal);
        assertTrue(format.drmInitData.isEmpty());
        MediaFormatBuilder empty = new MediaFormatBuilder(0);
        assertEquals(0, empty.width);
        assertNull(empty.drmInitData);
    }

    @Test
    public void targetedRunnableCallsTheKindsCallback() {
        List<String> calls = new ArrayList<>();
        LoadInfo info = new LoadInfo();
        LoadData data = new LoadData();
        MediaEventListener listener = new MediaEventListener() {
            @Override
            public void onLoadStarted(int windowIndex, Object periodId, LoadInfo loadInfo, LoadData loadData) {
                calls.add("started " + windowIndex + " " + periodId + " " + (loadInfo == info) + (loadData == data));
            }

            @Override
            public void onLoadCompleted(int windowIndex, Object periodId, LoadInfo loadInfo, LoadData loadData) {
                calls.add("completed " + windowIndex + " " + periodId);
            }

            @Override
            public void onLoadCanceled(int windowIndex, Object periodId, LoadInfo loadInfo, LoadData loadData) {
                calls.add("canceled " + windowIndex + " " + periodId);
            }
        };
        // The kind byte picks the callback: 0 is started, 1 completed and 2 canceled. Each one
        // receives the target's window 2 and period, and the started check also confirms that the
        // same info and data objects arrive by identity.
        EventTarget target = new EventTarget(2, "period");
        for (byte kind = 0; kind < 3; kind++) {
            new TargetedRunnable(target, listener, info, data, kind).run();
        }
        assertEquals(Arrays.asList("started 2 period truetrue", "completed 2 period", "canceled 2 period"), calls);
    }

    @Test
    public void keyedRegistryRegistersAndTakes() {
        LinkedHashMap<String, List<Object>> restored = new LinkedHashMap<>();
        restored.put("k", Arrays.asList("first", "second"));
        KeyedRegistry registry = new KeyedRegistry(restored);
        Function0<Object> provider = () -> "now";
        // register stores the provider under its key and returns an entry naming the registry, the
        // key and the provider.
        KeyedEntry entry = registry.register("k", provider);
        assertSame(registry, entry.owner);
        assertEquals("k", entry.key);
        assertSame(provider, entry.value);
        assertEquals(Arrays.asList(provider), registry.providers.get("k"));
        // Restored values are taken first in, first out, and once the list is used up take returns
        // null.
        assertEquals("first", registry.take("k"));
        assertEquals("second", registry.take("k"));
        assertNull(registry.take("k"));
        // null and an Integer count as valid values, while a plain Object does not.
        assertTrue(registry.isValidValue(null));
        assertTrue(registry.isValidValue(5));
        assertFalse(registry.isValidValue(new Object()));

        // A key made only of whitespace is refused as blank.
        assertEquals("Registered key is empty or blank",
                assertThrows(IllegalArgumentException.class, () -> registry.register(" \t", provider)).getMessage());
    }

    @Test
    public void drawTextLambdaDrawsWithFixedFlags() {
        List<Object> drawn = new ArrayList<>();
        TextDrawer drawer = (text, x, y, paint, composer, changed) -> drawn.addAll(Arrays.asList(text, x, y, paint, composer, changed));
        TextPaintSpec paint = new TextPaintSpec();
        ComposerScope composer = new ComposerScope();
        // The lambda stores its text, position, paint and 7, yet invoke(composer, 0) forwards the
        // stored arguments with the composer and a fixed 35841 in place of either number.
        DrawTextLambda lambda = new DrawTextLambda(drawer, "hi", 1f, 2f, paint, 7);
        assertSame(Unit.INSTANCE, lambda.invoke(composer, 0));
        assertEquals(Arrays.asList("hi", 1f, 2f, paint, composer, 35841), drawn);
    }
}
