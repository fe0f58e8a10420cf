package com.bitmovin.player.core.offline3

import com.bitmovin.player.core.serialization.StreamKey
import com.bitmovin.player.core.streamkey.DashStreamKey
import com.bitmovin.player.core.streamkey.HlsStreamKey
import com.bitmovin.player.core.streamkey.SmoothStreamKey
import com.bitmovin.player.core.trackstate.Mp4TrackHandler
import com.bitmovin.player.core.trackstate.ThumbnailTrackKey
import com.bitmovin.player.core.trackstate.WebVttTrackHandler

/**
 * The key types a track-state file of downloaded tracks is read with.
 */
internal object OfflineTrackTypes {
    /** The stream keys of the DASH, HLS and Smooth tracks, the ones an offline source can be restricted to. */
    @JvmField
    val streamKeyTypes: Array<StreamKey.Type> = arrayOf(DashStreamKey.TYPE, HlsStreamKey.TYPE, SmoothStreamKey.TYPE)
}

/** Every key type a content's track-state file can hold: the stream keys and the single-track keys. */
internal val offlineTrackTypes: Array<StreamKey.Type> =
    OfflineTrackTypes.streamKeyTypes + arrayOf(Mp4TrackHandler.TYPE, WebVttTrackHandler.TYPE, ThumbnailTrackKey.TYPE)
