package com.bitmovin.player.core.tracking

import androidx.media3.exoplayer.analytics.a4_2
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.common.Timeline
import androidx.media3.common.util.Clock

internal class PeriodIndexTracker(
    private val readingPeriodTracker: a4_2
) : DefaultAnalyticsCollector(Clock.DEFAULT), a4_2 {

    /**
     * Returns null when the renderer has no reading period or its timeline can't be resolved, so
     * callers must handle an unknown period index.
     */
    fun findPeriodIndexForRenderer(rendererId: Int): Int? {
        val readingMediaPeriodId = readingPeriodTracker.getReadingPeriodIdForRenderer(rendererId) ?: return null
        val timeline = mediaPeriodQueueTracker.f(readingMediaPeriodId) ?: return null

        return timeline.getPeriodByUid(readingMediaPeriodId.periodUid, Timeline.Period())?.windowIndex
    }

    /**
     * Delegates to the wrapped tracker, so this class adds period-index lookup without keeping its
     * own per-renderer state.
     */
    override fun getReadingPeriodIdForRenderer(rendererId: Int): MediaSource.MediaPeriodId? {
        return readingPeriodTracker.getReadingPeriodIdForRenderer(rendererId)
    }

    override fun updateReadingPeriodIdForRenderer(rendererId: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        readingPeriodTracker.updateReadingPeriodIdForRenderer(rendererId, mediaPeriodId)
    }
}
