package com.bitmovin.player.core.ads

import android.view.SurfaceHolder
import android.os.Handler
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.ads2.AdContainerHolder
import com.bitmovin.player.core.cast.CastRemoteControlApi
import com.bitmovin.player.core.cast.CastSessionManager
import com.bitmovin.player.core.cast.RemoteVolumeProcessingService
import com.bitmovin.player.core.client.SynchronizedClock
import com.bitmovin.player.core.diagnostics.ErrorReporter
import com.bitmovin.player.core.drm.DrmSessionManagerCache
import com.bitmovin.player.core.factory.EmptyPlaylistManager
import com.bitmovin.player.core.internal.ExtensionPointHolder
import com.bitmovin.player.core.internal.PlayerExtensionPoint
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.core.playback.VolumeController
import com.bitmovin.player.core.state.PlaybackStateFlow
import com.bitmovin.player.core.state.PlayerStore2
import com.bitmovin.player.core.state.getAudioQualities
import com.bitmovin.player.core.state.getSourceQuality
import com.bitmovin.player.core.state.getSubtitleTracks
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.di.PlayerRoot
import com.bitmovin.player.core.di.PlaylistHolder
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.licensing.PermissionManager
import com.bitmovin.player.core.playback.DefaultSource
import com.bitmovin.player.core.playback.PlayerApi
import com.bitmovin.player.core.playback3.TrackSelectionApi
import com.bitmovin.player.core.state.PlayerAction
import com.bitmovin.player.core.state.SourceStore2
import com.bitmovin.player.core.state.getVideoQualities
import kotlin.reflect.KClass

/**
 * The player behind [Player]. It owns nothing of the playback itself: each call is handed to the
 * internal controllers the component graph builds.
 *
 * - Player-wide state (volume, mute, casting) lives in [store] and is changed through its actions.
 * - Loading creates a playlist scope from the attached [PlayerRoot]; its [PlayerApi] (playback,
 *   time, buffer, qualities) and source registry serve the calls until the next load or unload.
 * - Track and quality choices go to the active source's track selection.
 * - Casting goes to [remoteControl]; [buffer] and [vr] are the player-wide ones.
 * - The other constructor arguments are the player-wide services the graph builds with the
 *   player; they work on their own once built.
 * - Subscriptions made here are the app's, so they go to the emitter's external listeners,
 *   which internal filters never hold back.
 *
 * Creating the player starts the license check ([permissionManager]); the advertising graph builds
 * none, as its player only plays ads beside a licensed player (PlayerWrapperFactory). Graphs without casting hand no remote
 * control, remote volume or cast session (null), and then casting is unavailable.
 */
internal class DefaultPlayer(
    override val config: PlayerConfig,
    mainHandler: Handler,
    private val eventEmitter: PlayerEventEmitter,
    private val store: PlayerStore2,
    environment: PlayerContext,
    errorReporter: ErrorReporter,
    private val permissionManager: PermissionManager?,
    override val buffer: BufferApi,
    private val exoPlayer: ExoPlayerWrapper,
    clock: SynchronizedClock,
    volumeController: VolumeController,
    drmSessionCache: DrmSessionManagerCache,
    override val vr: VrApi,
    playlistManager: EmptyPlaylistManager,
    lowLatency: LowLatencyApi,
    adContainerHolder: AdContainerHolder?,
    remoteVolume: RemoteVolumeProcessingService?,
    private val remoteControl: CastRemoteControlApi?,
    castSessionManager: CastSessionManager?,
) : Player, ExtensionPointHolder<Event> {

    override val extensionPoint = PlayerExtensionPoint(eventEmitter)

    /**
     * Null until attachRoot. Loading throws while it is unset.
     */
    private var root: PlayerRoot? = null
    /**
     * Null while nothing is loaded. Every playback call then falls back to a default value or does
     * nothing.
     */
    private var playlist: PlaylistHolder? = null
    /**
     * Once set, load throws and destroy returns at once.
     */
    private var destroyed = false

    /**
     * Read through the current playlist scope, so it changes with every load and is null after
     * unload.
     */
    private val playerApi: PlayerApi?
        get() = playlist?.source

    init {
        // Only graphs that check the license pass a permission manager. The check starts as soon
        // as the player exists.
        permissionManager?.request()
    }

    /**
     * Called once by createPlayer with the graph that built this player.
     */
    fun attachRoot(playerRoot: PlayerRoot) {
        // Needed before the first load, which takes its playlist factory from this root.
        root = playerRoot
    }

    private fun requireLoaded(): PlayerApi = checkNotNull(playerApi) { "No source is loaded." }

    /**
     * Per-source state is keyed in the player's store by source id. It is null while nothing is
     * loaded, so the track and quality reads below give null or empty.
     */
    private val sourceStore: SourceStore2?
        get() = playerApi?.source?.let { store.getObject<SourceStore2>(SourceStore2::class, it.id) }

    override val source: Source?
        get() = playerApi?.source

    override val currentTime: Double
        get() = playerApi?.currentTime ?: 0.0

    override val duration: Double
        get() = playerApi?.durationOrNull ?: 0.0

    override val isPlaying: Boolean
        get() = playerApi?.isPlaying ?: false

    /**
     * Reports paused while nothing is loaded, whereas isPlaying and isStalled report false.
     */
    override val isPaused: Boolean
        get() = playerApi?.isPaused ?: true

    override val isStalled: Boolean
        get() = playerApi?.isStalled ?: false

    override val isLive: Boolean
        get() = playerApi?.source?.isLive ?: false

    /**
     * Volume and mute live in the player-wide store, so they hold across loads and with no source.
     */
    override val isMuted: Boolean
        get() = store.state.volume.value.isMuted

    /**
     * Also true while the connection is still being set up.
     */
    override val isCasting: Boolean
        get() = store.state.connectionState.value.isConnectedOrConnecting()

    /**
     * False in graphs without casting, where remoteControl is null. The cast calls below then do
     * nothing.
     */
    override val isCastAvailable: Boolean
        get() = remoteControl?.isCastAvailable ?: false

    override fun castVideo() {
        remoteControl?.castVideo()
    }

    override fun castStop() {
        remoteControl?.castStop()
    }

    /**
     * Set values are clamped before dispatch: 150 becomes 100 and -5 becomes 0.
     */
    override var volume: Int
        get() = store.state.volume.value.value
        set(value) = store.dispatch(PlayerAction.SetVolume(value.coerceIn(0, 100)))

    /**
     * Reads 1 while nothing is loaded. A speed set then is dropped.
     */
    override var playbackSpeed: Float
        get() = playerApi?.playbackSpeed ?: 1f
        set(value) {
            playerApi?.playbackSpeed = value
        }

    override val maxTimeShift: Double
        get() = playerApi?.maxTimeShift ?: 0.0

    override val droppedVideoFrames: Int
        get() = playerApi?.droppedVideoFrames ?: 0

    override val subtitle: SubtitleTrack?
        get() = sourceStore?.selectedSubtitleTrack?.value

    override val availableSubtitles: List<SubtitleTrack>
        get() = sourceStore?.getSubtitleTracks() ?: emptyList()

    override val audio: AudioTrack?
        get() = sourceStore?.getSourceQuality()?.track

    override val audioQuality: AudioQuality?
        get() = sourceStore?.getSourceQuality()?.quality

    override val availableAudioQualities: List<AudioQuality>
        get() = sourceStore?.getAudioQualities() ?: emptyList()

    override val videoQuality: VideoQuality?
        get() = sourceStore?.selectedVideoQuality?.value

    override val availableVideoQualities: List<VideoQuality>
        get() = sourceStore?.getVideoQualities() ?: emptyList()

    /**
     * Taken from playback, not the store: the quality being played, as opposed to the selected
     * videoQuality.
     */
    override val playbackVideoData: VideoQuality?
        get() = playerApi?.videoQuality

    override val playbackAudioData: AudioQuality?
        get() = playerApi?.audioQuality

    override fun load(sourceConfig: SourceConfig) {
        // A single source is loaded as a one-item playlist.
        load(PlaylistConfig(listOf(Source.create(sourceConfig))))
    }

    /**
     * Replaces what is loaded with [playlistConfig]: a new playlist scope is created from the root
     * and its source registry takes the playlist's sources.
     */
    fun load(playlistConfig: PlaylistConfig) {
        // A destroyed player cannot load again.
        check(!destroyed) { "The player is destroyed." }
        // The old playlist scope is released before the new one is made, so the store never holds
        // two playback states.
        unload()
        val holder = checkNotNull(root) { "The player has no component root attached." }
            .playlistFactory.create(playlistConfig)
        // Stored before initialize, so calls made during initialization already reach the new
        // playlist.
        playlist = holder
        holder.playlist.initialize(holder)
    }

    /**
     * Releases the loaded playlist scope, if any.
     */
    override fun unload() {
        val holder = playlist ?: return
        // Cleared first, so calls made while disposing see nothing loaded, and a second unload
        // does nothing.
        playlist = null
        // The source is disposed before the playlist that holds it.
        holder.source.dispose()
        holder.playlist.dispose()
        // The playlist's playback state leaves the player's store, so the next playlist adds its own.
        store.removeObject(PlaybackStateFlow::class, null)
    }

    override fun play() {
        playerApi?.play()
    }

    override fun pause() {
        playerApi?.pause()
    }

    override fun seek(time: Double) {
        playerApi?.seek(time)
    }

    override fun timeShift(offset: Double) {
        playerApi?.timeShift(offset)
    }

    override fun mute() = store.dispatch(PlayerAction.Mute)

    override fun unmute() = store.dispatch(PlayerAction.Unmute)

    /**
     * Only a DefaultSource has track selection. With any other source, the setters below do
     * nothing.
     */
    private val trackSelection: TrackSelectionApi?
        get() = (playerApi?.source as? DefaultSource)?.trackSelection

    override fun setSubtitle(trackId: String?) {
        trackSelection?.setSubtitleTrack(trackId)
    }

    override fun setAudio(trackId: String) {
        trackSelection?.setAudioTrack(trackId)
    }

    override fun setVideoQuality(qualityId: String) {
        trackSelection?.setVideoQuality(qualityId)
    }

    override fun setAudioQuality(qualityId: String) {
        trackSelection?.setAudioQuality(qualityId)
    }

    /**
     * Null when nothing is loaded or the source is not a DefaultSource.
     */
    override fun getThumbnail(time: Double): Thumbnail? = (playerApi?.source as? DefaultSource)?.getThumbnail(time)

    /**
     * The video is drawn on [surfaceHolder]; null detaches the current one.
     */
    override fun setSurface(surfaceHolder: SurfaceHolder?) = exoPlayer.setVideoSurfaceHolder(surfaceHolder)

    /**
     * Unloads, stops the license check and tells the subscribers; the player is unusable after.
     */
    override fun destroy() {
        // A second destroy does nothing.
        if (destroyed) return
        unload()
        permissionManager?.dispose()
        // Emitted before the emitter is disposed, so subscribers still receive Destroy.
        eventEmitter.emit(PlayerEvent.Destroy())
        destroyed = true
        eventEmitter.dispose()
    }

    /**
     * off(eventClass, action) removes the listener only when given this same lambda instance.
     */
    override fun <T : Event> on(eventClass: KClass<T>, action: (T) -> Unit) =
        eventEmitter.addTypedListener(eventClass, action)

    override fun <T : Event> next(eventClass: KClass<T>, action: (T) -> Unit) {
        // The wrapper must refer to itself to unsubscribe, so it is declared first and assigned
        // next.
        var once: ((T) -> Unit)? = null
        // Removed before action runs, so an event of the same type emitted from inside action does
        // not call it again.
        once = { event ->
            eventEmitter.removeTypedListener(eventClass, once!!)
            action(event)
        }
        eventEmitter.addTypedListener(eventClass, once)
    }

    override fun <T : Event> off(eventClass: KClass<T>, action: (T) -> Unit) =
        eventEmitter.removeTypedListener(eventClass, action)

    override fun <T : Event> off(action: (T) -> Unit) = eventEmitter.off(action)

    override fun <E : Event> on(eventClass: Class<E>, eventListener: EventListener<in E>) =
        eventEmitter.on(eventClass, eventListener)

    override fun <E : Event> next(eventClass: Class<E>, eventListener: EventListener<in E>) =
        eventEmitter.next(eventClass, eventListener)

    override fun <E : Event> off(eventClass: Class<E>, eventListener: EventListener<in E>) =
        eventEmitter.off(eventClass, eventListener)

    override fun <E : Event> off(eventListener: EventListener<in E>) = eventEmitter.off(eventListener)
}
