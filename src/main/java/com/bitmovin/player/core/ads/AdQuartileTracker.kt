/*
 * Forwards each TimeChanged event to ad listeners as a time-and-duration update. It then fires
 * each quartile once when the elapsed fraction of the duration reaches that quartile's percentage.
 * If time falls back below that percentage, the quartile can fire again.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.AdEventListener

internal class AdQuartileTracker(
    private val getVideoAdPlayerCallbacks: () -> Collection<AdEventListener>,
    private val getCurrentTime: () -> Double,
    private val getDuration: () -> Double,
) : EventListener<PlayerEvent.TimeChanged> {
    /**
     * Every quartile starts unfired; a null value is also treated as unfired, since only true
     * blocks notification.
     */
    private val quartileStates: MutableMap<AdQuartile, Boolean?> = mutableMapOf(
        AdQuartile.FirstQuartile to false,
        AdQuartile.MidPoint to false,
        AdQuartile.ThirdQuartile to false,
    )

    @Synchronized
    override fun onEvent(event: PlayerEvent.TimeChanged) {
        getVideoAdPlayerCallbacks().forEach {
            it.onAdTimeUpdatedWithDuration(getCurrentTime(), getDuration())
        }
        // A zero duration ends the call after the time update, which skips quartile checks and
        // avoids dividing by zero.
        val duration = getDuration().takeIf { it != 0.0 } ?: return
        quartileStates.keys.forEach { quartile ->
            if (event.time / duration < quartile.percentage) {
                // Reset the state so a previously fired quartile can fire again
                quartileStates[quartile] = false
            } else if (quartileStates[quartile] != true) {
                // Notify only once until the state is reset
                quartileStates[quartile] = true
                notifyQuartile(quartile)
            }
        }
    }

    private fun notifyQuartile(quartile: AdQuartile) {
        getVideoAdPlayerCallbacks().forEach { it.onAdQuartile(quartile) }
    }
}
