/*
 * Builds the holder for one period. A fresh allocator and a period id are made from the uid, the
 * media source creates the period, and createDeferredMediaPeriod wraps it together with the three
 * callbacks. The factory also strips a SourceWrapper, so callers can release the inner period to
 * the source.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.player.core.datasource2.DelegatingAllocator

internal object MediaPeriodFactory {
    fun getUnwrappedMediaPeriod(mediaPeriod: MediaPeriod): MediaPeriod = unwrapMediaPeriod(mediaPeriod)

    private fun unwrapMediaPeriod(mediaPeriod: MediaPeriod): MediaPeriod {
        // Only a SourceWrapper is unwrapped, and only one level deep; any other period is returned
        // as it is.
        return if (mediaPeriod is SourceWrapper) {
            mediaPeriod.unwrappedSource
        } else {
            mediaPeriod
        }
    }

    fun createPeriodHolder(
        mediaSource: MediaSource,
        uid: Any,
        onPeriodRelease: (MediaPeriod) -> Unit,
        onReset: () -> Unit,
        onTrackSelectionChanged: (Array<ExoTrackSelection?>) -> Unit,
    ): DeferredMediaPeriod {
        return createHolderForPeriod(
            mediaSource,
            uid,
            onPeriodRelease,
            onReset,
            onTrackSelectionChanged,
        )
    }

    private fun createHolderForPeriod(
        mediaSource: MediaSource,
        uid: Any,
        onPeriodRelease: Function1<MediaPeriod, Unit>,
        onReset: Function0<Unit>,
        onTrackSelectionChanged: Function1<Array<ExoTrackSelection?>, Unit>,
    ): DeferredMediaPeriod {
        val mediaPeriodId = MediaSource.MediaPeriodId(uid)
        val allocator = DelegatingAllocator()
        // The start position is fixed at 0 µs, and the same allocator instance is also passed to
        // the holder.
        val mediaPeriod = mediaSource.createPeriod(mediaPeriodId, allocator, 0L)
        return createDeferredMediaPeriod(
            mediaPeriod,
            allocator,
            mediaPeriodId,
            onPeriodRelease,
            onReset,
            onTrackSelectionChanged,
        )
    }
}
