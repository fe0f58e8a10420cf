package com.bitmovin.player.core.playback

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.factory.PlaylistController
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.state.PlaybackAction
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceStore2
import com.bitmovin.player.core.time.WindowInformation
import com.bitmovin.player.core.time.getWindowSessionOffset

/**
 * The player's view of one loaded playlist: the active source, the playlist operations and the
 * buffer, and the playback of the local engine ([localPlayback]) or, while connected to a cast
 * device, the cast player's position, time shift, latency and VR. Play and pause are requested
 * through the store, whose playback state controller drives the active playback.
 *
 * The playlist's sources go into the local engine on [preload], which happens at once when the
 * playlist preloads (the adaptation config's preload), otherwise on [play].
 * The playlist scope's other services ([services]) live as long as this and are disposed with it.
 */
internal class PlaylistPlayerApi(
    private val store: PlayerStateHolder,
    private val sourceList: SourceList,
    private val localSourceLoader: LocalSourceLoader,
    private val localPlayback: LocalPlayback,
    private val playlistController: PlaylistController,
    private val bufferApi: BufferApi,
    private val castPlayer: CastPlayer?,
    private val services: List<Any>,
) : PlayerApi {
    /**
     * Only the Connected state counts as casting; any other state, or a missing cast player, falls
     * back to local playback. It is re-read from the store on every call.
     */
    private val isCasting: Boolean
        get() = castPlayer != null && store.state.connectionState.value == ConnectionState.Connected

    /**
     * Null when the active source has no SourceStore2 or no window information yet; the offset
     * getters then return 0.0.
     */
    private val windowInformation: WindowInformation?
        get() = store.getObject<SourceStore2>(SourceStore2::class, store.playbackState.activeSourceId.value)
            ?.windowInformation?.value

    init {
        // Preloading in init puts the sources into the engine before play is ever called.
        if (store.playbackState.preload.value) {
            preload()
        }
    }

    override fun getSource(): InternalSource? = sourceList.activeSource

    override fun getMediaState(): PlaylistController = playlistController

    override fun getBuffer(): BufferApi = bufferApi

    /**
     * isCasting being true implies castPlayer is non-null.
     */
    override fun getCurrentTime(): Double = if (isCasting) castPlayer!!.currentTime else localPlayback.currentTime

    override fun getTimeShift(): Double = if (isCasting) castPlayer!!.timeShift else localPlayback.timeShift

    override fun getLowLatency(): LowLatencyApi = if (isCasting) castPlayer!!.lowLatency else localPlayback.lowLatency

    override fun getVr(): VrApi = if (isCasting) castPlayer!!.vrApi else localPlayback.vr

    /**
     * Duration, time-shift range, speed, frames and qualities always come from the local engine,
     * even while casting.
     */
    override fun getDurationOrNull(): Double? = localPlayback.durationOrNull

    override fun getMaxTimeShift(): Double = localPlayback.maxTimeShift

    override fun getPlaybackSpeed(): Float = localPlayback.playbackSpeed

    override fun setPlaybackSpeed(speed: Float) {
        localPlayback.playbackSpeed = speed
    }

    override fun getDroppedVideoFrames(): Int = localPlayback.droppedVideoFrames

    override fun getCurrentVideoFrameRate(): Float = localPlayback.currentVideoFrameRate

    override fun getVideoQuality(): VideoQuality? = localPlayback.videoQuality

    override fun getAudioQuality(): AudioQuality? = localPlayback.audioQuality

    override fun setMaxSelectableVideoBitrate(bitsPerSecond: Int) = localPlayback.setMaxSelectableVideoBitrate(bitsPerSecond)

    /**
     * Adding the session start (epoch milliseconds) turns a playback time into an absolute time.
     */
    override fun getPlaybackTimeOffsetToAbsoluteTime(): Double =
        windowInformation?.sessionStartTime?.toSecondsDouble() ?: 0.0

    /**
     * Subtracting the window's start within the session turns a playback time into a time
     * relative to the window.
     */
    override fun getPlaybackTimeOffsetToRelativeTime(): Double =
        windowInformation?.let { -it.getWindowSessionOffset().toSecondsDouble() } ?: 0.0

    override fun isAd(): Boolean = localPlayback.isAd

    override fun isPlaying(): Boolean = localPlayback.isPlaying

    override fun isPaused(): Boolean = localPlayback.isPaused

    override fun isStalled(): Boolean = localPlayback.isStalled

    override fun play() {
        // Runs on every play so the sources are in the engine before playback is requested; the
        // loader skips sources it already holds.
        preload()
        // During an ad, the store is bypassed and the local playback handles the request directly.
        if (localPlayback.isAd) {
            localPlayback.play()
            return
        }
        val state = store.playbackState.state.value
        // Play, Playing and Stalled already count as playing, so no second Play action is
        // dispatched for them.
        if (state != PlaybackState.Play && state != PlaybackState.Playing && state != PlaybackState.Stalled) {
            store.dispatch(PlaybackAction.UpdatePlayback(PlaybackState.Play))
        }
    }

    override fun pause() {
        if (localPlayback.isAd) {
            localPlayback.pause()
            return
        }
        val state = store.playbackState.state.value
        // In Paused, Initial and Finished there is nothing to pause, so no action is dispatched.
        if (state != PlaybackState.Paused && state != PlaybackState.Initial && state != PlaybackState.Finished) {
            store.dispatch(PlaybackAction.UpdatePlayback(PlaybackState.Paused))
        }
    }

    /**
     * Seek, time shift and ads always go to the local engine, even while casting.
     */
    override fun seek(time: Double) = localPlayback.seek(time)

    override fun timeShift(offset: Double) = localPlayback.timeShift(offset)

    override fun scheduleAd(adItem: AdItem) = localPlayback.scheduleAd(adItem)

    override fun skipAd() = localPlayback.skipAd()

    /**
     * Puts the playlist's sources into the local engine, in playlist order (the loader skips
     * those it holds already).
     */
    override fun preload() {
        // The index passed is the source's position in the playlist.
        sourceList.sources.forEachIndexed { index, source -> localSourceLoader.loadSource(source, index) }
    }

    /**
     * Takes the loaded sources out of the engine and puts the playlist's sources in again.
     */
    override fun reload() {
        // Unloading first makes the loader, which skips sources it holds, load every source again.
        unloadSources()
        preload()
    }

    private fun unloadSources() {
        val sources = sourceList.sources
        // Unloads from the last index down to 0, the reverse of preload's order.
        sources.indices.reversed().forEach { index -> localSourceLoader.unloadSource(sources[index], index) }
    }

    override fun dispose() {
        // Order matters: the sources leave the engine first, then the engine is disposed, then the
        // scope's services.
        unloadSources()
        localPlayback.dispose()
        // Services that do not implement Disposable are simply dropped.
        services.filterIsInstance<Disposable>().forEach(Disposable::dispose)
    }
}
