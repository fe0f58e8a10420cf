/*
 * Builds the two kinds of ad player and wires their playback callbacks. The IMA path creates one
 * AdEventSender that is shared by the ImaAdPlayer and an AdPlaybackController. It then registers
 * the controller both as the IMA player's ad-break callback and as a callback on the video ad
 * player wrapper, so break events and wrapper playback events reach the same object. The
 * progressive path registers an AdBreakPlaybackHandler on the wrapper and also passes it to the
 * ProgressiveAdPlayer as its event sender.
 */
package com.bitmovin.player.core.ads2

import android.os.Handler
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.ima.AdEventRelayProvider
import com.bitmovin.player.core.playback.PlaybackControls
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.TimeService

internal fun createImaAdPlayer(
    videoAdPlayer: PlayerWrapper,
    store: PlayerStateHolder,
    scopeProvider: ScopeProvider,
    eventEmitter: EventEmitter2,
    playerConfig: PlayerConfig,
    internalAdConfig: InternalAdConfig,
    timeService: TimeService,
    playbackService: PlaybackControls,
    scheduledAdItemManager: AdBreakManager,
    adEventRelayProvider: AdEventRelayProvider,
): ImaAdPlayer {
    // One sender instance goes to both the player and the controller, so events from either side
    // use the same emitter and time service.
    val adEventSender = AdEventSender(
        eventEmitter = eventEmitter,
        timeService = timeService,
    )

    val imaAdPlayer = ImaAdPlayer(
        adPlayer = videoAdPlayer,
        store = store,
        scopeProvider = scopeProvider,
        eventEmitter = eventEmitter,
        playerConfig = playerConfig,
        adConfig = internalAdConfig,
        timeService = timeService,
        playbackService = playbackService,
        eventSender = adEventSender,
        scheduledAdItemManager = scheduledAdItemManager,
        adEventRelayProvider = adEventRelayProvider,
    )

    val adPlaybackController = AdPlaybackController(
        adPlayer = imaAdPlayer,
        bitmovinVideoAdPlayer = videoAdPlayer,
        adEventSender = adEventSender,
    )
    // The controller is built with the finished player, so both registrations can only happen
    // after the player exists.
    imaAdPlayer.setAdBreakCallback(adPlaybackController)
    videoAdPlayer.addVideoAdPlayerCallback(adPlaybackController)

    return imaAdPlayer
}

internal fun createProgressiveAdPlayer(
    videoAdPlayer: PlayerWrapper,
    store: PlayerStateHolder,
    scopeProvider: ScopeProvider,
    eventEmitter: EventEmitter2,
    timeService: TimeService,
    playbackService: PlaybackControls,
    scheduledAdItemManager: AdBreakManager,
    mainHandler: Handler,
): ProgressiveAdPlayer {
    val adBreakPlaybackHandler = AdBreakPlaybackHandler(videoAdPlayer, eventEmitter, timeService)
    videoAdPlayer.addVideoAdPlayerCallback(adBreakPlaybackHandler)

    return ProgressiveAdPlayer(
        adPlayer = videoAdPlayer,
        mainHandler = mainHandler,
        store = store,
        scopeProvider = scopeProvider,
        timeService = timeService,
        playbackService = playbackService,
        eventSender = adBreakPlaybackHandler,
        eventEmitter = eventEmitter,
        scheduledAdItemManager = scheduledAdItemManager,
    )
}
