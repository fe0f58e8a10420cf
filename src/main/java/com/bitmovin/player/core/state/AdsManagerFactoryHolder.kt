package com.bitmovin.player.core.state

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.connection.Volume

/**
 * The player-wide state (volume, connection to a remote player, buffer targets), one per store,
 * registered under a null id.
 */
internal class AdsManagerFactoryHolder(
    val volume: ValueProvider<Volume> = StateHolder(Volume(100, false)),
    val connectionState: ValueProvider<ConnectionState> = StateHolder(ConnectionState.Disconnected),
    val forwardBufferTarget: ValueProvider<Double> = StateHolder(BufferMediaTypeConfig().forwardDuration),
    val backwardBufferTarget: ValueProvider<Double?> = StateHolder(null),
) : IdentifiedState<PlayerAction>() {

    /**
     * Each reduction copies the other half of Volume, so SetVolume keeps the mute flag and Unmute
     * keeps the level; Volume(40, true) unmutes to Volume(40, false).
     */
    fun dispatch(action: PlayerAction) {
        when (action) {
            is PlayerAction.SetVolume -> volume.toMutableState().applyReduction { it.copy(action.volume, it.isMuted) }
            PlayerAction.Mute -> volume.toMutableState().applyReduction { it.copy(it.value, true) }
            PlayerAction.Unmute -> volume.toMutableState().applyReduction { it.copy(it.value, false) }
            is ConnectionStateAction.SetConnectionState -> connectionState.toMutableState()
                .applyReduction { action.connectionState }
            is BufferAction.ForwardDurationTarget -> forwardBufferTarget.toMutableState()
                .applyReduction { action.targetLevel }
            is BufferAction.BackwardDurationTarget -> backwardBufferTarget.toMutableState()
                .applyReduction { action.targetLevel }
        }
    }

    /**
     * Only volume and the forward buffer target come from the config; the connection starts
     * Disconnected and the backward target starts null, as in the defaults.
     */
    companion object {
        /**
         * The state a player starts with: muted as its playback config says, its forward buffer
         * target from its buffer config.
         */
        fun create(playerConfig: PlayerConfig) = AdsManagerFactoryHolder(
            volume = StateHolder(Volume(100, playerConfig.playbackConfig.isMuted)),
            forwardBufferTarget = StateHolder(playerConfig.bufferConfig.audioAndVideo.forwardDuration),
        )
    }
}
