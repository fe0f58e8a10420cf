package com.bitmovin.player.core.tracking

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.common.Timeline
import androidx.media3.common.util.Clock
import java.util.concurrent.ConcurrentHashMap

/**
 * The player's analytics collector, which also tells which window a renderer is reading. media3
 * reports the reading period with the renderers' input format changes, not per renderer, so a
 * renderer without its own recorded period is taken to read the last reported one.
 */
internal class PeriodIndexTracker : DefaultAnalyticsCollector(Clock.DEFAULT) {
    private val readingPeriodIdsByRenderer = ConcurrentHashMap<Int, MediaSource.MediaPeriodId>()

    // Written on the application thread, read from the renderer side.
    @Volatile
    private var readingPeriodId: MediaSource.MediaPeriodId? = null

    @Volatile
    private var timeline: Timeline = Timeline.EMPTY

    init {
        addListener(object : AnalyticsListener {
            override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
                timeline = eventTime.timeline
            }

            override fun onAudioInputFormatChanged(
                eventTime: AnalyticsListener.EventTime,
                format: Format,
                decoderReuseEvaluation: DecoderReuseEvaluation?,
            ) = onReadingPeriod(eventTime)

            override fun onVideoInputFormatChanged(
                eventTime: AnalyticsListener.EventTime,
                format: Format,
                decoderReuseEvaluation: DecoderReuseEvaluation?,
            ) = onReadingPeriod(eventTime)
        })
    }

    private fun onReadingPeriod(eventTime: AnalyticsListener.EventTime) {
        eventTime.mediaPeriodId?.let {
            timeline = eventTime.timeline
            readingPeriodId = it
        }
    }

    /**
     * Returns null when the renderer has no reading period or its timeline can't be resolved, so
     * callers must handle an unknown period index.
     */
    fun findPeriodIndexForRenderer(rendererId: Int): Int? {
        val readingMediaPeriodId = getReadingPeriodIdForRenderer(rendererId) ?: return null
        val timeline = timeline.takeIf { it.getIndexOfPeriod(readingMediaPeriodId.periodUid) != C.INDEX_UNSET } ?: return null

        return timeline.getPeriodByUid(readingMediaPeriodId.periodUid, Timeline.Period())?.windowIndex
    }

    /**
     * The period recorded for this renderer, else the last reading period media3 reported.
     */
    fun getReadingPeriodIdForRenderer(rendererId: Int): MediaSource.MediaPeriodId? {
        return readingPeriodIdsByRenderer[rendererId] ?: readingPeriodId
    }

    fun updateReadingPeriodIdForRenderer(rendererId: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        if (mediaPeriodId == null) {
            readingPeriodIdsByRenderer.remove(rendererId)
        } else {
            readingPeriodIdsByRenderer[rendererId] = mediaPeriodId
        }
    }
}
