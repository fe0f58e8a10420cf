package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable

/**
 * A source of cues; also holds the defaults for cues and the subtitle "off" selection.
 */
internal interface CueDefaults : Disposable {
    /**
     * NO_SUBTITLE_TRACK is the same instance as offTrack, so comparing a track with either one
     * gives the same answer.
     */
    companion object {
        /** Anchor of a cue whose line is unset. */
        val DEFAULT_CUE_LINE_ANCHOR = Cue.AnchorType.End

        /** Anchor of a cue whose position is unset (centred). */
        val DEFAULT_CUE_POSITION_ANCHOR = Cue.AnchorType.Middle

        /** The track standing for "subtitles off"; its id is not numeric, so it matches no remote track. */
        val offTrack = SubtitleTrack(url = null, label = "off", id = "off")

        /** What a remote player reports when no subtitle track is selected. */
        val NO_SUBTITLE_TRACK = offTrack
    }
}
