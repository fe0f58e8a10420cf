package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.media.i_2
import w4.j_2

internal class SeekResultCallback<R : i_2.c_2> (private val playing: Boolean, private val remoteMediaClient: i_2) : j_2<R> {
    /**
     * The result is not inspected, so the state is reapplied whether or not the jump succeeded.
     */
    private fun applyPlaybackState(result: i_2.c_2) {
        if (playing) {
            remoteMediaClient.z()
        } else {
            remoteMediaClient.x()
        }
    }

    override fun onResult(result: R) {
        applyPlaybackState(result)
    }
}
