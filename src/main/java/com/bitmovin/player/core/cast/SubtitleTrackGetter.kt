/*
 * Wraps the subtitle-track lookup on a possibly null Cast media status as a function value for
 * CastRemotePlayer's track selection.
 */
package com.bitmovin.player.core.cast

import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.MediaStatus

internal object SubtitleTrackGetter : (MediaStatus?) -> List<MediaTrack> {
    private fun getSubtitleTracks(mediaStatus: MediaStatus?): List<MediaTrack> {
        return mediaStatus.subtitleMediaTracks
    }

    override fun invoke(mediaStatus: MediaStatus?): List<MediaTrack> {
        return this.getSubtitleTracks(mediaStatus)
    }
}
