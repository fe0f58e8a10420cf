/*
 * Chooses between a fixed placeholder and the local load-control provider, depending on the
 * connection state read at each call.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.state.ExtendedPlayerState

internal class SwitchingBufferLevelProvider(
    private val store: ExtendedPlayerState,
    private val localBufferLevelProvider: LoadControlBufferLevelProvider,
) : BufferLevelProvider {

    private val isBufferLevelOverridden: Boolean
        get() = store.state.connectionState.value.isConnectedOrConnecting()

    override fun getLevel(
        type: BufferType,
        media: MediaType,
    ): BufferLevel {
        return if (isBufferLevelOverridden) {
            // Both level and target are -1.0, a level the local provider never returns because it
            // clamps distances at zero.
            BufferLevel(-1.0, -1.0, media, type)
        } else {
            localBufferLevelProvider.getLevel(type, media)
        }
    }
}
