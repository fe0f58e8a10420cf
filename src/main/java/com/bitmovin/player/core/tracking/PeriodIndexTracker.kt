package com.bitmovin.player.core.tracking

import androidx.media3.exoplayer.analytics.a4_2
import androidx.media3.exoplayer.analytics.t1_2
import androidx.media3.exoplayer.source.z_2
import n0.o1_2
import q0.e_2

internal class PeriodIndexTracker(
    private val readingPeriodTracker: a4_2
) : t1_2(e_2.a), a4_2 {

    /**
     * Returns null when the renderer has no reading period or its timeline can't be resolved, so
     * callers must handle an unknown period index.
     */
    fun findPeriodIndexForRenderer(rendererId: Int): Int? {
        val readingMediaPeriodId = readingPeriodTracker.getReadingPeriodIdForRenderer(rendererId) ?: return null
        val timeline = mediaPeriodQueueTracker.f(readingMediaPeriodId) ?: return null

        return timeline.getPeriodByUid(readingMediaPeriodId.a, o1_2.b_2())?.c
    }

    /**
     * Delegates to the wrapped tracker, so this class adds period-index lookup without keeping its
     * own per-renderer state.
     */
    override fun getReadingPeriodIdForRenderer(rendererId: Int): z_2.b_2? {
        return readingPeriodTracker.getReadingPeriodIdForRenderer(rendererId)
    }

    override fun updateReadingPeriodIdForRenderer(rendererId: Int, mediaPeriodId: z_2.b_2?) {
        readingPeriodTracker.updateReadingPeriodIdForRenderer(rendererId, mediaPeriodId)
    }
}
