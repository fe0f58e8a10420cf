/*
 * Wraps the audio-track lookup on a possibly null Cast media status as a function value, so
 * CastRemotePlayer can pass it to its track selection.
 */
package com.bitmovin.player.core.cast

import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.MediaStatus

internal object AudioTrackGetter : (MediaStatus?) -> List<MediaTrack> {
    private fun getAudioTracks(mediaStatus: MediaStatus?): List<MediaTrack> {
        return mediaStatus.audioMediaTracks
    }

    override fun invoke(mediaStatus: MediaStatus?): List<MediaTrack> {
        return this.getAudioTracks(mediaStatus)
    }
}
