/*
 * Tracks whether nothing, an ad break, or a single ad is active, and uses that state to drop ad
 * events that would arrive out of order. A caller can start an ad early through the fallback path.
 * A counter then records how many fallback starts still wait for their regular start, so that
 * later start is swallowed instead of emitted twice. While the counter is non-zero, missing finish
 * and quartile events can be compensated. Every method except onAdClicked is synchronized on the
 * instance, so state and counter change together.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.time.TimeService

/**
 * Emits advertising `PlayerEvent`s.
 * Also takes care of emitting fallback events to compensate missing ones.
 */
internal open class AdEventSender(
    private val eventEmitter: EventEmitter2,
    private val timeService: TimeService,
) {
    /**
     * Transitions: break start, skip and error go to AdBreak, emitAdStarted goes to Ad,
     * onAdFinished goes back to AdBreak, and onAdBreakFinished goes to None.
     */
    private enum class AdState {
        None,
        AdBreak,
        Ad,
    }

    // Number of fallback AdStarted events whose regular AdStarted event has not arrived yet.
    private var fallbackAdStartedCount: Int = 0
    private var adState = AdState.None

    fun onAdClicked(url: String?) {
        eventEmitter.emit(PlayerEvent.AdClicked(url))
    }

    @Synchronized
    fun onAdSkipped(adItem: ScheduledAdItem?) {
        // Returning to AdBreak makes a later onAdFinished or onAdQuartile for the skipped ad a
        // no-op.
        adState = AdState.AdBreak
        eventEmitter.emit(PlayerEvent.AdSkipped(adItem?.ad))
    }

    @Synchronized
    fun startFallbackAd(requestedPosition: Double, requestedDuration: Double, adItem: ScheduledAdItem?): Boolean {
        // A fallback start is refused while a break or ad is active; the counter then stays
        // unchanged.
        if (adState != AdState.None) {
            return false
        }

        fallbackAdStartedCount += 1
        InternalLogger.debug("increment fallbackAdStarted counter: $fallbackAdStartedCount")
        emitAdStarted(requestedPosition, requestedDuration, adItem)

        return true
    }

    @Synchronized
    fun onAdError(errorEvent: PlayerEvent.AdError) {
        adState = AdState.AdBreak

        eventEmitter.emit(errorEvent)
    }

    @Synchronized
    fun onAdBreakStarted(adItem: AdBreak?) {
        adState = AdState.AdBreak
        eventEmitter.emit(PlayerEvent.AdBreakStarted(adItem))
    }

    @Synchronized
    fun onAdBreakFinished(adItem: AdBreak?) {
        // A second break finish, or one with no break started, is dropped here.
        if (adState == AdState.None) {
            InternalLogger.debug("suppressed AdBreakFinished event, because no ad is playing")
            return
        }
        adState = AdState.None
        eventEmitter.emit(PlayerEvent.AdBreakFinished(adItem))
    }

    @Synchronized
    fun compensateMissingAdFinished(adItem: ScheduledAdItem?): Boolean {
        // The counter is only read here; only decrementFallbackAdStarted lowers it.
        if (fallbackAdStartedCount == 0) {
            // Nothing to compensate.
            return false
        }

        InternalLogger.debug("compensate for missing AdFinished event")
        onAdFinished(adItem)
        return true
    }

    @Synchronized
    fun decrementFallbackAdStarted(requestedPosition: Double, requestedDuration: Double, adItem: ScheduledAdItem?) {
        // Example: after one startFallbackAd the count is 1. The next call drops it to 0 and emits
        // nothing. A further call emits AdStarted normally.
        if (fallbackAdStartedCount > 0) {
            fallbackAdStartedCount -= 1
            InternalLogger.debug("decrement fallbackAdStarted counter: $fallbackAdStartedCount")
            return
        }

        emitAdStarted(requestedPosition, requestedDuration, adItem)
    }

    @Synchronized
    fun onAdFinished(adItem: ScheduledAdItem?) {
        if (adState != AdState.Ad) {
            InternalLogger.debug("suppressed AdFinished event because no ad is playing")
            return
        }
        adState = AdState.AdBreak
        eventEmitter.emit(PlayerEvent.AdFinished(adItem?.ad))
    }

    @Synchronized
    fun compensateMissingAdQuartile(quartile: AdQuartile): Boolean {
        if (fallbackAdStartedCount == 0) {
            // Nothing to compensate.
            return false
        }

        InternalLogger.debug("compensate missing AdQuartile event")
        // Trigger `onAdQuartile` to emit the event
        onAdQuartile(quartile)
        return true
    }

    @Synchronized
    fun onAdQuartile(quartile: AdQuartile) {
        if (adState != AdState.Ad) {
            InternalLogger.debug("suppressed AdQuartile event, because no ad is playing")
            return
        }
        eventEmitter.emit(PlayerEvent.AdQuartile(quartile))
    }

    private fun emitAdStarted(
        requestedPosition: Double,
        requestedDuration: Double,
        adItem: ScheduledAdItem?,
    ) {
        // Synthesizes the missing AdBreakStarted. The JVM monitor is reentrant, so calling the
        // synchronized onAdBreakStarted from a synchronized caller does not block.
        if (adState == AdState.None) {
            InternalLogger.debug("compensate for missing AdBreakStartedEvent")
            onAdBreakStarted(adItem?.adBreak)
        }

        adState = AdState.Ad

        // The state is already Ad here, so finish and quartile events pass even when no AdStarted
        // was emitted for a null item.
        if (adItem == null) {
            return
        }

        // A timeService duration of -1.0 is replaced by 0.0 before it is passed to
        // resolveDurationValue.
        val evt = PlayerEvent.AdStarted(
            AdSourceType.Ima,
            null,
            0,
            requestedPosition,
            adItem.resolveDurationValue(timeService.duration.takeIf { it != -1.0 } ?: 0.0),
            adItem.adItem.position,
            requestedDuration,
            adItem.ad,
        )
        eventEmitter.emit(evt)
    }
}
