/*
 * Tells whether a subtitle track is forced yet tagged with a language other than the given audio
 * language.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.SubtitleTrack

internal object ForcedSubtitleTrackFilter {
    fun isForcedForOtherLanguage(
        subtitleTrack: SubtitleTrack?,
        audioLanguage: String?,
    ): Boolean {
        return isForcedTrackMismatch(
            track = subtitleTrack,
            audioLanguage = audioLanguage,
        )
    }

    private fun isForcedTrackMismatch(
        track: SubtitleTrack?,
        audioLanguage: String?,
    ): Boolean {
        // A null or non-forced track gives false; a null audio language counts as different unless
        // the track language is also null.
        return track?.isForced == true && track.language != audioLanguage
    }
}
