/*
 * Wraps a MediaSource and forwards most calls unchanged, while changing how periods are created
 * and timelines are reported. createPeriod hands the period to MediaPeriodManager, which prepares
 * it and returns a DeferredMediaPeriod. prepareSource inserts its own caller between the inner
 * source and the player. Each timeline update goes first to the period manager, then to
 * SourceController, then to the player's caller. releaseSource must come after prepareSource,
 * because it unregisters that inner caller.
 */
package com.bitmovin.player.core.mediasource

import android.os.Handler
import androidx.media3.common.MediaItem
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.upstream.Allocator

internal class MediaSourceWrapper(
    private val mediaSource: MediaSource,
    private val periodManager: MediaPeriodManager,
    private val mediaSourceListener: SourceController,
) : MediaSource {
    /**
     * This is assigned in prepareSource. Reading it earlier, as releaseSource would, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var internalCaller: MediaSource.MediaSourceCaller

    override fun getMediaItem(): MediaItem = mediaSource.mediaItem

    override fun addDrmEventListener(handler: Handler, eventListener: DrmSessionEventListener) {
        mediaSource.addDrmEventListener(handler, eventListener)
    }

    override fun addEventListener(handler: Handler, eventListener: MediaSourceEventListener) {
        mediaSource.addEventListener(handler, eventListener)
    }

    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPosition: Long,
    ): DeferredMediaPeriod {
        // The period is prepared under the player's id before it is looked up by that same id.
        periodManager.preparePeriod(
            externalMediaPeriodId = id,
            allocator = allocator,
            startPositionUs = startPosition,
        )
        return periodManager.getMediaPeriodHolder(mediaPeriodId = id)
    }

    override fun disable(caller: MediaSource.MediaSourceCaller) {
        mediaSource.disable(caller)
    }

    override fun enable(caller: MediaSource.MediaSourceCaller) {
        mediaSource.enable(caller)
    }

    override fun maybeThrowSourceInfoRefreshError() {
        mediaSource.maybeThrowSourceInfoRefreshError()
    }

    override fun prepareSource(
        caller: MediaSource.MediaSourceCaller,
        mediaTransferListener: TransferListener?,
        playerId: PlayerId,
    ) {
        // Inside this lambda, this is the wrapper, so the player and the listener see the wrapper
        // as the refreshed source rather than the inner one.
        internalCaller =
            MediaSource.MediaSourceCaller { _, timeline ->
                periodManager.setTimeline(timeline)
                mediaSourceListener.prepareSourceWithMeta(this, timeline)
                caller.onSourceInfoRefreshed(this, timeline)
            }

        mediaSource.prepareSource(internalCaller, mediaTransferListener, playerId)

        // This runs after the inner source's prepareSource returns, whether or not a timeline has
        // arrived yet.
        mediaSourceListener.prepareSource(this)
    }

    override fun releasePeriod(mediaPeriod: MediaPeriod) {
        periodManager.releasePeriod(mediaPeriod)
    }

    override fun releaseSource(caller: MediaSource.MediaSourceCaller) {
        // The inner source was registered with internalCaller, not the player's caller, so that is
        // what must be released.
        mediaSource.releaseSource(internalCaller)
        mediaSourceListener.releaseSource(this)
    }

    override fun removeDrmEventListener(eventListener: DrmSessionEventListener) {
        mediaSource.removeDrmEventListener(eventListener)
    }

    override fun removeEventListener(eventListener: MediaSourceEventListener) {
        mediaSource.removeEventListener(eventListener)
    }
}
