/*
 * Builds a DeferredMediaPeriod by passing each argument by name to the constructor.
 * onContinueLoadingRequested becomes the constructor's onContinueLoadingRequestedCallback.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.player.core.datasource2.DelegatingAllocator

internal fun createDeferredMediaPeriod(
    mediaPeriod: MediaPeriod,
    lateinitAllocator: DelegatingAllocator,
    internalMediaPeriodId: MediaSource.MediaPeriodId,
    onInternallyPrepared: (MediaPeriod) -> Unit,
    onContinueLoadingRequested: () -> Unit,
    onTracksSelectedCallback: (Array<ExoTrackSelection?>) -> Unit,
): DeferredMediaPeriod {
    // No work happens here beyond construction. Preparation starts only through initialize,
    // prepareMediaPeriod or prepare on the returned period.
    return DeferredMediaPeriod(
        mediaPeriod = mediaPeriod,
        lateinitAllocator = lateinitAllocator,
        internalMediaPeriodId = internalMediaPeriodId,
        onInternallyPrepared = onInternallyPrepared,
        onContinueLoadingRequestedCallback = onContinueLoadingRequested,
        onTracksSelectedCallback = onTracksSelectedCallback,
    )
}
