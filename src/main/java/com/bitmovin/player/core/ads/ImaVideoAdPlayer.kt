/*
 * Implements IMA's VideoAdPlayer on top of a PlayerWrapper. IMA's load, play, pause, stop and
 * release calls go to the wrapper, and progress and volume are read back from it. Callbacks are
 * registered as forwarders that read this object's mediaInfo lazily, so loadAd must run before any
 * forwarded event fires.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.core.runtime.doubleToMillis
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

internal class ImaVideoAdPlayer(
    private val bitmovinVideoAdPlayer: PlayerWrapper,
) : VideoAdPlayer {

    /**
     * Set only by loadAd; the forwarders read it through a property reference, and reading it
     * before the first loadAd throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaInfo: AdMediaInfo

    override fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        bitmovinVideoAdPlayer.addVideoAdPlayerCallback(
            ImaCallbackForwarder(videoAdPlayerCallback, ::mediaInfo)
        )
    }

    override fun getAdProgress(): VideoProgressUpdate {
        return when {
            // A negative duration counts as not ready; a duration of zero or more yields a real
            // update built from the current time and duration.
            bitmovinVideoAdPlayer.duration < 0 -> {
                VideoProgressUpdate.VIDEO_TIME_NOT_READY
            }
            else -> {
                VideoProgressUpdate(
                    doubleToMillis(bitmovinVideoAdPlayer.currentTime),
                    doubleToMillis(bitmovinVideoAdPlayer.duration)
                )
            }
        }
    }

    override fun getVolume(): Int {
        return bitmovinVideoAdPlayer.volume
    }

    override fun loadAd(
        mediaInfo: AdMediaInfo,
        podInfo: AdPodInfo
    ) {
        this.mediaInfo = mediaInfo
        bitmovinVideoAdPlayer.loadUrl(mediaInfo.url)
    }

    /**
     * Pause, play and stop act on whatever ad the wrapper currently holds; the mediaInfo argument
     * is not consulted.
     */
    override fun pauseAd(mediaInfo: AdMediaInfo) {
        bitmovinVideoAdPlayer.pause()
    }

    override fun playAd(mediaInfo: AdMediaInfo) {
        bitmovinVideoAdPlayer.play()
    }

    override fun release() {
        bitmovinVideoAdPlayer.unload()
    }

    /**
     * Builds a new forwarder instead of keeping the registered one; removal matches it because
     * forwarder equality compares only the wrapped callback.
     */
    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        bitmovinVideoAdPlayer.removeVideoAdPlayerCallback(
            ImaCallbackForwarder(videoAdPlayerCallback, ::mediaInfo)
        )
    }

    /**
     * Stopping an ad and releasing the player both end in unload on the wrapper.
     */
    override fun stopAd(mediaInfo: AdMediaInfo) {
        bitmovinVideoAdPlayer.unload()
    }
}
