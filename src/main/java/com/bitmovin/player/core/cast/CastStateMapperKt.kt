package com.bitmovin.player.core.cast

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent.Warning
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.events.EventEmitter2
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * A null mediaStatus gives connected = false, while muted state, tracks and anything else not set
 * here keep their previous values.
 */
private fun PlayerState.copyPlayerState(
    mediaStatus: MediaStatus?,
    subtitleTrack: SubtitleTrack?,
    audioTrack: AudioTrack?,
    position: Double?,
): PlayerState =
    copy(
        connected = mediaStatus != null,

        isBuffering = mediaStatus.isBuffering,

        isPlaying = mediaStatus.isPlaying,
        isActive = mediaStatus.isActive,
        isPaused = mediaStatus.isPaused,
        isStalled = mediaStatus.isPlaybackIdle,

        isMuted = mediaStatus?.isMute ?: isMuted,

        isLive = MediaInfoUtils.isLiveStream(mediaStatus?.mediaInfo),

        progress = mediaStatus.progressPercent.toDouble(),
        currentTime = if (mediaStatus.isPlaybackIdle) {
            // When playback is idle, the last known duration is used as the position.
            duration ?: 0.0
        } else {
            position ?: mediaStatus.streamPositionSeconds
        },
        duration = if (MediaInfoUtils.isLiveStream(mediaStatus?.mediaInfo)) {
            // Live streams have no finite duration, so the duration becomes positive infinity.
            Double.POSITIVE_INFINITY
        } else {
            MediaInfoUtils.toDurationSeconds(mediaStatus?.mediaInfo)
        },

        liveTimeShift = if (MediaInfoUtils.isLiveStream(mediaStatus?.mediaInfo)) {
            // For live streams the buffered duration and buffered-ahead values serve as the
            // time-shift range; VOD always uses 0.0 for both.
            mediaStatus.bufferedDuration
        } else {
            0.0
        },
        liveEdgeTimeShift = if (MediaInfoUtils.isLiveStream(mediaStatus?.mediaInfo)) {
            mediaStatus.bufferedAhead
        } else {
            0.0
        },

        subtitle = subtitleTrack ?: subtitle,
        audio = audioTrack ?: audio,
    )

internal fun PlayerState.buildPlayerState(
    mediaStatus: MediaStatus?,
    subtitleTrack: SubtitleTrack?,
    audioTrack: AudioTrack?,
    position: Double?,
): PlayerState {
    return copyPlayerState(
        mediaStatus = mediaStatus,
        subtitleTrack = subtitleTrack,
        audioTrack = audioTrack,
        position = position,
    )
}

/**
 * Retrieves the list of available audio tracks from the [MediaStatus].
 *
 * @return A list of [AudioTrack] objects.
 */
internal fun RemoteMediaClient.getAudioTracks(): List<AudioTrack> = mediaStatus.audioTracks

/**
 * Retrieves the list of available subtitle tracks from the [MediaStatus].
 *
 * @return A list of [SubtitleTrack] objects.
 */
internal fun RemoteMediaClient.getSubtitleTracks(): List<SubtitleTrack> =
    mediaStatus.subtitleTracks

/**
 * Reports a Google Cast [MediaError] by emitting a corresponding [Warning] event.
 **/
internal fun reportMediaError(emitter: EventEmitter2, error: MediaError) {
    // Every media error becomes a RemotePlaybackFailed warning and never an exception, so playback
    // control code is not interrupted.
    val warning = Warning(
        code = PlayerWarningCode.RemotePlaybackFailed,
        message = """
        A media error occurred on the connected cast-compatible device:
        Reason: ${error.reason}
        Type: ${error.type}
        Detailed error code: ${error.detailedErrorCode}

        See https://developers.google.com/android/reference/com/google/android/gms/cast/MediaError for details.
        """.trimIndent(),
    )
    emitter.emit(warning)
}
