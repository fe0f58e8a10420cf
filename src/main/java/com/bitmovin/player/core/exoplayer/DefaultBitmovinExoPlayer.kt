/*
 * Wraps a media3 ExoPlayer so that almost every read and command is run on the player's
 * application looper, with the calling thread blocked until the result is back. The init block
 * builds the renderers factory, with this class's metadata and frame hooks wired into it, and then
 * builds the player from the injected track selector, load control, bandwidth meter and analytics
 * collector. Listeners, metadata callbacks and frame blocks are held in read-only sets that are
 * swapped for new sets on each add or remove. Once release runs, the flag makes the listener and
 * callback methods return early and the main scope stops delivering metadata.
 */
package com.bitmovin.player.core.exoplayer

import android.content.Context
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.TrackSelectionArray
import androidx.media3.exoplayer.video.VideoFrameMetadataListener
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.abr.CodecAwareTrackSelector
import com.bitmovin.player.core.datasource2.SlidingBandwidthMeter
import com.bitmovin.player.core.metadata.MetadataDecodedCallback
import com.bitmovin.player.core.renderer.RenderersFactory
import com.bitmovin.player.core.runtime.ComponentFactory
import com.bitmovin.player.core.runtime.TimelineFactory
import com.bitmovin.player.core.state.PlayerStore2
import com.bitmovin.player.core.tracking.PeriodIndexTracker
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * A wrapper around [ExoPlayer] that runs most calls on the player's application thread.
 */
internal class DefaultBitmovinExoPlayer(
    context: Context,
    store: PlayerStore2,
    scopeProvider: ScopeProvider,
    trackSelector: CodecAwareTrackSelector,
    private val loadControl: ExoLoadControl,
    private val analyticsCollector: PeriodIndexTracker,
    bandwidthMeter: SlidingBandwidthMeter,
    exoPlayerConfig: ExoPlayerConfig,
) : ExoPlayerWrapper {

    /**
     * A lambda rather than a stored Boolean, so the renderers factory reads the config value each
     * time it asks, not once at construction.
     */
    private val shouldApplyTtmlRegionWorkaroundSupplier = { exoPlayerConfig.shouldApplyTtmlRegionWorkaround }
    /**
     * Handed unchanged to the renderers factory in the init block.
     */
    private val devicesThatRequireSphericalWorkaround: List<DeviceDescription> = exoPlayerConfig.devicesThatRequireSurfaceWorkaround

    private val componentFactory: ComponentFactory = TimelineFactory.create()
    private val renderersFactory: RenderersFactory
    private val mainScope = scopeProvider.createMainScope()

    /**
     * Called by the renderers with decoded metadata. The period index is looked up at once on the
     * calling thread, and delivery to the callbacks happens later on the main scope.
     */
    private val metadataHandler: (Metadata, presentationTimeUs: Double, rendererIndex: Int) -> Unit = { metadata, presentationTimeUs, rendererIndex ->
        val periodIndex = analyticsCollector.findPeriodIndexForRenderer(rendererIndex)
        mainScope.launch {
            // Reads the callback set when the coroutine runs, so a callback added after decoding
            // but before dispatch still receives this metadata.
            metadataCallbacks.forEach {
                it.onTimelineMetadata(metadata, presentationTimeUs, periodIndex)
            }
        }
    }

    /**
     * Runs every registered frame block in turn on whichever thread invokes the handler.
     */
    private val renderFrameHandler: () -> Unit = {
        renderFrameBlocks.forEach { it() }
    }

    private val player: ExoPlayer
    /**
     * Lazy because the player is only assigned later in the init block. The first use, through
     * setVolume and the other init calls, comes after the player is built.
     */
    private val appThreadDispatcher by lazy {
        componentFactory.createLooperHandler(this@DefaultBitmovinExoPlayer.player.applicationLooper, "ExoPlayer app thread dispatcher")
    }

    /**
     * These sets are never changed in place. Each += or -= builds a new set, so a forEach that is
     * already running keeps iterating its own snapshot.
     */
    private var analyticsListeners: Set<AnalyticsListener> = setOf()
    private var metadataCallbacks: Set<MetadataDecodedCallback> = setOf()
    private var listeners: Set<Player.Listener> = setOf()
    private var renderFrameBlocks: Set<() -> Unit> = setOf()

    /**
     * Set by release. After that, listener, callback and frame-metadata registrations are ignored.
     */
    private var released = false
    private var surfaceHolder: SurfaceHolder? = null
    private var surface: Surface? = null

    init {
        renderersFactory = componentFactory.createFrameRenderer(
            context,
            metadataHandler,
            renderFrameHandler,
            shouldApplyTtmlRegionWorkaroundSupplier,
            devicesThatRequireSphericalWorkaround,
        )

        // Replaces the codec selector before the player is built, so every renderer it creates
        // uses this selector.
        if (exoPlayerConfig.preferSoftwareDecoding) {
            renderersFactory.setMediaCodecSelector(PreferredDecoderSelector())
        }

        // Platform diagnostics are turned off. The analytics collector given here is the same
        // object the metadata handler asks for period indices.
        player = componentFactory.createExoRendererFactory(context, renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setBandwidthMeter(bandwidthMeter)
            .setUsePlatformDiagnostics(false)
            .setAnalyticsCollector(analyticsCollector)
            .build()

        attachListeners()

        when {
            surface != null -> runOnAppThread { player.setVideoSurface(surface) }
            surfaceHolder != null -> runOnAppThread { player.setVideoSurfaceHolder(surfaceHolder) }
        }

        // Apply current settings on init of the player
        setPlaybackParameters(PlaybackParameters.DEFAULT)
        // Volume in the store is a percentage. For example 75 becomes 0.75, and muted becomes 0
        // whatever the stored value is.
        setVolume(
            if (store.state.volume.value.isMuted) 0f else store.state.volume.value.value / 100f,
        )
        (this as ExoPlayerWrapper).playWhenReady = false
        this.setSeekParameters(SeekParameters.DEFAULT)
    }

    override val currentTrackSelections: TrackSelectionArray
        get() = runOnAppThread { player.currentTrackSelections }

    /**
     * Read on the app thread, like the other getters.
     */
    override val audioFormat: Format?
        get() = runOnAppThread { player.audioFormat }

    override val videoFormat: Format?
        get() = runOnAppThread { player.videoFormat }

    override val currentTimeline: Timeline
        get() = runOnAppThread { player.currentTimeline }

    override var playWhenReady: Boolean
        get() = runOnAppThread { player.playWhenReady }
        set(value) {
            runOnAppThread { player.playWhenReady = value }
        }

    override val playbackState: Int
        get() = runOnAppThread { player.playbackState }

    override val isCurrentWindowLive: Boolean
        get() = runOnAppThread { player.isCurrentWindowLive }

    override val playbackParameters: PlaybackParameters
        get() = runOnAppThread { player.playbackParameters }

    /**
     * Returned directly without switching threads, unlike the other getters.
     */
    override val playbackLooper: Looper
        get() = player.playbackLooper

    override val rendererCount: Int
        get() = runOnAppThread { player.rendererCount }

    /**
     * A copy: renderers built by the same factory, in the same order as the player's, asked on the
     * app thread only. media3's audio sink may only be used on one thread, and the player's own
     * renderers play on the playback thread.
     */
    private val rendererCapabilitiesCopy = lazy {
        DefaultRendererCapabilitiesList.Factory(renderersFactory).createRendererCapabilitiesList()
    }

    /**
     * Reads the separate capabilities list rather than the player's own renderers. The list is
     * created on first access and released with the player.
     */
    override val rendererCapabilities: Array<RendererCapabilities>
        get() = runOnAppThread { rendererCapabilitiesCopy.value.rendererCapabilities }

    override val duration: Long
        get() = runOnAppThread { player.duration }

    override val currentPosition: Long
        get() = runOnAppThread { player.currentPosition }

    override val bufferedPosition: Long
        get() = runOnAppThread { player.bufferedPosition }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        runOnAppThread { player.playbackParameters = playbackParameters }
    }

    override fun setVideoFrameMetadataListener(listener: VideoFrameMetadataListener) {
        // Ignored after release so that the released player gets no new listener.
        if (released) {
            return
        }

        runOnAppThread { player.setVideoFrameMetadataListener(listener) }
    }

    override fun getRendererType(rendererIndex: Int): Int {
        return runOnAppThread { player.getRendererType(rendererIndex) }
    }

    override fun setVideoSurface(surface: Surface?) {
        // Keeps only the latest video target. Setting a surface forgets any holder, and
        // setVideoSurfaceHolder does the reverse.
        this.surface = surface
        this.surfaceHolder = null

        runOnAppThread { player.setVideoSurface(surface) }
    }

    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        this.surfaceHolder = surfaceHolder
        this.surface = null

        runOnAppThread { player.setVideoSurfaceHolder(surfaceHolder) }
    }

    override fun setRepeatMode(repeatMode: Int) {
        runOnAppThread { player.repeatMode = repeatMode }
    }

    override fun seekTo(windowIndex: Int, positionMs: Long) {
        runOnAppThread { player.seekTo(windowIndex, positionMs) }
    }

    override fun seekTo(positionMs: Long) {
        runOnAppThread { player.seekTo(positionMs) }
    }

    override fun setSeekParameters(value: SeekParameters) {
        runOnAppThread { player.setSeekParameters(value) }
    }

    override fun addMediaSource(index: Int, mediaSource: MediaSource) {
        runOnAppThread { player.addMediaSource(index, mediaSource) }
    }

    override fun flush() {
        // Removes all media items from the player's playlist.
        runOnAppThread { player.clearMediaItems() }
    }

    override fun setMediaSourcesAndPrepare(mediaSourceList: List<MediaSource>, resetPosition: Boolean) {
        // All three steps run in one blocking block without suspension, so nothing else queued on
        // the app looper can run between stop, replacing the sources and prepare.
        runOnAppThread {
            player.stop()
            player.setMediaSources(mediaSourceList, resetPosition)
            player.prepare()
        }
    }

    override fun stop() {
        runOnAppThread {
            player.stop()
            // Clears playWhenReady through the wrapper's setter, so playback does not resume on
            // the next prepare.
            this.playWhenReady = false
        }
    }

    /**
     * Clamped into 0..1, so a computed 1.5 is applied as 1.0 and a negative value as 0.
     */
    override fun setVolume(volume: Float) {
        runOnAppThread { player.volume = volume.coerceIn(0f, 1f) }
    }

    override fun addListener(videoRendererListener: Player.Listener?) {
        if (released || videoRendererListener == null) {
            return
        }

        // Recorded so that release can detach it. The player call itself runs on the caller's
        // thread, not the app thread.
        listeners += videoRendererListener
        player.addListener(videoRendererListener)
    }

    override fun removeListener(videoRendererListener: Player.Listener?) {
        if (released || videoRendererListener == null) {
            return
        }

        listeners -= videoRendererListener
        player.removeListener(videoRendererListener)
    }

    /**
     * Null and post-release calls are ignored. Otherwise the listener is tracked for detachment
     * and attached to the player directly.
     */
    override fun addAnalyticsListener(analyticsListener: AnalyticsListener?) {
        if (released || analyticsListener == null) {
            return
        }

        analyticsListeners += analyticsListener
        player.addAnalyticsListener(analyticsListener)
    }

    /**
     * Not guarded by the released flag, so blocks can still be added or removed after release.
     */
    override fun addRenderFrameBlock(onRenderFrameBlock: () -> Unit) {
        renderFrameBlocks += onRenderFrameBlock
    }

    override fun removeAnalyticsListener(analyticsListener: AnalyticsListener?) {
        if (released || analyticsListener == null) {
            return
        }

        analyticsListeners -= analyticsListener
        player.removeAnalyticsListener(analyticsListener)
    }

    override fun release() {
        // The flag comes first so that registrations arriving during teardown return early.
        // Cancelling the scope stops metadata dispatches that are still queued.
        released = true
        mainScope.cancel()
        releasePlayer()
        clearCollections()
    }

    override fun addMetadataDecodedCallback(onMetadataDecodedCallback: MetadataDecodedCallback) {
        if (released) {
            return
        }

        metadataCallbacks += onMetadataDecodedCallback
    }

    /**
     * Ignored after release, when the callback set has already been emptied.
     */
    override fun removeMetadataDecodedCallback(onMetadataDecodedCallback: MetadataDecodedCallback) {
        if (released) {
            return
        }

        metadataCallbacks -= onMetadataDecodedCallback
    }

    override fun removeRenderFrameBlock(onRenderFrameBlock: () -> Unit) {
        renderFrameBlocks -= onRenderFrameBlock
    }

    /**
     * runBlocking holds the calling thread until the block has finished on the app looper's
     * dispatcher, then returns the block's value. The immediate variant of the dispatcher is used
     * for this.
     */
    private fun <T> runOnAppThread(block: () -> T): T {
        return runBlocking(appThreadDispatcher.immediate) { block() }
    }

    /**
     * Called from init to attach any listeners already held in the sets to the new player.
     */
    private fun attachListeners() {
        analyticsListeners.forEach { player.addAnalyticsListener(it) }
        listeners.forEach { player.addListener(it) }
    }

    /**
     * Detaches every tracked listener before the player is released.
     */
    private fun detachListeners() {
        analyticsListeners.forEach { player.removeAnalyticsListener(it) }
        listeners.forEach { player.removeListener(it) }
    }

    private fun releasePlayer() {
        detachListeners()
        // Release player on the app thread
        runOnAppThread {
            player.release()
            // Released only if the capabilities list was ever created, so release never builds
            // renderers just to free them.
            if (rendererCapabilitiesCopy.isInitialized()) rendererCapabilitiesCopy.value.release()
        }
    }

    /**
     * Drops the references to listeners and callbacks. The frame-block set is left as it is.
     */
    private fun clearCollections() {
        analyticsListeners = setOf()
        metadataCallbacks = setOf()
        listeners = setOf()
    }
}
