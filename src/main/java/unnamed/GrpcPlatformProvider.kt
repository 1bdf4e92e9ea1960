/*
 * Bundles stateless implementations of many unrelated provider interfaces in one class: gRPC
 * channel-provider ranking and timeout text encoding, a named cached executor and its shutdown,
 * codec adapter choice by SDK level, typeface creation, semantics-aware hit testing, and a client
 * plugin hooked into the send phase. The only instance state is kind, which picks the label
 * toString returns. The companion adds path helpers, a backoff preset and a settable shared
 * instance. formatTimeout and parseTimeout share the same one-letter unit suffixes.
 */
package unnamed

import android.graphics.Typeface
import com.google.common.base.Preconditions
import io.grpc.ManagedChannelProvider
import io.grpc.okhttp.OkHttpChannelProvider
import java.io.File
import java.io.IOException
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function0

open class GrpcPlatformProvider(val kind: Byte) : CodecAdapterFactory, ExtractorSink, DataSourceCreator, OpenHelperFactory, SeekableSource, TypefaceFactory, LengthResolver, HitTestStrategy, SupplierEvaluator, NodeConverter, PluginFactory, TaskWrapper, LookupProvider, SharedResource, ProviderRanking, ShutdownHook, AsciiCodec, FeatureFlag {
    companion object {
        /**
         * Settable global slot; no code in this class reads or writes it.
         */
        var sharedInstance: GrpcPlatformProvider? = null
        fun openFile(file:File): FilePath {
            // Read only so that the class is initialized first.
            FilePath.separator
            // Delegates with normalize set to false, so the path text is passed on as given.
            return openSource(file.toString(), false)
        }
        fun openSource(path: String, normalize: Boolean): FilePath {
            // Read only so that the class is initialized first.
            PathFactory.separator
            val buffer =  TextBuffer()
            // The path is copied into a TextBuffer because PathFactory.fromBuffer takes a buffer,
            // not a String.
            buffer.writeString(path)

            return PathFactory.fromBuffer(buffer, normalize)

        }
        // 1 s initial delay, 120 s cap, factor 1.6 per attempt, 20 % jitter.
        fun createDefaultConfig(): BackoffPolicy {
            return  BackoffPolicy().apply {
                random = Random()
                maxDelayNanos = 120000000000L
                multiplier = 1.6
                jitter = 0.2
                initialDelayNanos = 1000000000L
            }
        }

    }
    /**
     * Stores kind 15, which has no toString label.
     */
    constructor(): this(15) {
        // Read only so that these classes are initialized.
        DefaultSettings.current
        StaticRegistry.instance
    }

    constructor(job: JobHandle): this(23) {
        // Read only so that the class is initialized.
        JobContextKey.instance
    }

    override fun typeCode(): Int = 2

    /**
     * Each call returns a new DiscardingTrackSink, whatever id and type are.
     */
    override fun track(id: Int, type: Int): TrackSink {
        return  DiscardingTrackSink()
    }

    override fun lengthOf(spec: DataSpecRef) = -1L

    override val key: PluginKey
        get() = ClientPlugin.key

    /**
     * The cast throws ClassCastException unless plugin is a ClientPlugin; its interceptor runs in
     * the send phase of the client's request pipeline.
     */
    override fun install(plugin: Any, client: ApiClient) {
        val clientPlugin = plugin as ClientPlugin
        client.requestPipeline.intercept(PipelinePhases.sendPhase, PluginInterceptor(clientPlugin, client, null))
    }

    override  fun endTracks() {
    }

    /**
     * The secondary constructors pass 15 and 23, which reach the else branch, so only a
     * primary-constructor call with 8, 24 or 13 gets one of these labels.
     */
    override fun toString() = when(kind.toInt()) {
        8 -> "grpc-default-executor"
        24 -> "SharingStarted.Lazily"
        13 -> "internal:health-check-consumer-listener"
        else -> super.toString()
    }

    /**
     * Loads android.app.Application without initializing it, through the OkHttp provider's class
     * loader; success gives 8, and any Exception, such as ClassNotFoundException on a plain JVM,
     * gives 3. The leading cast throws ClassCastException for other provider types.
     */
    override fun priorityOf(provider: Any): Int {
        provider as OkHttpChannelProvider
        val classLoader = OkHttpChannelProvider::class.java.classLoader
        // Higher priority when the Android application class is present.
        return try {
            Class.forName("android.app.Application", false, classLoader)
            8
        } catch (e: Exception) {
            3
        }
    }

    override fun createDataSource(): ReadableDataSource {
       return PlainDataSource(false)
    }

    override fun createSeekMap(): SeekTable {
        return FixedSeekTable(-9223372036854775807L)
    }

    /**
     * Each tier keeps the number below 100000000, so every non-negative value formats to at most
     * eight digits plus a unit, within parseTimeout's nine-character limit. Lower tiers truncate:
     * 123456789012 ns passes the first two limits, becomes 123456 "m", and parses back as
     * 123456000000 ns.
     */
    override fun formatTimeout(value: Any): String? {
            val timeNs = value as Long
            return if (timeNs < 0) {
                // A negative value goes to IllegalArguments.raise; null is returned if that call
                // returns.
                IllegalArguments.raise("Timeout too small")
                null
            } else if (timeNs < 100000000) {
                timeNs.toString() + "n"
            } else if (timeNs < 100000000000L) {
                (timeNs / 1000).toString() + "u"
            } else if (timeNs < 100000000000000L) {
                (timeNs / 1000000).toString() + "m"
            } else if (timeNs < 100000000000000000L) {
                (timeNs / 1000000000).toString() + "S"
            } else if (timeNs < 6000000000000000000L) {
                (timeNs / 60000000000L).toString() + "M"
            } else {
                (timeNs / 3600000000000L).toString() + "H"
            }
        }

    override fun wrap(spec: TaskSpec): TaskRunner {
        return WrappedTaskRunner(TaskAdapter(spec,  null, 14))
    }


    // Every weight bucket ends in a NullPointerException.
    override fun createNamed(
        name: FontFamilyName,
        weight: FontWeightSpec
    ): Typeface {
        return when (weight.weight/100){
            0 -> throw NullPointerException()
            1 -> throw NullPointerException()
            2 -> throw NullPointerException()
            3 -> throw NullPointerException()
            4 -> throw NullPointerException()
            5 -> throw NullPointerException()
            6 -> throw NullPointerException()
            7 -> throw NullPointerException()
            8 -> throw NullPointerException()
            9, 10 -> throw NullPointerException()
            else -> throw NullPointerException()
        }
    }

    override fun lookup(scope: String): LookupResult {
        return NoopLookup.instance
    }


    override fun setSeekMap(seekMap: SeekInfo?) {
    }

    /**
     * From API level 31 the track type is taken from the format's MIME type, logged, and used for
     * an asynchronous TrackAdapterFactory; below 31 BasicAdapterFactory is used. An IOException
     * from either factory propagates.
     */
    @Throws(IOException::class)
    override fun createAdapter(config: CodecConfig): CodecAdapter {
        val sdkInt = PlatformUtil.sdkInt
        return  if (sdkInt >= 31) {
                 val trackType = MimeTypeUtil.trackTypeOf(config.format.mimeType)
                CommonUtils.logInfo("DMCodecAdapterFactory",
                    "Creating an asynchronous MediaCodec adapter for track type " +
                            PlatformUtil.trackTypeName(trackType))
                TrackAdapterFactory(4, trackType).createAdapter(config)
            }
        else {
            BasicAdapterFactory(26).createAdapter(config)
        }
    }


    /**
     * The last character is the unit and the rest the magnitude, so "5S" gives 5000000000.
     * TimeUnit.toNanos saturates on overflow, so "99999999H" yields Long.MAX_VALUE.
     */
    override fun parseTimeout(value: String): Long? {
        Preconditions.checkArgument(
            value.length > 0, "empty timeout"
        )
        Preconditions.checkArgument(
            value.length <= 9, "bad timeout format"
        )
        // A lone unit such as "S" leaves an empty magnitude and toLong throws
        // NumberFormatException; a leading minus sign is accepted and yields a negative duration.
        val magnitude = value.substring(0, value.length - 1).toLong()
        return when (value[value.length - 1]) {
            'H' -> TimeUnit.HOURS.toNanos(magnitude)
            'M' -> TimeUnit.MINUTES.toNanos(magnitude)
            'S' -> TimeUnit.SECONDS.toNanos(magnitude)
            'm' -> TimeUnit.MILLISECONDS.toNanos(magnitude)
            'u' -> TimeUnit.MICROSECONDS.toNanos(magnitude)
            'n' -> magnitude
            else -> {
                // For an unknown unit, as in "5x", the character goes to CharFailures.raise and
                // null is returned if that call returns.
                CharFailures.raise(value[value.length - 1], "Invalid timeout unit: ")
                null
            }
        }
    }

    /**
     * The lambda runs on a new PluginConfig(9) before a new ClientPlugin is created and returned.
     */
    override fun prepare(function: (PluginConfig) -> Unit): Any {
        function(PluginConfig(9))
        return ClientPlugin()
    }


    /**
     * True only for TextSegment instances; open so subclasses can change the test.
     */
    open fun isKnownSequence(sequence: CharSequence): Boolean {
       return sequence is TextSegment
    }


    /**
     * shutdown stops new tasks but does not wait for running ones; the cast fails for anything but
     * an ExecutorService, so pass the object createResource returned.
     */
    override fun closeResource(executor: Any) {
        (executor as ExecutorService).shutdown()
    }

    override fun create(config: OpenHelperConfig): DatabaseOpenHelper {
        return FrameworkDatabaseOpenHelper(config.context, config.name, config.callback, config.useNoBackupDirectory, config.allowDataLossOnRecovery)
    }

    override fun createResource(): Any {
        // Cached pool: threads are created on demand and named from the grpc-default-executor-%d
        // pattern, the same text kind 8 gives in toString.
        return Executors.newCachedThreadPool(ThreadFactories.named("grpc-default-executor-%d"))
    }

    /**
     * Only checks the type: the cast throws ClassCastException unless node is a SemanticsEntity.
     */
    override fun checkNode(node: TreeNode) {
        (node as SemanticsEntity)
    }

    // The touch-event flag is always passed on as true.
    override fun childHitTest(node: LayoutTreeNode, position: Long, hitResults: HitResults, isTouchEvent: Boolean, isInLayer: Boolean) {
        val chain = node.nodeChain
        // position is in the parent's space and must be converted into the outer coordinator's
        // local space before hit testing.
        val localPosition = chain.outerCoordinator.fromParentPosition(position)
        chain.outerCoordinator.hitTest(
            CoordinatorSources.semanticsSource,
            localPosition, hitResults, true, isInLayer )
    }



    override fun toEntity(node: TreeNode): Any {
        return node as SemanticsEntity
    }



    override fun isSupported() = true

    override fun shouldHitTestChildren(node: LayoutTreeNode): Boolean {
        val entity = CommonUtils.collapsedSemanticsOf(node)
        // Children are skipped only when the node has collapsed semantics whose configuration
        // clears semantics; a null entity lets hit testing continue.
        return !(entity != null && entity.configuration().isClearingSemantics)
    }


    override fun isAvailable(provider: Any): Boolean {
        // The cast throws ClassCastException for other types; every ManagedChannelProvider counts as
        // available.
        provider as ManagedChannelProvider
        return true
    }

    override fun shutdown() {
    }

    override fun startSeek(position: Long) {
    }

    override fun createDefault(weight: FontWeightSpec): Typeface {
          // The normal weight maps straight to Typeface.DEFAULT; any other weight is turned into a
          // style by TypefaceStyles.styleOf and the default typeface of that style is returned.
          return  if (weight == FontWeightSpec.normal) {  Typeface.DEFAULT }  else { Typeface.defaultFromStyle(TypefaceStyles.styleOf(weight)) }
    }


    override fun evaluate(holder: SupplierHolder): Any? {
     // The stored factory must be a zero-argument function, or the cast throws ClassCastException;
     // its result is returned unchanged.
     return   (holder.factory  as Function0<*>)()
    }
}
