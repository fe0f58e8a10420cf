/*
 * Wraps a MediaPeriod so that it can be prepared internally before the player asks for it, and
 * reconciles that early preparation with the player's own later prepare call. initialize stores
 * the allocator and a starting position. prepareMediaPeriod starts the inner prepare at most once,
 * with this object as its callback. onPrepared then notifies the owner, relays to the player's
 * callback through MediaPeriodCallbackHolder, and applies any seek that arrived while preparation
 * was in flight. The prepared, prepareCalled and pendingSeekUs flags are read and written under
 * one lock.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.LoadingInfo
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SampleStream
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.Allocator
import com.bitmovin.player.core.datasource2.DelegatingAllocator

internal class DeferredMediaPeriod(
    private val mediaPeriod: MediaPeriod,
    private val lateinitAllocator: DelegatingAllocator,
    val internalMediaPeriodId: MediaSource.MediaPeriodId,
    private val onInternallyPrepared: (MediaPeriod) -> Unit,
    private val onContinueLoadingRequestedCallback: () -> Unit,
    private val onTracksSelectedCallback: (Array<ExoTrackSelection?>) -> Unit,
) : MediaPeriod, MediaPeriod.Callback, SourceWrapper {
    private var prepared = false
    private val lock = Any()
    private var prepareCalled = false
    private var mediaPeriodId: MediaSource.MediaPeriodId? = null
    private var pendingSeekUs: Long? = null
    private val callbackRelay = MediaPeriodCallbackHolder(this)

    /**
     * Exposes the inner period for SourceWrapper; it is the same object as mediaPeriod.
     */
    override val mediaSource: MediaPeriod
        get() = mediaPeriod

    override fun onContinueLoadingRequested(source: MediaPeriod) {
        handleContinueLoading(source)
    }

    override fun onPrepared(sourcePeriod: MediaPeriod) {
        // The lock is shared with prepare and prepareMediaPeriod.
        synchronized(lock) {
            onInternallyPrepared(mediaSource)
            callbackRelay.onPrepared(sourcePeriod)
            // For example, prepareMediaPeriod(0) followed by prepare(cb, 5_000_000) before the
            // inner period finishes stores 5_000_000. The inner period is then seeked to 5 s here,
            // and the field is cleared whether or not a seek ran.
            pendingSeekUs
                ?.let { seekPositionUs -> seekToUs(seekPositionUs) }
                .also { pendingSeekUs = null }
            prepared = true
        }
    }

    override fun prepare(callback: MediaPeriod.Callback, positionUs: Long) {
        synchronized(lock) {
            // There are three cases: already prepared seeks the inner period at once; internally
            // started but unfinished keeps the position for onPrepared; not started at all begins
            // preparation at this position.
            pendingSeekUs =
                if (prepared) {
                    seekToUs(positionUs)
                    null
                } else {
                    if (prepareCalled) {
                        positionUs
                    } else {
                        // This re-enters the lock held here, which JVM monitors allow.
                        prepareMediaPeriod(positionUs)
                        null
                    }
                }
        }
        // This is set outside the lock, after the preparation state has been decided.
        callbackRelay.setCallback(callback)
    }

    override fun selectTracks(
        selections: Array<ExoTrackSelection?>,
        mayRetainStreamFlags: BooleanArray,
        streams: Array<SampleStream?>,
        streamResetFlags: BooleanArray,
        positionUs: Long,
    ): Long {
        // The owner learns of the selections only after the inner period has applied them.
        return mediaSource.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs).also {
            onTracksSelectedCallback(selections)
        }
    }

    fun initialize(
        mediaPeriodId: MediaSource.MediaPeriodId,
        allocator: Allocator,
        positionUs: Long,
    ) {
        this.mediaPeriodId = mediaPeriodId
        lateinitAllocator.allocator = allocator
        pendingSeekUs = positionUs
    }

    /**
     * Only the first call has any effect, so later positions are ignored. The player's own
     * position then arrives through prepare as a pending seek.
     */
    fun prepareMediaPeriod(positionUs: Long = 0) {
        synchronized(lock) {
            if (prepareCalled) {
                return
            }
            prepareCalled = true
            // Passing this makes the inner period's onPrepared and onContinueLoadingRequested come
            // back through this wrapper first.
            mediaSource.prepare(this, positionUs)
        }
    }

    fun handleContinueLoading(source: MediaPeriod) {
        // The owner is told before the player's callback.
        onContinueLoadingRequestedCallback()
        callbackRelay.onContinueLoadingRequested(source)
    }

    /**
     * The remaining members forward to the inner period unchanged.
     */
    override fun continueLoading(loadingInfo: LoadingInfo): Boolean = mediaPeriod.continueLoading(loadingInfo)

    override fun discardBuffer(
        positionUs: Long,
        playingPeriod: Boolean,
    ) = mediaPeriod.discardBuffer(positionUs, playingPeriod)

    override fun getAdjustedSeekPositionUs(
        positionUs: Long,
        seekParameters: SeekParameters,
    ): Long = mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters)

    override fun getBufferedPositionUs(): Long = mediaPeriod.bufferedPositionUs

    override fun getNextLoadPositionUs(): Long = mediaPeriod.nextLoadPositionUs

    override fun getTrackGroups(): TrackGroupArray = mediaPeriod.trackGroups

    override fun isLoading(): Boolean = mediaPeriod.isLoading

    override fun maybeThrowPrepareError() = mediaPeriod.maybeThrowPrepareError()

    override fun readDiscontinuity(): Long = mediaPeriod.readDiscontinuity()

    override fun reevaluateBuffer(positionUs: Long) = mediaPeriod.reevaluateBuffer(positionUs)

    override fun seekToUs(positionUs: Long): Long = mediaPeriod.seekToUs(positionUs)
}
