package com.bitmovin.player.core.playback

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.ads.AdPlayer
import com.bitmovin.player.core.audioquality.AudioQualityDefaults
import com.bitmovin.player.core.cast.CastPlayerStateSynchronizer
import com.bitmovin.player.core.cast.CastSessionController
import com.bitmovin.player.core.cast.CastSessionHandle
import com.bitmovin.player.core.cast.CastTracksReporter
import com.bitmovin.player.core.cast.SessionAttachable
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.quality.VideoQualityDefaults
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.CastTimeProvider
import com.bitmovin.player.core.time.TimeService
import com.google.android.gms.cast.framework.CastContext

/**
 * The player playing on the cast device, as the local side sees it. Its position comes from the
 * cast time provider, live state and time shift from the last state the receiver reported; the
 * cast components it is built with (tracks reporter, state synchronizer, session) follow the
 * receiver for as long as it lives.
 */
internal class CastPlayer(
    store: PlayerStateHolder,
    castContext: CastContext,
    castMessagingService: com.bitmovin.player.core.cast.CastPlayer,
    eventEmitter: EventEmitter2,
    playerContext: PlayerContext,
    timeService: TimeService,
    private val castTimeProvider: CastTimeProvider,
    playbackControls: PlaybackControls,
    videoQualityDefaults: VideoQualityDefaults,
    audioQualityDefaults: AudioQualityDefaults,
    castTracksReporter: CastTracksReporter,
    castPlayerStateSynchronizer: CastPlayerStateSynchronizer,
    override val lowLatency: LowLatencyApi,
    val vrApi: VrApi,
    sessionAttachable: SessionAttachable,
    castSessionHandle: CastSessionHandle,
    private val castSessionController: CastSessionController,
) : AdPlayer {
    /**
     * Read again on every access from the state the session controller holds, so it shows the last
     * report from the receiver. Nothing is kept here.
     */
    val isLive: Boolean
        get() = castSessionController.playerState.isLive

    /**
     * Taken from the same reported player state as isLive. It only changes when a new receiver
     * report arrives.
     */
    val timeShift: Double
        get() = castSessionController.playerState.timeShift

    /**
     * Unlike isLive and timeShift, the position comes from the cast time provider and not from the
     * reported state.
     */
    val currentTime: Double
        get() = castTimeProvider.currentTime
}
