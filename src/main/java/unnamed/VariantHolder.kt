/*
 * Bundles many unrelated roles into one class: a MediaCodec adapter, a timed cue list, a network
 * monitor, an extractor probe and sink wrapper, an upload result callback, a reflective field
 * finder, a color transform, a Path helper, layout measurement helpers and an audio stage chain.
 * Each constructor sets kind and fills first, second and third with the objects its role needs.
 * Each method then casts those slots to the types its role expects, so a method works only on an
 * instance built for that role; on any other instance the cast fails or a slot is null. Some roles
 * fill slots after construction: initExtractor sets second and third, probe sets third and then
 * second, and the reflection helpers create first, second and third on first use.
 */
package unnamed

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.util.SparseArray
import android.view.Surface
import com.google.android.gms.measurement.internal.zzgi
import com.google.android.gms.measurement.internal.zzpv
import com.google.android.gms.measurement.internal.zzpz
import com.google.common.base.Joiner
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableList
import io.grpc.Attributes
import java.io.EOFException
import java.io.IOException
import java.lang.reflect.Field
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executors

/**
 * Implements every interface its roles need, though each instance serves only the methods of the
 * role its constructor picked.
 */
open class VariantHolder : CodecAdapter, CueSource, DensityScope, NetworkMonitor, ExtractorSink, UploadCallback, SectionReader, DurationSource {
    // Selects which role this instance plays; the meaning of the three slots depends on it.
    @JvmField var kind: Byte = 0

    /**
     * Role-dependent slot: for example the MediaCodec for kind 19, the cue list for kind 21, the
     * Path for kind 2, the ConnectivityManager for kind 16, or the LookupState created by
     * collectFields.
     */
    @JvmField var first: Any? = null

    /**
     * Role-dependent slot: for example cached input buffers below API 21, the start/end time pairs
     * for cues, the NetworkStateListener, or the reused FieldFilter.
     */
    @JvmField var second: Any? = null

    /**
     * Role-dependent slot: for example cached output buffers, the sorted event times, the
     * SampleSink opened by initExtractor, or the scratch radii array.
     */
    @JvmField var third: Any? = null

    /**
     * Kind 24 gets a RangeSettings whose minimums start at -1 and maximums at Integer.MAX_VALUE,
     * with enabled set; every other kind gets three separate objects from SharedDefaults.create().
     */
    constructor(kind: Byte) {
        this.kind = kind
        when (kind) {
            24.toByte() -> {
                val settings = RangeSettings()
                first = settings

                settings.minFirst = -1
                settings.minSecond = -1
                settings.minThird = -1
                settings.minFourth = -1
                settings.maxFirst = Integer.MAX_VALUE
                settings.maxSecond = Integer.MAX_VALUE
                settings.maxThird = Integer.MAX_VALUE
                settings.enabled = true
            }

            else -> {
                this.first = SharedDefaults.create()
                this.second = SharedDefaults.create()
                this.third = SharedDefaults.create()
            }
        }
    }

    /**
     * Leaves all three slots null, so the instance can only use methods that fill slots
     * themselves, such as getFieldOfType, findField and collectFields.
     */
    constructor(kind: Byte, marker: Boolean) {
        this.kind = kind
    }

    /**
     * Each slot is a Kotlin lazy with LazyThreadSafetyMode.NONE, so a value is computed on first
     * access with no locking and must be read from one thread only.
     */
    constructor(textDirection: Int, textPaint: TextPaint, charSequence: CharSequence) {
        kind = 11
        first = lazy(LazyThreadSafetyMode.NONE, TextMetricsTask(textDirection, textPaint, charSequence))

        second = lazy(LazyThreadSafetyMode.NONE, TextWidthTask(charSequence, textPaint, 3.toByte()))

        third = lazy(LazyThreadSafetyMode.NONE, HolderTextTask(this, charSequence, textPaint, 1.toByte()))
    }

    /**
     * second is an unmodifiable view of items, not a copy, so later changes to items show through;
     * a null list becomes the shared empty list.
     */
    constructor(type: Int, str: String?, items: ArrayList<*>?, payload: ByteArray?) {
        kind = 20
        first = str
        second = if (items == null) {
            Collections.emptyList<Any>()
        } else {
            Collections.unmodifiableList(items)
        }
        third = payload
    }

    /**
     * Keeps the application context rather than the passed one, so the holder does not pin an
     * Activity or other short-lived context.
     */
    constructor(context: Context) {
        kind = 10
        first = context.applicationContext
        second = AppDefaults.defaultValue
        third = ContextWorker(10.toByte())
    }

    /**
     * The RectF and the 8-float array are scratch storage that addRoundRect overwrites on every
     * call.
     */
    constructor(path: Path) {
        kind = 2
        this.first = path
        this.second = RectF()
        this.third = FloatArray(8)
    }

    /**
     * Below API 21 the codec's buffer arrays are cached here because getInputBuffer and
     * getOutputBuffer index into them; on API 21 and later both slots stay null.
     */
    constructor(codec: MediaCodec) {
        kind = 19
        this.first = codec
        if (PlatformUtil.sdkInt < 21) {
            this.second = codec.inputBuffers
            this.third = codec.outputBuffers
        }
    }

    /**
     * Registers the callback for internet-capable networks right away, so shutdown must be called
     * later to unregister the same NetworkCallbackProxy kept in third.
     */
    constructor(connectivityManager: ConnectivityManager, listener: NetworkStateListener) {
        kind = 16
        first = connectivityManager
        second = listener
        third = NetworkCallbackProxy(this, 2.toByte())
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(), third as NetworkCallbackProxy
        )
    }

    /**
     * Slots are ordered to match the reads in onUploadComplete: appId in first, request in second,
     * uploader in third.
     */
    constructor(uploader: zzpv, appId: String?, request: zzpz) {
        kind = 23
        first = appId
        second = request
        third = uploader
    }

    /**
     * Density is read once here and not refreshed, whereas getLayoutDirection reads the owner's
     * layout each time it is called.
     */
    constructor(scope: MeasureContext, sizeHolder: SizeHolder) {
        kind = 9
        second = scope
        third = sizeHolder
        first = scope.owner.layout.density
    }

    /**
     * General form that takes the slots as given; the caller decides which role kind selects and
     * what each slot holds.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Byte) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 15 builds a TrackFormat whose id is tag; any other kind builds a single-thread executor
     * whose thread name ends with tag, so tag "Video" names it "ExoPlayer:Loader:Video".
     */
    constructor(tag: String, kind: Byte) {
        this.kind = kind
        when (kind) {
            15.toByte() -> {
                val builder = FormatBuilder()
                builder.id = tag
                first = TrackFormat(builder)
            }

            else -> {
                val threadName = "ExoPlayer:Loader:" + tag
                this.first = Executors.newSingleThreadExecutor(NamedThreadFactory(threadName, 2.toByte()))
            }
        }
    }

    /**
     * Cue i's start and end go to second[2i] and second[2i+1], and third is a sorted copy of all
     * of them. Cues [0,5) and [2,3) give second = [0,5,2,3] and third = [0,2,3,5].
     */
    constructor(cues: ArrayList<TimedCue>) {
        kind = 21
        first = Collections.unmodifiableList<TimedCue>(ArrayList<TimedCue>(cues))
        second = LongArray(cues.size shl 1)

        for (i in 0 until cues.size) {
            val timedCue = cues[i]
            val index = i shl 1

            second!!.let { times ->
                times as LongArray

                times[index] = timedCue.startTimeUs
                times[index + 1] = timedCue.endTimeUs
            }

        }
        second!!.let {
            it as LongArray
            third = Arrays.copyOf(it, it.size)
        }

        Arrays.sort(third as LongArray)
    }

    /**
     * Each Preconditions.checkNotNull throws a NullPointerException carrying the given message, so
     * a null argument fails before any slot is set.
     */
    constructor(addresses: List<*>, attrs: Attributes, customOptions: Array<Array<Any?>>) {
        kind = 12
        Preconditions.checkNotNull(addresses, "addresses are not set")
        first = addresses
        Preconditions.checkNotNull(attrs, "attrs")
        second = attrs
        Preconditions.checkNotNull(customOptions, "customOptions")
        third = customOptions
    }

    /**
     * third caches one ParsingTrack per text track id so that track returns the same wrapper for
     * repeated requests.
     */
    constructor(
        output: ExtractorSink,
        parserFactory: ParserFactory
    ) {
        kind = 18
        first = output
        second = parserFactory
        third = SparseArray<ParsingTrack>()
    }

    /**
     * Only the provider is set; probe later fills third with the input and second with the chosen
     * extractor.
     */
    constructor(provider: ExtractorProvider) {
        kind = 4
        first = provider
    }

    /**
     * Chromatic adaptation factors exist only for intent 3 and are per-channel white-point ratios.
     * If the source matches, the factors are source white / reference white. If the destination
     * matches, they are reference white / destination white, because referenceWhite is replaced by
     * the destination's white point.
     */
    constructor(source: ColorSpec, destination: ColorSpec, intent: Int) {
        kind = 6
        val adaptedSource = if (ModelIds.matches(source.model, 12884901888L)) {
            ColorAdaptation.adapt(source)
        } else {
            source
        }
        val adaptedDestination = if (ModelIds.matches(destination.model, 12884901888L)) {
            ColorAdaptation.adapt(destination)
        } else {
            destination
        }
        var referenceWhite = SharedDefaults.referenceWhite
        var transform: FloatArray? = null
        if (intent == 3) {
            val sourceMatches = ModelIds.matches(source.model, 12884901888L)
            val destinationMatches = ModelIds.matches(destination.model, 12884901888L)
            // Only one side needs chromatic adaptation; otherwise no transform is applied.
            if (sourceMatches != destinationMatches) {
                // The cast is applied to the spec passed in, not to the adapted one, so the side
                // that matches must be an RgbColorSpec.
                val rgbSpec = (if (sourceMatches) source else destination) as RgbColorSpec
                val whitePoint = rgbSpec.whitePoint
                val sourceWhite = if (sourceMatches) whitePoint.components() else referenceWhite
                if (destinationMatches) {
                    referenceWhite = whitePoint.components()
                }
                transform = floatArrayOf(
                    sourceWhite[0] / referenceWhite[0],
                    sourceWhite[1] / referenceWhite[1],
                    sourceWhite[2] / referenceWhite[2]
                )
            }
        }
        // Later conversions go through applyTransform, which reads these three slots in this
        // order.
        this.first = adaptedSource
        this.second = adaptedDestination
        this.third = transform
    }

    /**
     * third is the list that collectTrackedChildren refills, and first is the single
     * MeasureRequest that measureChildLayout reuses.
     */
    constructor(container: WidgetContainer) {
        kind = 3
        third = ArrayList<Any>()
        first = MeasureRequest()
        second = container
    }

    constructor(target: ScheduledTarget) {
        kind = 8
        third = target

        // Looper.myLooper() is null on a thread without a Looper, so this constructor throws
        // unless it runs on a Looper thread.
        first = Handler(Looper.myLooper()!!)
        second = HolderRunnable(this, 0.toByte())
    }

    /**
     * The caller's stages are copied into an array two longer, and the trimmer and the speed
     * processor fill the last two places, so they always run after the given stages. Three stages
     * give an array of 5 with the trimmer at 3 and the speed processor at 4. second and third keep
     * direct references to these two.
     */
    constructor(stages: Array<AudioStage>) {
        kind = 7
        val silenceTrimmer = SilenceTrimmer().apply {
            headBuffer = ByteArrays.EMPTY
            tailBuffer = ByteArrays.EMPTY
        }

        val speedProcessor = SpeedProcessor().apply {
            speed = 1.0f
            pitch = 1.0f
            val notSet = AudioFormatSpec.NOT_SET
            pendingInputFormat = notSet
            pendingOutputFormat = notSet
            inputFormat = notSet
            outputFormat = notSet
            val emptyBuffer = AudioStage.EMPTY_BUFFER
            buffer = emptyBuffer
            shortBuffer = emptyBuffer.asShortBuffer()
            outputBuffer = emptyBuffer
            pendingSampleRate = -1
        }
        val stageCount = stages.size
        first = arrayOfNulls<AudioStage>(stageCount + 2)

        System.arraycopy(stages, 0, first, 0, stageCount)

        second = silenceTrimmer
        third = speedProcessor

        (first as Array<AudioStage?>)[stageCount] = silenceTrimmer

        (first as Array<AudioStage?>)[stageCount + 1] = speedProcessor

    }

    final override fun setParameters(params: Bundle?) {
        (first as MediaCodec).setParameters(params)
    }

    /**
     * The offset is always 0, so data must start at the beginning of the input buffer.
     */
    final override fun queueInputBuffer(index: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        (first as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    final override fun getOutputFormat(): MediaFormat? {
        return (first as MediaCodec).outputFormat
    }

    final override fun queueSecureInputBuffer(
        index: Int,
        info: CryptoData,
        presentationTimeUs: Long,
        flags: Int
    ) {
        (first as MediaCodec).queueSecureInputBuffer(index, 0, info.platformInfo, presentationTimeUs, flags)
    }

    /**
     * Needs initExtractor to have run first, because the tracker in second and the sink in third
     * come from it. The time is lastTimestampUs plus the offset, or firstTimestampUs() when no
     * last timestamp exists. The whole remaining input is written as one sample with flag 1.
     */
    final override fun writeSample(data: ByteReader) {
        StateChecks.checkStateNotNull(second as TimeOffsetTracker?)
        val tracker = second as TimeOffsetTracker
        val presentationTimeUs = synchronized(tracker) {
            val lastTimestampUs = tracker.lastTimestampUs
            if (lastTimestampUs != -9223372036854775807L) lastTimestampUs + tracker.offsetUs else tracker.firstTimestampUs()
        }
        val offsetUs = synchronized(tracker) {
            tracker.offsetUs
        }
        // When either value equals the sentinel -9223372036854775807, the sample is dropped and
        // nothing reaches the sink.
        if (presentationTimeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = first as TrackFormat
            // The format is re-sent to the sink only when the offset changes, and the updated
            // format replaces first so the next sample compares against it.
            if (offsetUs != format.offsetUs) {
                val builder = format.buildUpon()
                builder.offsetUs = offsetUs
                val updated = TrackFormat(builder)
                first = updated
                (third as SampleSink).format(updated)
            }
            val limit = data.bytesLeft()
            (third as SampleSink).sampleData(limit, data)
            (third as SampleSink).sampleMetadata(presentationTimeUs, 1, limit, 0, null)
        }
    }

    final override fun endTracks() {
        (first as ExtractorSink).endTracks()
    }

    final override fun getInputBuffer(index: Int): ByteBuffer? {
        return if (PlatformUtil.sdkInt >= 21) {
            (first as MediaCodec).getInputBuffer(index)
        } else (second as Array<ByteBuffer>)[index]
    }

    final override fun flush() {
        (first as MediaCodec).flush()
    }

    final override fun setOutputSurface(surface: Surface?) {
        (first as MediaCodec).setOutputSurface(surface!!)
    }

    /**
     * Returns the cues whose interval [start, end) contains timeUs. Cues with line
     * -Float.MAX_VALUE are sorted with CueComparator and given lines -1, -2, … in that order with
     * line type 1, after all other active cues, which keep their list order. For example, two such
     * cues active at timeUs get lines -1 and -2.
     */
    final override fun getCues(timeUs: Long): List<*> {
        val timedCues = first as List<*>
        val result = ArrayList<CueInfo>()
        val bottomEmptyCues = ArrayList<TimedCue>()
        var i = 0
        for (j in timedCues.indices) {
            val times = second as LongArray
            val startIndex = j shl 1
            if (times[startIndex] <= timeUs && timeUs < times[startIndex + 1]) {
                val timedCue = timedCues[j] as TimedCue
                val cue = timedCue.cue
                if (cue.line == -Float.MAX_VALUE) {
                    bottomEmptyCues.add(timedCue)
                } else {
                    result.add(cue)
                }
            }
        }
        bottomEmptyCues.sortWith(CueComparator(12.toByte()))
        while (i < bottomEmptyCues.size) {
            val cue = bottomEmptyCues[i].cue
            val bitmap = cue.bitmap
            result.add(
                CueInfo(
                    cue.text,
                    cue.textAlignment,
                    cue.multiRowAlignment,
                    bitmap,
                    -1 - i,
                    1,
                    cue.lineAnchor,
                    cue.position,
                    cue.positionAnchor,
                    cue.textSizeType,
                    cue.textSize,
                    cue.size,
                    cue.bitmapHeight,
                    cue.windowColorSet,
                    cue.windowColor,
                    cue.verticalType,
                    cue.shearDegrees
                )
            )
            i++
        }
        return result
    }

    final override fun getDensity(): DensityValue? {
        return first as DensityValue
    }

    /**
     * Indexes into the sorted copy of all start and end times, so event i is the i-th smallest
     * time, not a property of cue i.
     */
    final override fun getEventTime(index: Int): Long {
        val times = third as LongArray
        ArgChecks.checkArgument(index >= 0)
        ArgChecks.checkArgument(index < times.size)
        return times[index]
    }

    final override fun getEventTimeCount(): Int {
        return (third as LongArray).size
    }

    final override fun getLayoutDirection(): DirectionKind? {
        return (second as MeasureContext).owner.layout.layoutDirection
    }

    /**
     * An index equal to the array length means no event time follows timeUs, which is reported as
     * -1.
     */
    final override fun getNextEventTimeIndex(timeUs: Long): Int {
        val times = third as LongArray
        val index = PlatformUtil.binarySearchCeil(times, timeUs, false)
        return if (index < times.size) index else -1
    }

    final override fun getDurationUs(): Long {
        return SizeConversions.convert((third as SizeHolder).size)
    }

    /**
     * Must run before writeSample: it stores the tracker, opens a track of type 5 with a freshly
     * generated id, and sends the initial format. nextId is called before trackId is read so the
     * track gets a new id.
     */
    final override fun initExtractor(tracker: TimeOffsetTracker, trackFactory: TrackFactory?, idGenerator: IdGenerator) {
        second = tracker
        idGenerator.nextId()
        idGenerator.checkInitialized()
        third = trackFactory!!.openTrack(idGenerator.trackId, 5)
        (third as SampleSink).format(first as TrackFormat)
    }

    final override fun releaseOutputBufferAt(index: Int, renderTimeStampNs: Long) {
        (first as MediaCodec).releaseOutputBuffer(index, renderTimeStampNs)
    }

    /**
     * A timeout of 0 makes this call non-blocking; the codec's negative index values signal that
     * no buffer is free.
     */
    final override fun dequeueInputBufferIndex(): Int {
        return (first as MediaCodec).dequeueInputBuffer(0L)
    }

    /**
     * Index -3 is MediaCodec's output-buffers-changed signal. It is never returned; the loop keeps
     * dequeuing. Below API 21 the cached output buffer array is fetched again, because
     * getOutputBuffer indexes into it.
     */
    final override fun dequeueOutputBufferIndex(info: MediaCodec.BufferInfo?): Int {
        val codec = first as MediaCodec
        var index: Int
        do {
            index = codec.dequeueOutputBuffer(info!!, 0L)
            if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED && PlatformUtil.sdkInt < 21) {
                this.third = codec.outputBuffers
            }
        } while (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
        return index
    }

    final override fun releaseOutputBufferRender(index: Int, render: Boolean) {
        (first as MediaCodec).releaseOutputBuffer(index, render)
    }

    final override fun getOutputBuffer(index: Int): ByteBuffer? {
        return if (PlatformUtil.sdkInt >= 21) {
            (first as MediaCodec).getOutputBuffer(index)
        } else (third as Array<ByteBuffer>)[index]
    }

    /**
     * Only status 200 or 204 with no exception counts as success; a null body is treated as empty.
     * On failure the row is marked for retry. On success it is marked uploaded, and when the flag,
     * scheduler check and pending-uploads check all pass, Z(appId) runs instead of F(). The
     * finally block runs on every path, including both early returns.
     */
    final override fun onUploadComplete(
        url: String?,
        status: Int,
        error: IOException?,
        body: ByteArray?,
        headers: Map<*, *>?
    ) {
        val uploadRequest = second as zzpz
        val rowId = uploadRequest.a
        val uploader = third as zzpv
        val appId = first as String?
        uploader.o().N()
        uploader.g()
        try {
            val responseBody = body ?: ByteArray(0)
            if (status != 200 && status != 204 || error != null) {
                val errorStringUnformatted = String(responseBody, StandardCharsets.UTF_8)
                // Logs at most the first 32 characters of the body, so a 100-character body is cut
                // to 32 and a 10-character body is kept whole.
                val errorStringFormatted = errorStringUnformatted.substring(
                    0,
                    Math.min(32, errorStringUnformatted.length)
                )
                val failureLog = uploader.h().l
                val formattedStr = "Network upload failed. Will retry later. appId, status, error"
                // The exception is logged when present; otherwise the truncated body stands in as
                // the error.
                if (error == null) {
                    failureLog.d(
                        formattedStr, appId, status, errorStringFormatted
                    )
                } else {
                    failureLog.d(
                        formattedStr, appId, status, error
                    )
                }
                val failedStore = uploader.d
                zzpv.L(failedStore)
                failedStore.markRetry(rowId)
                uploader.F()
                return
            }
            val store = uploader.d
            zzpv.L(store)
            store.markUploaded(rowId)
            uploader.h().o.c("Successfully uploaded batch from upload queue. appId, status", appId, status)
            val config = uploader.h0()
            val flag = config.b0(null, zzgi.M0)
            if (flag) {
                val scheduler = uploader.c
                zzpv.L(scheduler)
                if (scheduler.T()) {
                    val pendingStore = uploader.d
                    zzpv.L(pendingStore)
                    if (pendingStore.hasPendingUploads(appId)) {
                        uploader.Z(appId)
                        return
                    }
                }
            }
            uploader.F()
        } finally {
            uploader.v = false
            uploader.C()
        }
    }

    companion object {
        @JvmField
        val START_MARKER: LoadErrorDecision = LoadErrorDecision(2, -9223372036854775807L)
        @JvmField
        val END_MARKER: LoadErrorDecision = LoadErrorDecision(3, -9223372036854775807L)

        /**
         * Adds nothing when state has no filter. A field matches if it has every required modifier
         * bit, no excluded bit, a type not in excludedTypes, and a type equal to or assignable to
         * fieldType. The first state.remaining matches are skipped, and each match after that is
         * made accessible and added. With remaining 1 and three matches, the second and third are
         * added.
         */
        @JvmStatic
        fun addFieldsMatching(
            targetClass: Class<*>?, state: LookupState,
            matches: ArrayList<Field>
        ) {
            val filter = state.filter as FieldFilter?
            val declaredFields: Array<Field>
            if (filter != null && filter.includeSuperclasses) {
                declaredFields = getAllDeclaredFields(
                    targetClass,
                    filter.includeSuperclasses,
                    filter.superclassDepth,
                    null
                )
            } else {
                // If declaredFields throws an Error, such as a missing referenced class, only the
                // public fields are searched.
                declaredFields = try {
                    targetClass!!.declaredFields
                } catch (error: Error) {
                    targetClass!!.fields
                }
            }

            val length = declaredFields.size
            for (i in 0 until length) {
                val field = declaredFields[i]
                if (filter != null) {
                    val modifiers = field.modifiers
                    val requiredModifiers = filter.requiredModifiers
                    if ((modifiers and requiredModifiers) == requiredModifiers) {
                        if ((modifiers and filter.excludedModifiers) == 0 && !filter.excludedTypes.contains(field.type)) {
                            val isType = if (filter.exactType) {
                                field.type == filter.fieldType
                            } else {
                                filter.fieldType!!.isAssignableFrom(field.type)
                            }
                            if (isType) {
                                var remaining = state.remaining
                                if (remaining == 0) {
                                    field.isAccessible = true
                                    matches.add(field)
                                } else {
                                    remaining--
                                    state.remaining = remaining
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Starts at the first class, going up from targetClass, that ClassFilters.matches accepts,
         * and returns an empty array if none is found. Declared and public field lookups that
         * throw an Error are skipped instead of failing the call.
         */
        @JvmStatic
        fun getAllDeclaredFields(
            targetClass: Class<*>?, includeSuperclasses: Boolean, depth: Int,
            allowed: List<*>?
        ): Array<Field> {
            var current: Class<*>? = targetClass
            while (current != null && !ClassFilters.matches(current, allowed)) {
                current = current.superclass
            }
            val declaredFields: Array<Field> = emptyArray()

            if (current != null) {
                var ownDeclaredFields: Array<Field> = emptyArray()
                var ownFields: Array<Field> = emptyArray()
                try {
                    ownDeclaredFields = current.declaredFields
                } catch (error: Error) {
                }
                try {
                    ownFields = current.fields
                } catch (error: Error) {
                }

                var combined = ownDeclaredFields + ownFields
                if (!includeSuperclasses) {
                    return combined
                }

                // Walk up at most `depth` superclasses, collecting their fields too.
                var superclass: Class<*>? = current.superclass
                var level = 0
                // The loop stops when level equals depth, so depth 2 adds two superclasses, depth
                // 0 adds none, and a negative depth walks up to the root.
                while (superclass != null && level != depth) {
                    try {
                        combined = combined + superclass.declaredFields
                    } catch (error: Error) {
                    }
                    try {
                        combined = combined + superclass.fields
                    } catch (error: Error) {
                    }
                    superclass = superclass.superclass
                    level++
                }
                return combined
            }

            return declaredFields
        }

        /**
         * Creates a 0×2 Object array, which is an empty list of rows whose shape matches the [key,
         * value] rows findValueOfKey reads.
         */
        @JvmStatic
        fun newOptionsArray(): OptionsBuilder {
            return OptionsBuilder().apply {
                attrs = Attributes.EMPTY
                customOptions = java.lang.reflect.Array.newInstance(Any::class.java, *intArrayOf(0, 2)) as Array<Array<Any?>>
            }
        }
    }

    final override fun setSeekMap(seekMap: SeekInfo?) {
        (first as ExtractorSink).setSeekMap(seekMap)
    }

    /**
     * A network counts only if its capabilities are non-null and include internet; one such
     * network is enough.
     */
    final override fun hasInternetConnection(): Boolean {
        val connectivityManager = first as ConnectivityManager
        for (network in connectivityManager.getAllNetworks()) {
            val networkCapabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true
            }
        }
        return false
    }

    /**
     * The slots are cleared before the codec is released. stop() runs only on API 30 to 32, and
     * release() is in finally so it still runs if stop() throws.
     */
    final override fun release() {
        val codec = first as MediaCodec
        second = null
        third = null
        try {
            val sdkInt = PlatformUtil.sdkInt
            if (sdkInt >= 30 && sdkInt < 33) {
                codec.stop()
            }
        } finally {
            codec.release()
        }
    }

    /**
     * The platform callback is wrapped in a FrameRenderedRelay that also holds this holder, and
     * runs on the given handler.
     */
    final override fun setFrameRenderedListener(onFrameRenderedListener: FrameListener?, handler: Handler?) {
        (first as MediaCodec).setOnFrameRenderedListener(
            FrameRenderedRelay(this, onFrameRenderedListener, 1.toByte()), handler
        )
    }

    final override fun setVideoScalingMode(scalingMode: Int) {
        (first as MediaCodec).setVideoScalingMode(scalingMode)
    }

    /**
     * Unregisters the callback proxy that the kind-16 constructor registered; this is the only
     * place it is unregistered.
     */
    final override fun shutdown() {
        (first as ConnectivityManager).unregisterNetworkCallback(third as NetworkCallbackProxy)
    }

    /**
     * The eight radii are x,y pairs in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left. The round rect is added counter-clockwise, and the scratch RectF
     * and array are overwritten on each call.
     */
    fun addRoundRect(roundRect: RoundRectSpec) {
        val bounds = second as RectF
        bounds.set(roundRect.left, roundRect.top, roundRect.right, roundRect.bottom)
        val radii = third as FloatArray
        val topLeft = roundRect.topLeftRadius
        radii[0] = CornerRadii.xOf(topLeft)
        radii[1] = CornerRadii.yOf(topLeft)
        val topRight = roundRect.topRightRadius
        radii[2] = CornerRadii.xOf(topRight)
        radii[3] = CornerRadii.yOf(topRight)
        val bottomRight = roundRect.bottomRightRadius
        radii[4] = CornerRadii.xOf(bottomRight)
        radii[5] = CornerRadii.yOf(bottomRight)
        val bottomLeft = roundRect.bottomLeftRadius
        radii[6] = CornerRadii.xOf(bottomLeft)
        radii[7] = CornerRadii.yOf(bottomLeft)
        (first as Path).addRoundRect(bounds, radii, Path.Direction.CCW)
    }

    /**
     * Only kind 12 has its own form, listing addrs, attrs and customOptions with nested arrays
     * expanded; every other kind uses the default Object form.
     */
    final override fun toString(): String {
        return when (kind) {
            12.toByte() -> {
                val helper = ToStrings.helperFor(this)
                helper.add(first as List<*>, "addrs")
                helper.add(second as Attributes, "attrs")
                helper.add(Arrays.deepToString(third as Array<Array<Any?>>), "customOptions")
                helper.toString()
            }

            else -> super.toString()
        }
    }

    /**
     * Tracks of any type other than 3 pass straight to the wrapped output. A type-3 track is
     * wrapped in a ParsingTrack once per id and cached, so later calls with that id return the
     * same wrapper.
     */
    final override fun track(id: Int, type: Int): TrackSink? {
        val textTracks =
            third as SparseArray<ParsingTrack?>
        val trackOutput = first as ExtractorSink
        if (type != 3) {
            return trackOutput.track(id, type)
        }
        var textTrack = textTracks[id]
        if (textTrack != null) {
            return textTrack
        }
        textTrack =
            ParsingTrack(trackOutput.track(id, type), (second as ParserFactory))
        textTracks.put(id, textTrack)
        return textTrack
    }

    /**
     * Returns -1 until probe has stored a BufferedInput in third; after that it is that input's
     * position.
     */
    fun getBytesRead(): Long {
        return when {
            third as BufferedInput? != null -> {

                (third as BufferedInput).position
            }
            else -> -1L
        }
    }

    /**
     * Scans the [key, value] rows in third and compares keys by identity with
     * OptionKeys.lookupKey, returning null when no key matches. A stored null value also returns
     * null.
     */
    fun findValueOfKey(): Any? {
        var i = 0
        while (true) {
            val array = third as Array<Array<Any?>>
            if (i >= array.size) {
                return null
            }
            val entry = array[i]
            if (OptionKeys.lookupKey === entry[0]) {
                return entry[1]
            }
            i++
        }
    }

    /**
     * Each call stores a new BufferedInput in third. If an extractor was already chosen, it
     * returns without sniffing or attaching again. A single candidate is used without sniffing;
     * otherwise candidates sniff in order and the first that accepts the stream wins.
     */
    fun probe(
        dataReader: DataReader?,
        uri: Uri?,
        responseHeaders: Map<*, *>?,
        position: Long,
        length: Long,
        output: ExtractorTarget?
    ) {
        val input = BufferedInput(dataReader, position, length)
        third = input
        if (second as StreamExtractor? != null) {
            return
        }

        val extractors = (first as ExtractorProvider).createExtractors(uri, responseHeaders)
        val size = extractors.size
        Validation.checkNonNegative(size, "expectedSize")
        val sniffFailures = ImmutableList.builderWithExpectedSize<Any>(size)
        val extractor: StreamExtractor

        // With zero candidates this branch also runs, the loop does nothing, and the error message
        // reads "None of the available extractors () could read the stream."
        if (extractors.size != 1) {
            for (candidate in extractors) {
                try {
                    if (candidate.sniff(input)) {
                        second = candidate
                        input.peekPosition = 0
                        break
                    }
                    sniffFailures.add(candidate.getSniffFailures())
                } catch (e: EOFException) {
                    // Running out of data while sniffing only means this extractor does not match.
                } catch (e: Throwable) {
                    // Sniffing may peek but must not consume input unless an extractor was chosen;
                    // the peek position is reset so the rethrown error leaves the input rewound.
                    ArgChecks.checkState(second as StreamExtractor? != null || input.position == position)
                    input.peekPosition = 0
                    throw e
                }
                ArgChecks.checkState(second as StreamExtractor? != null || input.position == position)
                // The reset lets the next candidate sniff from the same starting point.
                input.peekPosition = 0
            }
            val selected = second as StreamExtractor?
            if (selected == null) {
                val message = StringBuilder("None of the available extractors (")
                // The message lists extractor names separated by ", ", built lazily by mapping
                // each extractor through ExtractorNameFunction.
                val joiner = Joiner.on(", ")
                val extractorList = ImmutableList.copyOf(extractors)
                val nameFunction = ExtractorNameFunction(16.toByte())
                val iterator = (if (extractorList != null) {
                    TransformedRandomAccessList(extractorList, nameFunction)
                } else {
                    TransformedSequentialList(extractorList, nameFunction)
                }).iterator()
                val names = StringBuilder()
                joiner.appendTo(names, iterator)
                val text = message.append(names.toString()).append(") could read the stream.").toString()
                uri!!
                val failures = sniffFailures.build()
                val error = UnreadableStreamException(text, null, false, 1)
                ImmutableList.copyOf(failures)
                throw error
            }
            extractor = selected
        } else {
            extractor = extractors[0]
            second = extractor
        }

        // Reached only when an extractor is newly chosen, so output is attached once per
        // selection.
        extractor.attach(output)
    }

    fun hasSelectedExtractor(): Boolean {
        return second as LoadTask? != null
    }

    /**
     * Copies the widget's behaviors and current size into the shared MeasureRequest and runs the
     * measurer. It then writes the measured size and baseline back to the widget and returns
     * whether the measurer asked for a solver pass. measureStrategy is reset to 0 afterwards.
     */
    fun measureChildLayout(measureStrategy: Int, widget: Widget, measurer: WidgetMeasurer): Boolean {
        val measureRequest = first as MeasureRequest
        val behaviors = widget.dimensionBehaviors
        val matchDefaults = widget.matchDefaults

        measureRequest.horizontalBehavior = behaviors[0]
        measureRequest.verticalBehavior = behaviors[1]
        measureRequest.horizontalDimension = widget.getWidth()
        measureRequest.verticalDimension = widget.getHeight()
        measureRequest.measuredNeedsSolverPass = false
        measureRequest.measureStrategy = measureStrategy.toByte()
        val horizontalMatch = measureRequest.horizontalBehavior == 3
        val verticalMatch = measureRequest.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f
        // A behavior of 3 becomes 1 only when the widget has a positive dimension ratio and that
        // axis's match default is 4; the widget's own behaviors array is not changed.
        if (horizontalUseRatio && matchDefaults[0] == 4) {
            measureRequest.horizontalBehavior = 1
        }

        if (verticalUseRatio && matchDefaults[1] == 4) {
            measureRequest.verticalBehavior = 1
        }

        measurer.measure(widget, measureRequest)

        widget.setWidth(measureRequest.measuredWidth)
        widget.setHeight(measureRequest.measuredHeight)
        widget.hasBaseline = measureRequest.measuredHasBaseline
        widget.baselineDistance = measureRequest.measuredBaseline
        widget.hasBaseline = widget.baselineDistance > 0
        measureRequest.measureStrategy = 0
        return measureRequest.measuredNeedsSolverPass
    }

    /**
     * The network in this callback uses the reported flag, not its current capabilities. Any one
     * network with internet makes the state online. If the listener's owner is gone, the listener
     * is disposed instead of updated.
     */
    fun updateNetworkState(network: Network, available: Boolean) {
        val allNetworks = (first as ConnectivityManager).allNetworks
        var anyAvailable = false
        for (candidate in allNetworks) {
            val networkState = if (candidate == network) {
                available
            } else {
                val networkCapabilities = (first as ConnectivityManager).getNetworkCapabilities(candidate)
                networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            // Stops at the first network found online, since one is enough to set the state.
            if (networkState) {
                anyAvailable = true
                break
            }
        }

        val listener = second as NetworkStateListener
        if (listener.ownerRef.get() != null) {
            listener.isOnline = anyAvailable
        } else {
            listener.dispose()
        }
    }

    /**
     * Op codes 0, 1, 2 and 4 map to difference, intersect, union and reverse difference; 3 and any
     * other value mean XOR. The result replaces this holder's Path, and the return value is
     * Path.op's success flag.
     */
    fun combinePaths(path1: VariantHolder?, path2: VariantHolder?, op: Int): Boolean {
        val pathOp: Path.Op = when (op) {
            0 -> Path.Op.DIFFERENCE
            1 -> Path.Op.INTERSECT
            4 -> Path.Op.REVERSE_DIFFERENCE
            2 -> Path.Op.UNION
            else -> Path.Op.XOR
        }
        return (first as Path).op(path1!!.first as Path, path2!!.first as Path, pathOp)
    }

    fun resetPath() {
        (first as Path).reset()
    }

    /**
     * The container's minimums are set to 0 while the new size is applied, then restored, with
     * negative minimums stored as 0. The optimization level and invalidation go to the container
     * held in second, which need not be the layout argument.
     */
    fun applyMeasuredSize(layout: WidgetContainer?, optimizationLevel: Int, width: Int, height: Int) {
        val container = layout!!
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        container.minWidth = if (minWidth < 0) 0 else minWidth
        container.minHeight = if (minHeight < 0) 0 else minHeight
        (second as WidgetContainer).optimizationLevel = optimizationLevel
        (second as WidgetContainer).invalidateMeasures()
    }

    /**
     * The color is converted to XYZ through the source spec, scaled per channel by the adaptation
     * factors when they exist, and then passed to the destination spec's fromXyz.
     */
    open fun applyTransform(color: FloatArray?) {
        val array = (first as ColorSpec).toXyz(color)
        val factors = third as FloatArray?
        if (factors != null) {
            array[0] = array[0] * factors[0]
            array[1] = array[1] * factors[1]
            array[2] = array[2] * factors[2]
        }
        (second as ColorSpec).fromXyz(array)
    }

    /**
     * Refills the list in third with the children that have behavior 3 on either axis, replacing
     * earlier contents, and marks the container's graph dirty.
     */
    fun collectTrackedChildren(container: WidgetContainer?) {
        val tracked = third as ArrayList<Widget?>
        tracked.clear()

        val size = container!!.children.size
        for (i in 0 until size) {
            val child = container.children[i] as Widget
            val behaviors = child.dimensionBehaviors

            if (behaviors[0] == 3 || behaviors[1] == 3) {
                tracked.add(child)
            }
        }

        container.graph.dirty = true
    }

    /**
     * One FieldFilter in second is reused across calls and only fieldType is replaced, so its
     * other settings carry over from earlier use. The lock on ReflectionLock is held during the
     * search.
     */
    fun getFieldOfType(targetClass: Class<*>?, fieldType: Class<*>?): Field? {
        var field: Field?
        synchronized(ReflectionLock::class.java) {
            var filter = second as FieldFilter?
            if (filter == null) {
                filter = FieldFilter()
                second = filter
            }

            filter.fieldType = fieldType
            field = findField(targetClass, filter)
        }
        return field
    }

    /**
     * Returns the first match or null. The match list in third is cleared and reused on each call,
     * so any list from an earlier call is overwritten.
     */
    fun findField(targetClass: Class<*>?, filter: FieldFilter): Field? {
        synchronized(ReflectionLock::class.java) {
            if (third as ArrayList<Field>? == null)
                third = ArrayList<Field>()

            (third as ArrayList<Field>).clear()
            collectFields(targetClass, filter, third as ArrayList<Field>)

            if ((third as ArrayList<Field>).isEmpty()) {
                return null
            }

            return (third as ArrayList<Field>)[0]
        }
    }

    /**
     * Locks VariantHolder's class while findField already holds ReflectionLock, so the two locks
     * are always taken in that order on this path. The LookupState in first is created once, and
     * its remaining count is reset to the filter's skipCount on every call.
     */
    fun collectFields(targetClass: Class<*>?, filter: FieldFilter, matches: ArrayList<Field>) {
        synchronized(VariantHolder::class.java) {
            if (first as LookupState? == null)
                first = LookupState(8.toByte(), false)

            (first as LookupState).filter = filter
            (first as LookupState).remaining = filter.skipCount
            addFieldsMatching(targetClass, first as LookupState, matches)
        }
    }
}
