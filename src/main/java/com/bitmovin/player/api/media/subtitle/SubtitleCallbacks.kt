package com.bitmovin.player.api.media.subtitle

/**
 * Decides whether a subtitle track is a forced one (shown even when subtitles are off).
 */
fun interface ForcedSubtitleCallback {
    /**
     * Decides per track, so forced handling can depend on label, language or roles.
     */
    fun isForcedSubtitle(track: SubtitleTrack): Boolean
}

/**
 * Receives the cues of the selected subtitle track as they become active and inactive.
 */
interface SubtitleTrackController {
    fun cueEnter(cue: Cue)

    fun cueExit(cue: Cue)
}
