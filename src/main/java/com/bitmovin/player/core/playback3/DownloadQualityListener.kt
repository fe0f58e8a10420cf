/*
 * Turns downstream format changes reported by a media source into download quality changes for one
 * source. The format is matched by id against the audio or video qualities of its period held in
 * the store config. When the match differs from the stored download quality, the store is updated
 * first and then an event with the old and new quality is emitted.
 */
package com.bitmovin.player.core.playback3

import androidx.media3.common.Format
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.mediasource.MediaSourceId
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.SourceAction

internal class DownloadQualityListener(
    sourceId: String,
    private val store: ExtendedPlayerState,
    private val eventEmitter: EventEmitter3,
) : Disposable, MediaSourceEventListener {
    private val sourceId = sourceId
    private var isDisposed: Boolean = false

    override fun onDownstreamFormatChanged(
        trackIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        mediaLoadData: MediaLoadData,
    ) {
        // After dispose, every callback returns here.
        if (isDisposed) {
            return
        }

        // Null when the event carries no period.
        val mediaPeriodId = mediaPeriodId?.periodUid?.let { MediaSourceId.fromUid(it) }

        // Type 1 goes to the audio handler and type 2 to the video handler; all other track types
        // are ignored.
        when (mediaLoadData.trackType) {
            1 -> onAudioDownloadFormat(mediaPeriodId, mediaLoadData.trackFormat)
            2 -> onVideoDownloadFormat(mediaPeriodId, mediaLoadData.trackFormat)
        }
    }

    override fun dispose() {
        isDisposed = true
    }

    private fun onAudioDownloadFormat(
        mediaPeriodId: MediaSourceId?,
        format: Format?,
    ) {
        val lastQuality = store.config.audioDownloadQuality.value
        // Null when the period has no audio qualities or none has the format's id. In that case
        // null is stored and reported as a change from the last quality.
        val currentQuality = TrackQualityUtils.getAudioQualities(store.config, mediaPeriodId)?.firstOrNull { it.id == format?.id }
        // An unchanged quality neither dispatches nor emits.
        if (lastQuality == currentQuality) return

        store.dispatch(SourceAction.AudioDownloadQualityAction(sourceId, currentQuality))
        eventEmitter.emit(SourceEvent.AudioDownloadQualityChanged(lastQuality, currentQuality))
    }

    private fun onVideoDownloadFormat(
        mediaPeriodId: MediaSourceId?,
        format: Format?,
    ) {
        val lastQuality = store.config.videoDownloadQuality.value
        val currentQuality = TrackQualityUtils.getVideoQualities(store.config, mediaPeriodId)?.firstOrNull { it.id == format?.id }
        if (lastQuality == currentQuality) return

        store.dispatch(SourceAction.VideoDownloadQualityAction(sourceId, currentQuality))
        eventEmitter.emit(SourceEvent.VideoDownloadQualityChanged(lastQuality, currentQuality))
    }
}
