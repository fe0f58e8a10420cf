/*
 * Answers buffer-level queries for one source from the ranges stored in config and the playback
 * time. Distances run from the current position to a range's start or end and are clamped at zero.
 * Each distance is paired with the load control's back-buffer or max-buffer setting as the target.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.exoplayer.ExoLoadControl
import com.bitmovin.player.core.state.ExtendedPlayerState

internal class LoadControlBufferLevelProvider(
    private val sourceId: String,
    private val store: ExtendedPlayerState,
    private val loadControl: ExoLoadControl,
) : BufferLevelProvider {

    /**
     * Holds the audio range; both the forward and backward audio levels read it.
     */
    private val forwardBufferInfo: BufferedRange get() = store.config.bufferedAudioRange.value
    /**
     * Reported as 0.0 when another source is active, so that source's forward distance equals its
     * range end and its backward distance is 0 for a non-negative start.
     */
    private val playbackPositionSeconds: Double
        get() = if (isCurrentSource) {
            store.playbackState.time.value
        } else {
            0.0
        }
    /**
     * Holds the video range; both video levels read it.
     */
    private val backwardBufferInfo: BufferedRange get() = store.config.bufferedVideoRange.value

    private val isCurrentSource: Boolean
        get() = store.playbackState.activeSourceId.value == sourceId

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel = when (type) {
        BufferType.ForwardDuration -> getForwardBufferLevel(media)
        BufferType.BackwardDuration -> getBackwardBufferLevel(media)
    }

    private fun getBackwardBufferLevel(mediaType: MediaType): BufferLevel {
        val bufferSeconds = when (mediaType) {
            MediaType.Video -> getBackwardBufferDistance(backwardBufferInfo.start)
            MediaType.Audio -> getBackwardBufferDistance(forwardBufferInfo.start)
        }
        return BufferLevel(
            bufferSeconds,
            loadControl.durationToKeepInBackBufferMs,
            mediaType,
            BufferType.BackwardDuration,
        )
    }

    private fun getForwardBufferLevel(mediaType: MediaType): BufferLevel {
        val bufferSeconds = when (mediaType) {
            MediaType.Video -> getForwardBufferDistance(backwardBufferInfo.end)
            MediaType.Audio -> getForwardBufferDistance(forwardBufferInfo.end)
        }
        return BufferLevel(
            bufferSeconds,
            loadControl.maxBufferMs,
            mediaType,
            BufferType.ForwardDuration,
        )
    }

    /**
     * Example: position 30.0 and start 12.5 give 17.5; start 40.0 gives -10.0, which is clamped to
     * 0.0; a null start gives 0.0.
     */
    private fun getBackwardBufferDistance(bufferStartPositionSeconds: Double?): Double {
        val bufferStartValue = bufferStartPositionSeconds
        return if (bufferStartValue != null) {
            (playbackPositionSeconds - bufferStartValue).coerceAtLeast(0.0)
        } else {
            0.0
        }
    }

    /**
     * Example: end 45.0 at position 30.0 gives 15.0; an end behind the position or a null end
     * gives 0.0.
     */
    private fun getForwardBufferDistance(bufferEndPositionSeconds: Double?) =
        if (bufferEndPositionSeconds != null) {
            (bufferEndPositionSeconds - playbackPositionSeconds).coerceAtLeast(0.0)
        } else {
            0.0
        }
}
