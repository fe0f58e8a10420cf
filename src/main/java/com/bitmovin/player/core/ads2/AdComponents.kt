/*
 * Factory functions for the ad components. One passes its nine arguments, in the same order and
 * unchanged, to the ImaAdsController constructor, including a container that may be null. The
 * other returns a ScheduledAdLoader built with no arguments.
 */
package com.bitmovin.player.core.ads2

import android.content.Context
import android.view.ViewGroup
import com.bitmovin.player.core.ima.AdEventRelayProvider
import com.bitmovin.player.core.runtime.ComponentFactory
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.TimeService
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer

/**
 * The suppression silences the long-parameter-list check, since every argument has to be forwarded
 * to the controller.
 */
@Suppress("LongParameterList")
internal fun createAdManager(
    context: Context,
    store: PlayerStateHolder,
    eventEmitter: EventEmitter2,
    adConfig: InternalAdConfig,
    timeService: TimeService,
    adPlayer: VideoAdPlayer,
    dependencyCreator: ComponentFactory,
    container: ViewGroup?,
    adEventRelayProvider: AdEventRelayProvider,
): ImaAdsController = ImaAdsController(
    context,
    store,
    eventEmitter,
    adConfig,
    timeService,
    adPlayer,
    dependencyCreator,
    container,
    adEventRelayProvider,
)

/**
 * Each call returns a new, separate loader, so any state it holds is shared only if the caller
 * keeps the instance.
 */
internal fun createAdStateMachine(): ScheduledAdLoader = ScheduledAdLoader()
