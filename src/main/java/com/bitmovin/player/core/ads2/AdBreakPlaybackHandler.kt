/*
 * Turns ad start, quartile and finish signals into player events, with one boolean flag deciding
 * which get through. startAdBreak emits the break and ad start events and opens the gate.
 * Quartiles reported through the listener are forwarded only while the gate is open, and
 * finishAdBreak emits the finish events and closes it. All three methods synchronize on the
 * instance, so the flag and the event order stay consistent across threads.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.time.TimeService

/**
 * Handles ad break playback event handling.
 *
 * When the ad player starts and finishes playing an ad break, one AdBreakStarted and one
 * AdBreakFinished event are fired. Ad quartiles are only emitted while an ad break is active.
 */
internal class AdBreakPlaybackHandler(
    private val adPlayer: Player,
    private val eventEmitter: EventEmitter2,
    private val timeService: TimeService,
) : AdPlayerListener {

    /**
     * Set only after both start events are emitted and cleared by finishAdBreak, so a second
     * finishAdBreak without a new start emits nothing.
     */
    private var adBreakActive = false

    @Synchronized
    fun startAdBreak(scheduledAdItem: ScheduledAdItem) {
        val currentContentTime = timeService.duration
        val adScheduledTime = scheduledAdItem.adItem.position

        eventEmitter.emit(PlayerEvent.AdBreakStarted(scheduledAdItem.adBreak))
        eventEmitter.emit(
            PlayerEvent.AdStarted(
                AdSourceType.Progressive,
                scheduledAdItem.ad?.clickThroughUrl,
                0,
                adPlayer.duration,
                scheduledAdItem.resolveDurationValue(currentContentTime),
                adScheduledTime,
                0.0,
                scheduledAdItem.ad,
            ),
        )

        adBreakActive = true
    }

    @Synchronized
    override fun onAdQuartile(quartile: AdQuartile) {
        super.onAdQuartile(quartile)
        if (!adBreakActive) return

        eventEmitter.emit(PlayerEvent.AdQuartile(quartile))
    }

    @Synchronized
    fun finishAdBreak(scheduledAdItem: ScheduledAdItem) {
        if (!adBreakActive) return

        eventEmitter.emit(PlayerEvent.AdFinished(scheduledAdItem.ad))
        eventEmitter.emit(PlayerEvent.AdBreakFinished(scheduledAdItem.adBreak))

        adBreakActive = false
    }
}
