package com.bitmovin.player.core.cast

import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.h_2

/**
 * Passed to setTracks to pick which remote tracks are replaced when audio is switched.
 */
internal object AudioTrackGetter : (h_2?) -> List<MediaTrack> {
    private fun getAudioTracks(mediaStatus: h_2?): List<MediaTrack> {
        return getAudioMediaTracks(mediaStatus)
    }

    override fun invoke(mediaStatus: h_2?): List<MediaTrack> {
        return this.getAudioTracks(mediaStatus)
    }
}
