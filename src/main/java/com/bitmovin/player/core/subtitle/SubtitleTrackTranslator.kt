package com.bitmovin.player.core.subtitle

import androidx.media3.common.Tracks

/**
 * Turns the text track groups of a period into the source's side-loaded and manifest subtitle
 * tracks.
 */
internal interface SubtitleTrackTranslator {
    /**
     * Receives media3 Tracks.Group entries, so per-track support and selection flags are available
     * while translating.
     */
    fun translate(trackGroups: List<Tracks.Group>): TranslatedSubtitleTracks
}
