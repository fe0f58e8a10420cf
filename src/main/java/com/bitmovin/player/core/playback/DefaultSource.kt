package com.bitmovin.player.core.playback

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.JavaEventEmitter
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.audio.AudioTrackIdStorage
import com.bitmovin.player.core.buffer.BufferState
import com.bitmovin.player.core.dash.MetadataHolder
import com.bitmovin.player.core.events.SourceEventEmitter2
import com.bitmovin.player.core.internal.ExtensionPoint
import com.bitmovin.player.core.internal.ExtensionPointHolder
import com.bitmovin.player.core.datasource.MediaSourceProvider
import com.bitmovin.player.core.mediasource.LoaderProvider
import com.bitmovin.player.core.options.SourceOptions
import com.bitmovin.player.core.playback3.TrackSelectionApi
import com.bitmovin.player.core.runtime.TimelineController
import com.bitmovin.player.core.state.SourceStore2
import com.bitmovin.player.core.state.getAudioTracks
import com.bitmovin.player.core.time.isDynamicWindow
import com.bitmovin.player.core.timeline.Timeline
import java.util.UUID

/**
 * The source behind [com.bitmovin.player.api.source.Source]. Created from its config alone; once
 * a playlist takes it, the registry hands it the per-source component ([SourceTrackSelector]) and
 * from then on its state is read from the player store and its work handed to that component.
 * Reset when removed from the playlist.
 *
 * Its events go through [eventEmitter], which forwards them to the player while it is active.
 * Its buffer and timeline live in its store state, so the source itself stands for both.
 */
internal class DefaultSource(
    override val config: SourceConfig,
    override val eventEmitter: SourceEventEmitter2 = SourceEventEmitter2(Handler(Looper.getMainLooper())),
) : InternalSource,
    ExtensionPointHolder<SourceEvent>,
    BufferState,
    Timeline,
    EventEmitter<SourceEvent> by eventEmitter,
    JavaEventEmitter by eventEmitter {

    /**
     * A new random id for each instance; store lookups and the active-source check key on it, so
     * two sources with the same config never share state.
     */
    override val id: String = UUID.randomUUID().toString()

    override val extensionPoint = ExtensionPoint(eventEmitter)

    private var component: SourceTrackSelector? = null

    init {
        // Runs after id and extensionPoint are set, so the emitter gets a source whose id is
        // already fixed.
        eventEmitter.setSource(this)
    }

    /**
     * Members built on this throw IllegalStateException outside a playlist; the nullable members
     * below fall back to defaults instead.
     */
    private fun requireComponent(): SourceTrackSelector =
        checkNotNull(component) { "The source is not part of a playlist." }

    /**
     * Null while detached, and also when the store holds no state under this id.
     */
    private val sourceStore: SourceStore2?
        get() = component?.store?.getObject<SourceStore2>(SourceStore2::class, id)

    override fun setTrackSelector(trackSelector: SourceTrackSelector) {
        component = trackSelector
    }

    override fun reset() {
        // After reset, component-backed members behave as they do for a source never added to a
        // playlist.
        component = null
    }

    override val isAttached: Boolean
        get() = component != null

    /**
     * False while detached, because null never equals the id.
     */
    override val isActive: Boolean
        get() = component?.store?.playbackState?.activeSourceId?.value == id

    /**
     * Unloaded both while detached and before the store has any state for this source.
     */
    override val loadingState: LoadingState
        get() = sourceStore?.loadingState?.value ?: LoadingState.Unloaded

    /**
     * Live means a dynamic window; without window information yet, the source counts as not live.
     */
    override val isLive: Boolean
        get() = sourceStore?.windowInformation?.value?.isDynamicWindow() == true

    override val availableAudioTracks: List<AudioTrack>
        get() = sourceStore?.getAudioTracks() ?: emptyList()

    /**
     * The track and quality choices of this source; it must be in a playlist.
     */
    val trackSelection: TrackSelectionApi
        get() = requireComponent().trackSelectionApi

    /**
     * Throws when the source is not in a playlist.
     */
    override fun setAudioTrack(trackId: String) = trackSelection.setAudioTrack(trackId)

    /**
     * Errors and warnings found by the playback code go to the component's deficiency reporting,
     * which emits them on this source.
     */
    override val playbackOptions: SourceOptions = object : SourceOptions {
        override fun onErrorCode(sourceErrorCode: SourceErrorCode, data: Any?, vararg details: String) =
            requireComponent().sourceEventListener.onErrorCode(sourceErrorCode, data, *details)

        override fun onWarningCode(sourceWarningCode: SourceWarningCode, vararg details: String) =
            requireComponent().sourceEventListener.onWarningCode(sourceWarningCode, *details)

        override fun onWarningEvent(warning: SourceEvent.Warning) =
            requireComponent().sourceEventListener.onWarningEvent(warning)
    }

    override val metadataChannel: TimelineController<MetadataHolder>
        get() = requireComponent().metadataChannel

    /**
     * The source itself is returned, and getBufferLevel below asks the component for the levels.
     */
    override val bufferState: BufferState
        get() = this

    override val playbackMetrics: AudioTrackIdStorage
        get() = requireComponent().audioTrackIdStorage

    override val timeline: Timeline
        get() = this

    /**
     * Null rather than an exception while detached.
     */
    override val loaderProvider: LoaderProvider?
        get() = component?.loaderProvider

    override val mediaSourceProvider: MediaSourceProvider?
        get() = component?.mediaSourceProvider

    override fun getBufferLevel(bufferType: BufferType, mediaType: MediaType): BufferLevel =
        requireComponent().bufferLevelProvider.getLevel(bufferType, mediaType)

    /**
     * The thumbnail at [time] seconds, null before the source is in a playlist or without one.
     */
    fun getThumbnail(time: Double): Thumbnail? = component?.thumbnailProvider?.getThumbnail(time)
}
