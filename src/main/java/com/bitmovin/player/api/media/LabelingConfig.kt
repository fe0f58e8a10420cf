package com.bitmovin.player.api.media

import com.bitmovin.player.api.media.audio.AudioTrack

/**
 * Lets the app choose the labels shown for tracks.
 */
data class LabelingConfig(
    val audioLabeler: AudioLabeler? = null,
)

/**
 * Returns the label for an audio track, or null to keep the one the player built.
 */
fun interface AudioLabeler {
    fun getAudioLabel(audioTrack: AudioTrack): String?
}
