/*
 * Keeps at most one DeferredMediaPeriod per period uid, created on first request through
 * MediaPeriodFactory. Its release, reset and track selection callbacks are routed to the
 * SourceController under that uid. A holder is removed again when it is released through
 * releasePeriod. When the timeline first gains periods and prepareImmediately is set, the holder
 * of period 0 is created and prepared.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.Allocator

internal class MediaPeriodManager(
    private val mediaSource: MediaSource,
    private val mediaSourceListener: SourceController,
    private val prepareImmediately: Boolean,
) {

    private var timeline: Timeline? = null

    private val mediaPeriods = mutableMapOf<Any, DeferredMediaPeriod>()

    fun setTimeline(newTimeline: Timeline?) {
        val oldTimeline = timeline
        timeline = newTimeline
        // Prepares only on the change from no periods to some: going from null or 0 periods to 3
        // triggers it, while going from 2 to 3 does not.
        if ((oldTimeline == null || oldTimeline.periodCount == 0) && newTimeline != null && newTimeline.periodCount > 0) {
            prepareFirstPeriod()
        }
    }

    @Synchronized
    fun preparePeriod(externalMediaPeriodId: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long) {
        getOrCreatePeriodHolder(externalMediaPeriodId.periodUid).initialize(
            externalMediaPeriodId,
            allocator,
            startPositionUs,
        )
    }

    fun getMediaPeriodHolder(mediaPeriodId: MediaSource.MediaPeriodId): DeferredMediaPeriod {
        return getOrCreatePeriodHolder(mediaPeriodId.periodUid)
    }

    @Synchronized
    fun releasePeriod(mediaPeriod: MediaPeriod) {
        val mediaSourcePeriod = MediaPeriodFactory.getUnwrappedMediaPeriod(mediaPeriod)
        mediaSource.releasePeriod(mediaSourcePeriod)
        // Periods of other types are released to the source but leave the map unchanged.
        if (mediaPeriod is DeferredMediaPeriod) {
            mediaPeriods.remove(mediaPeriod.internalMediaPeriodId.periodUid)
        }
    }

    private fun getPeriodHolderAt(index: Int): DeferredMediaPeriod {
        // Throws IllegalStateException when no timeline has been set.
        val timeline = checkNotNull(timeline) { "Can not create a period for index, if no timeline is known" }
        val uid = timeline.getUidOfPeriod(index)
        return getOrCreatePeriodHolder(uid)
    }

    @Synchronized
    private fun getOrCreatePeriodHolder(uid: Any): DeferredMediaPeriod {
        // Runs under the instance lock, so concurrent lookups for one uid receive the same holder.
        val existingPeriod = mediaPeriods[uid]
        return if (existingPeriod != null) {
            existingPeriod
        } else {
            MediaPeriodFactory.createPeriodHolder(
                mediaSource,
                uid,
                onPeriodRelease = { mediaSourceListener.attachSource(uid, it) },
                onReset = { mediaSourceListener.reset() },
                onTrackSelectionChanged = { mediaSourceListener.selectTracks(uid, it) },
            ).also {
                mediaPeriods[uid] = it
            }
        }
    }

    @Synchronized
    private fun prepareFirstPeriod() {
        if (!prepareImmediately) {
            return
        }
        getPeriodHolderAt(0).prepareMediaPeriod()
    }
}
