package com.bitmovin.player.core.playback

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.ads.AdPlayer
import com.bitmovin.player.core.audio.AudioQualitySelector
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.quality.FrameRateMonitor
import com.bitmovin.player.core.quality.VideoQualitySelector
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.TimeService

/**
 * The playback of the loaded playlist on the local engine: controls, times, qualities, ads, low
 * latency and VR, read from the services of the playlist scope. While an ad plays, the time, the
 * duration and play/pause belong to the ad player. The other services given ([services]) only need
 * to live as long as the playback and are disposed with it. A graph without ads hands no ad player.
 */
internal class LocalPlayback(
    private val store: PlayerStateHolder,
    private val timeService: TimeService,
    private val playbackControls: PlaybackControls,
    private val videoQualitySelector: VideoQualitySelector,
    private val audioQualitySelector: AudioQualitySelector,
    private val adPlayer: com.bitmovin.player.core.ads2.AdPlayer?,
    private val frameRateMonitor: FrameRateMonitor,
    override val lowLatency: LowLatencyApi,
    val vr: VrApi,
    private val services: List<Any>,
) : AdPlayer, Disposable {
    private val playbackState: PlaybackState get() = store.playbackState.state.value

    /**
     * The !! below are reached only when isAd is true, and that requires a non-null ad player.
     */
    val isAd: Boolean get() = adPlayer?.isAd == true

    val currentTime: Double
        get() = if (isAd) adPlayer!!.currentTime else store.playbackState.time.value

    /**
     * Null while the engine knows no duration.
     */
    val durationOrNull: Double?
        get() = (if (isAd) adPlayer!!.duration else timeService.duration).takeIf { it >= 0.0 }

    val isPlaying: Boolean get() = if (isAd) adPlayer!!.isPlaying else playbackState == PlaybackState.Playing
    /**
     * Stalled is neither playing nor paused. Every other state that is not Playing counts as
     * paused.
     */
    val isPaused: Boolean get() = if (isAd) adPlayer!!.isPaused else !isPlaying && playbackState != PlaybackState.Stalled
    /**
     * A stall is never reported while an ad plays.
     */
    val isStalled: Boolean get() = !isAd && playbackState == PlaybackState.Stalled

    val timeShift: Double get() = timeService.timeShift
    val maxTimeShift: Double get() = timeService.maxTimeShift

    var playbackSpeed: Float
        get() = playbackControls.playbackSpeed
        set(value) = playbackControls.setPlaybackSpeed(value)

    /**
     * The playback controller counts the dropped frames.
     */
    val droppedVideoFrames: Int get() = playbackControls.queueSize
    val currentVideoFrameRate: Float get() = frameRateMonitor.currentVideoFrameRate
    val videoQuality: VideoQuality? get() = store.playbackState.videoQuality.value
    val audioQuality: AudioQuality? get() = audioQualitySelector.playbackQuality

    fun play() = if (isAd) adPlayer!!.play() else playbackControls.play()

    fun pause() = if (isAd) adPlayer!!.pause() else playbackControls.pause()

    /**
     * Seek and time shift always go to the local controls, even while an ad plays.
     */
    fun seek(time: Double) = playbackControls.seek(time)

    fun timeShift(offset: Double) = playbackControls.timeShift(offset)

    /**
     * Without an ad player, scheduling and skipping do nothing.
     */
    fun scheduleAd(adItem: AdItem) { adPlayer?.scheduleAd(adItem) }

    fun skipAd() { adPlayer?.skipAd() }

    fun setMaxSelectableVideoBitrate(bitsPerSecond: Int) {
        videoQualitySelector.setMaxSelectableVideoBitrate(bitsPerSecond)
    }

    override fun dispose() {
        // The playback's own components are disposed first, then the extra services.
        videoQualitySelector.dispose()
        audioQualitySelector.dispose()
        adPlayer?.dispose()
        playbackControls.dispose()
        frameRateMonitor.dispose()
        timeService.dispose()
        // Entries in services that are not Disposable are only dropped along with the playback.
        services.filterIsInstance<Disposable>().forEach(Disposable::dispose)
    }
}
