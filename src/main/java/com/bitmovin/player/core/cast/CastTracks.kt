/*
 * Read-only views over a possibly null Cast MediaStatus: track lists filtered from the current
 * media info and mapped to player tracks, playback-state checks, positions and ranges in seconds,
 * and lookup of the selected tracks among the receiver's active track ids. A null status yields
 * empty lists, zero values and false checks.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.subtitle.CueDefaults
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack

/**
 * A missing status, media info or track list gives an empty list rather than null.
 */
internal val MediaStatus?.audioMediaTracks: List<MediaTrack>
    get() =
        this?.mediaInfo?.mediaTracks?.filter {
            it.type == MediaTrack.TYPE_AUDIO
        } ?: emptyList()

internal val MediaStatus?.audioTracks: List<AudioTrack>
    get() =
        audioMediaTracks.map { mediaTrack ->
            mediaTrack.toAudioTrack()
        }

internal val MediaStatus?.subtitleMediaTracks: List<MediaTrack>
    get() =
        this?.mediaInfo
            ?.mediaTracks
            ?.filter { it.type == MediaTrack.TYPE_TEXT }
            ?.filter {
                // Text track subtypes that are treated as subtitles
                it.subtype in listOf(0, 2, 1, -1)
            }
            ?: emptyList()

internal val MediaStatus?.subtitleTracks: List<SubtitleTrack>
    get() =
        subtitleMediaTracks.map { mediaTrack ->
            mediaTrack.toSubtitleTrack()
        }

internal val MediaStatus?.streamPositionSeconds: Double
    get() = this?.let { toSecondsDouble(it.streamPosition) } ?: 0.0

/**
 * True only when the receiver is idle because the media finished; idle for any other reason, or no
 * status, gives false.
 */
internal val MediaStatus?.isPlaybackIdle: Boolean
    get() = this != null &&
        playerState == MediaStatus.PLAYER_STATE_IDLE &&
        idleReason == MediaStatus.IDLE_REASON_FINISHED

internal val MediaStatus?.progressPercent: Int
    get() = if (this != null) (streamVolume * 100).toInt() else 0

internal val MediaStatus?.bufferedDuration: Double
    get() {
        val seekableRange = this?.liveSeekableRange
        return if (seekableRange != null) {
            // Width of the live seekable range, clamped at zero: a range from 10000 to 70000 ms
            // gives 60000 ms, returned in seconds.
            toSecondsDouble((seekableRange.endTime - seekableRange.startTime).coerceAtLeast(0L))
        } else {
            0.0
        }
    }

internal val MediaStatus?.bufferedAhead: Double
    get() {
        val seekableRange = this?.liveSeekableRange
        return if (this != null && seekableRange != null) {
            // Distance of the stream position past the range start; a position of 5000 ms with a
            // start of 8000 ms clamps to 0.
            toSecondsDouble((streamPosition - seekableRange.startTime).coerceAtLeast(0L))
        } else {
            0.0
        }
    }

internal val MediaStatus?.isBuffering: Boolean
    get() = this?.playerState == MediaStatus.PLAYER_STATE_BUFFERING

internal val MediaStatus?.isPlaying: Boolean
    get() = this?.playerState == MediaStatus.PLAYER_STATE_PLAYING

internal val MediaStatus?.isActive: Boolean
    get() = this?.playerState == MediaStatus.PLAYER_STATE_PLAYING ||
        this?.playerState == MediaStatus.PLAYER_STATE_BUFFERING

internal val MediaStatus?.isPaused: Boolean
    get() = this?.playerState == MediaStatus.PLAYER_STATE_PAUSED

internal fun MediaStatus?.findSelectedAudioTrack(audioTracks: List<AudioTrack>): AudioTrack? =
    audioTracks.findMatchingTrack(this)

internal fun MediaStatus?.findSelectedSubtitleTrack(subtitleTracks: List<SubtitleTrack>): SubtitleTrack =
    subtitleTracks.findMatchingTrack(this) ?: CueDefaults.offTrack

/**
 * The off track is excluded before its id is parsed, and the remaining ids are parsed as Long, so
 * they must be numeric, as the converters produce them; a null status or empty active ids match
 * nothing.
 */
private fun <T : Track> List<T>.findMatchingTrack(mediaStatus: MediaStatus?): T? =
    firstOrNull { track ->
        val id = track.id
        id != CueDefaults.offTrack.id &&
            mediaStatus?.activeTrackIds?.contains(id.toLong()) == true
    }
