package com.bitmovin.player.core.offline3

import com.bitmovin.player.core.serialization.StreamKey
import com.bitmovin.player.core.streamkey.DashStreamKey
import com.bitmovin.player.core.streamkey.HlsStreamKey
import com.bitmovin.player.core.streamkey.SmoothStreamKey

/**
 * The key types a track-state file of downloaded tracks is read with.
 */
internal object OfflineTrackTypes {
    /** The stream keys of the DASH, HLS and Smooth tracks, the ones an offline source can be restricted to. */
    @JvmField
    val streamKeyTypes: Array<StreamKey.Type> = arrayOf(DashStreamKey.TYPE, HlsStreamKey.TYPE, SmoothStreamKey.TYPE)
}
