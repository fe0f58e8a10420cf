/*
 * Once a queue jump completes, plays or pauses the remote client according to the flag captured
 * before the jump; the result is passed in but not read.
 */
package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback

internal class SeekResultCallback<R : RemoteMediaClient.MediaChannelResult> (private val playing: Boolean, private val remoteMediaClient: RemoteMediaClient) : ResultCallback<R> {
    private fun applyPlaybackState(result: RemoteMediaClient.MediaChannelResult) {
        if (playing) {
            remoteMediaClient.play()
        } else {
            remoteMediaClient.pause()
        }
    }

    override fun onResult(result: R) {
        applyPlaybackState(result)
    }
}
