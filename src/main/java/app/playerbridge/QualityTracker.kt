package app.playerbridge

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality

/**
 * Tracks playback quality changes for a `Player`.
 *
 * This class stores optional cached `VideoQuality` and `AudioQuality` values for a player and provides helpers to:
 * - read current playback quality from the player lazily,
 * - compare incoming quality metadata with the cached values to detect if qualities have changed, and
 * - store, clear, or replace cached quality values.
 *
 * All qualities are nullable and represent the most recently known playback quality for the associated player.
 *
 * @property player The player instance used to read current playback quality when no cached value exists.
 */
internal class QualityTracker(private val player: Player) {

    private var videoQualityLoaded: VideoQuality? = null
    private var audioQualityLoaded: AudioQuality? = null

    /** Returns true when the provided audio quality differs from the last observed audio quality. */
    fun isAudioQualityChanged(newAudioQuality: AudioQuality?): Boolean {
        // Only bitrate and codec count for audio; a null on both sides compares equal, so null
        // against null is not a change.
        return getAudioQuality()?.bitrate != newAudioQuality?.bitrate || getAudioQuality()?.codec != newAudioQuality?.codec
    }

    /** Returns true when the provided video quality differs from the last observed video quality. */
    fun isVideoQualityChanged(newVideoQuality: VideoQuality?): Boolean {
        // Compares bitrate, codec, height and width; any one differing counts as a change, and
        // null on one side only also counts.
        return newVideoQuality?.bitrate != getVideoQuality()?.bitrate
                || newVideoQuality?.codec != getVideoQuality()?.codec
                || newVideoQuality?.height != getVideoQuality()?.height
                || newVideoQuality?.width != getVideoQuality()?.width
    }

    /** Returns the cached AudioQuality or pulls it from the player when not yet set. */
    fun getAudioQuality(): AudioQuality? {
        // Null means "not loaded", so a player that reports no audio data is queried again on
        // every call.
        if (audioQualityLoaded == null) {
            audioQualityLoaded = player.playbackAudioData
        }
        return audioQualityLoaded
    }

    /** Returns the cached VideoQuality or pulls it from the player when not yet set. */
    fun getVideoQuality(): VideoQuality? {
        // Same lazy pull as audio: a null from the player leaves the cache empty and the next call
        // asks again.
        if (videoQualityLoaded == null) {
            videoQualityLoaded = player.playbackVideoData
        }
        return videoQualityLoaded
    }

    /** Clears any cached video/audio quality. */
    fun reset() {
        // After a reset the next getter call reads fresh values from the player instead of
        // returning stale ones.
        videoQualityLoaded = null
        audioQualityLoaded = null
    }

    /** Stores the most recent audio quality. */
    fun setAudioQuality(quality: AudioQuality?) {
        audioQualityLoaded = quality
    }

    /** Stores the most recent video quality. */
    fun setVideoQuality(quality: VideoQuality?) {
        videoQualityLoaded = quality
    }
}
