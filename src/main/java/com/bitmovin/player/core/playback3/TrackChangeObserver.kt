/*
 * Bridges ExoPlayer track-change events to a PeriodTrackListener for a single source. An analytics
 * listener, registered during construction, keeps only events that belong to this source and to a
 * period the store already knows. It then passes the new tracks on through updateTracks. The
 * listener stays attached until dispose removes it.
 */
package com.bitmovin.player.core.playback3

import androidx.media3.common.Tracks
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getSourceIdForMediaPeriod
import com.bitmovin.player.core.mediasource.MediaSourceId
import com.bitmovin.player.core.mediasource.matchesId
import com.bitmovin.player.core.state.ExtendedPlayerState

/**
 * Listens for ExoPlayer "tracks changed" events and emits all available tracks.
 */
internal class TrackChangeObserver(
    private val sourceId: String,
    private val store: ExtendedPlayerState,
    private val mediaTrackTranslator: PeriodTrackListener,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {
    private val analyticsListener = object : AnalyticsListener {
        override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracksInfo: Tracks) {
            // Events without a media period are dropped, as are events whose timeline maps the
            // period to another source.
            val mediaPeriodId = eventTime.mediaPeriodId ?: return
            val timeline = eventTime.timeline

            if (sourceId != timeline.getSourceIdForMediaPeriod(mediaPeriodId)) return

            // The period must already be a key in the store's available-audio map. If it is not
            // there yet, the event is skipped and those tracks are forwarded only by a later
            // change event.
            val periodId = store.config.availableAudio.value.keys
                .firstOrNull { it.matchesId(MediaSourceId.fromUid(mediaPeriodId.periodUid)) } ?: return

            updateTracks(mediaTrackTranslator, periodId, tracksInfo, timeline)
        }
    }

    init {
        exoPlayer.addAnalyticsListener(analyticsListener)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(analyticsListener)
    }
}
