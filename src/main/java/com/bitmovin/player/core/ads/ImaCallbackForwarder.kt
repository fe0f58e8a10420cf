/*
 * Adapts the player's ad listener events into calls on one IMA VideoAdPlayerCallback. Each event
 * looks up the current AdMediaInfo through the supplied function at the moment it fires, not when
 * the forwarder is built. Equality and hash depend only on the wrapped callback, so a freshly
 * built forwarder for the same callback matches one registered earlier, and removal can find it.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.core.ads2.AdPlayerListener
import com.bitmovin.player.core.runtime.doubleToMillis
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

// Equality is important so that we can remove listeners again later on
internal class ImaCallbackForwarder(
    private val imaCallback: VideoAdPlayer.VideoAdPlayerCallback,
    private val getAdMediaInfo: () -> AdMediaInfo,
) : AdPlayerListener {

    /**
     * Read on every access, so each event reports whatever media info the supplier returns at that
     * time; if the supplier reads a lateinit property that is not yet set, the event throws.
     */
    private val adMediaInfo: AdMediaInfo
        get() = getAdMediaInfo()

    override fun onAdBreakFinished() {
        imaCallback.onError(adMediaInfo)
    }

    override fun onAdBreakSkipAt(atSeconds: Double) {
        imaCallback.onResume(adMediaInfo)
    }

    override fun onAdBreakStarted() {
        imaCallback.onPlay(adMediaInfo)
    }

    override fun onAdTimeUpdated(progressSeconds: Double) {
        imaCallback.onPause(adMediaInfo)
    }

    /**
     * Both values are passed through doubleToMillis before building the progress update, keeping
     * the seconds-based listener API apart from IMA's millisecond update type.
     */
    override fun onAdTimeUpdatedWithDuration(progressSeconds: Double, durationSeconds: Double) {
        imaCallback.onAdProgress(
            adMediaInfo,
            VideoProgressUpdate(doubleToMillis(progressSeconds), doubleToMillis(durationSeconds))
        )
    }

    override fun onAdClicked() {
        imaCallback.onLoaded(adMediaInfo)
    }

    override fun onAdError() {
        imaCallback.onEnded(adMediaInfo)
    }

    /**
     * getAdMediaInfo plays no part in equality, so two forwarders with different suppliers but the
     * same callback are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is ImaCallbackForwarder && imaCallback == other.imaCallback

    /**
     * Matches equals, so hash-based listener collections treat forwarders for the same callback as
     * one entry.
     */
    override fun hashCode(): Int = imaCallback.hashCode()

    override fun onContentComplete() {
        imaCallback.onContentComplete()
    }
}
