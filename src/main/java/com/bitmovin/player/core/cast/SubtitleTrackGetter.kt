package com.bitmovin.player.core.cast

import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.h_2

/**
 * Passed to setTracks to pick which remote tracks are replaced when a subtitle is switched.
 */
internal object SubtitleTrackGetter : (h_2?) -> List<MediaTrack> {
    private fun getSubtitleTracks(mediaStatus: h_2?): List<MediaTrack> {
        return getSubtitleMediaTracks(mediaStatus)
    }

    override fun invoke(mediaStatus: h_2?): List<MediaTrack> {
        return this.getSubtitleTracks(mediaStatus)
    }
}
