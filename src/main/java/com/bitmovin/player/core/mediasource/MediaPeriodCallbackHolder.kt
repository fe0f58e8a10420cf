package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.source.MediaPeriod

/**
 * A holder that listens for subscriptions to the callbacks provided by the [MediaPeriod].
 * If such a subscription happens the respective callback of the given [mediaPeriod] is triggered to notify
 * the caller. This is useful for instance if the caller was not actively listening at the time when the event gets
 * triggered by the [MediaPeriod] or if there are multiple calls to observe the callback provided by the [MediaPeriod].
 */
internal class MediaPeriodCallbackHolder(
    private val mediaPeriod: MediaPeriod,
) : MediaPeriod.Callback {

    /**
     * These flags remember events that fired before a consumer attached, so they can be replayed.
     */
    private var prepared: Boolean = false
    private var continueLoadingRequested: Boolean = false
    private var callbackSet: Boolean = false
    private var callback: MediaPeriod.Callback? = null

    @Synchronized
    override fun onContinueLoadingRequested(source: MediaPeriod) {
        continueLoadingRequested = true
        if (callbackSet) {
            // The wrapped mediaPeriod is passed on rather than source, so consumers always see the
            // same period object.
            callback?.onContinueLoadingRequested(mediaPeriod)
        }
    }

    @Synchronized
    override fun onPrepared(source: MediaPeriod) {
        prepared = true
        if (callbackSet) {
            callback?.onPrepared(mediaPeriod)
        }
    }

    /**
     * Should be called by consumer of the [mediaPeriod]
     */
    @Synchronized
    fun setCallback(callback: MediaPeriod.Callback) {
        this.callback = callback
        // Replay order is prepared before continue loading, matching the order a consumer expects.
        if (prepared) {
            callback.onPrepared(mediaPeriod)
        }
        if (continueLoadingRequested) {
            callback.onContinueLoadingRequested(mediaPeriod)
        }
        // Set last so an event arriving during the replay is not forwarded a second time through
        // the flags path.
        callbackSet = true
    }
}
