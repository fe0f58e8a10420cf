/*
 * Buffer API backed by the player store. Target changes become store actions, while level reads
 * always return a zero level and a zero target for the requested media and type.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.state.BufferAction
import com.bitmovin.player.core.state.PlayerStore

internal class StoreBufferApi(private val store: PlayerStore) : BufferApi {
    /**
     * True while the connection state is connected or connecting.
     */
    private val isPlaybackSuppressed: Boolean get() = store.state.connectionState.value.isConnectedOrConnecting()

    override fun setTargetLevel(type: BufferType, targetLevel: Double) {
        // In that state the request is dropped with no dispatch and no error.
        if (isPlaybackSuppressed) return

        when (type) {
            /**
             * Schreiben über den Store
             */
            BufferType.ForwardDuration ->
                store.dispatch(BufferAction.ForwardDurationTarget(targetLevel))
            BufferType.BackwardDuration ->
                store.dispatch(BufferAction.BackwardDurationTarget(targetLevel))
            else -> Unit // ignore
        }
    }

    /**
     * Ignores store state entirely; only the type and media are echoed back.
     */
    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        return BufferLevel(
            0.0,
            0.0,
            media,
            type,
        )
    }
}
