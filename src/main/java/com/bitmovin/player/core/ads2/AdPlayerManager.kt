/*
 * Presents several ad-break players as one, chosen by source type. playBreak forwards to the
 * player for the item's current source type; if none is registered, it emits and logs a warning
 * instead. skip, pause, play and release go to every registered player, and isAd is true when any
 * of them reports true.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2

internal class AdPlayerManager(
    private val players: Map<AdSourceType, AdBreakPlayback>,
    private val eventEmitter: EventEmitter2
) : AdBreakPlayback {
    override fun isAd(): Boolean {
        return players.any { it.value.isAd() }
    }

    override fun playBreak(scheduledAdItem: ScheduledAdItem) {
        val player = players[scheduledAdItem.sourceType]
        if (player == null) {
            val errorMessage = "No ad player registered for ad type ${scheduledAdItem.sourceType}."
            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.AdvertisingGeneral, errorMessage))
            AdLogging.getLogger().warn(errorMessage)
            return
        }
        player.playBreak(scheduledAdItem)
    }

    override fun skip() {
        players.values
            .forEach { it.skip() }
    }

    override fun pause() {
        players.forEach { it.value.pause() }
    }

    override fun play() {
        players.forEach { it.value.play() }
    }

    override fun release() {
        players.forEach { it.value.release() }
    }
}
