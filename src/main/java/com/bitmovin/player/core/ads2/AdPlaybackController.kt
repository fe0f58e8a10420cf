/*
 * Feeds break and ad callbacks into AdEventSender's fallback path for the item remembered at the
 * last break finish. A break start opens a fallback ad and marks content paused on the IMA player
 * only if that succeeds. An error that compensates a missing finish asks the player to resume
 * content.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.ads.PlayerWrapper

/**
 * Emits fallback ad events through [AdEventSender] for the current ad item.
 */
internal class AdPlaybackController(
    private val adPlayer: ImaAdPlayer,
    private val bitmovinVideoAdPlayer: PlayerWrapper,
    private val adEventSender: AdEventSender,
) : AdBreakListener, AdEventListener {

    /**
     * Only onAdBreakFinished replaces this reference, so onAdBreakStarted does nothing until a
     * finish has supplied an item.
     */
    private var currentAdItem: ScheduledAdItem? = null

    override fun onAdBreakFinished(adItem: ScheduledAdItem?) {
        currentAdItem = adItem
    }

    override fun onAdBreakStarted() {
        val adItem = currentAdItem ?: return
        // The wrapper's duration is passed as the requested position, and -1.0 as the requested
        // duration.
        if (!adEventSender.startFallbackAd(bitmovinVideoAdPlayer.duration, -1.0, adItem)) {
            // An ad break is already active, nothing to do.
            return
        }

        adPlayer.markContentPaused()
    }

    override fun onAdError() {
        if (adEventSender.compensateMissingAdFinished(currentAdItem)) {
            adPlayer.onContentResumeRequested()
        }
    }

    override fun onAdQuartile(quartile: AdQuartile) {
        // The returned flag is ignored; nothing is emitted when no fallback ad is pending.
        adEventSender.compensateMissingAdQuartile(quartile)
    }

    override fun onSourceLoaded(sourceConfig: SourceConfig) {
        currentAdItem?.sourceConfig = sourceConfig
    }
}
