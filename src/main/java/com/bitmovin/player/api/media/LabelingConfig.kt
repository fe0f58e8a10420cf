package com.bitmovin.player.api.media

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack

/**
 * Lets the app choose the labels shown for tracks.
 */
data class LabelingConfig(
    val audioLabeler: AudioLabeler? = null,
    val subtitleLabeler: SubtitleLabeler? = null,
    val qualityLabeler: QualityLabeler? = null,
)

/**
 * Returns the label for an audio track, or null to keep the one the player built.
 */
fun interface AudioLabeler {
    /**
     * Called per track, so each track of a source can get its own label.
     */
    fun getAudioLabel(audioTrack: AudioTrack): String?
}

/**
 * Returns the label for a subtitle track, or null to keep the one the player built.
 */
fun interface SubtitleLabeler {
    fun getSubtitleLabel(subtitleTrack: SubtitleTrack): String?
}

/**
 * Returns the label for a video or audio quality, or null to keep the one the player built.
 */
fun interface QualityLabeler {
    /**
     * Called for audio and video qualities alike; check the subtype to label them differently.
     */
    fun getQualityLabel(quality: Quality): String?
}
