package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.source.SourceConfig

/**
 * Listener to the various ads events.
 */
internal interface AdEventListener {
    /**
     * Event fired at the moment an ad break starts.
     */
    fun onAdBreakStarted() = Unit

    /**
     * Event fired when an ad reaches one of the quartiles.
     */
    fun onAdQuartile(quartile: AdQuartile) = Unit

    /**
     * Event fired at the moment a source is loaded into the player.
     * @param sourceConfig The source that was loaded into the player.
     */
    fun onSourceLoaded(sourceConfig: SourceConfig) = Unit

    /**
     * Event fired whenever the time is updated by the internal ad player.
     * @param time The current time.
     */
    fun onAdTimeUpdated(time: Double) = Unit

    /**
     * Like onAdTimeUpdated, but also passes the duration of the ad being played.
     */
    fun onAdTimeUpdatedWithDuration(time: Double, duration: Double) = Unit

    /**
     * Event fired at the moment an ad break finishes.
     */
    fun onAdBreakFinished() = Unit

    /**
     * Event fired whenever a progress event was fired i.e. a "time update", enhanced by the duration of the
     * [AdBreak].
     * @param time Current time.
     */
    fun onAdBreakProgress(time: Double) = Unit

    /**
     * Event fired when the ad break is skipped.
     */
    fun onAdBreakSkipped() = Unit

    /**
     * Event fired at a timestamp in an ad break or once after an ad break.
     * @param time The time to execute the skip.
     */
    fun onAdBreakSkipAt(time: Double) = Unit

    /**
     * Event fired at the moment an ad was clicked.
     */
    fun onAdClicked() = Unit

    /**
     * Event fired at the moment an error occurs.
     */
    fun onAdError() = Unit

    /**
     * Event fired when the content plays again after the ads.
     */
    fun onContentComplete() = Unit
}
