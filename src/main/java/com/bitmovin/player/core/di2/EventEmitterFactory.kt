package com.bitmovin.player.core.di2

import androidx.media3.exoplayer.dash.b_2
import com.bitmovin.player.core.events.InternalEventEmitter
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.events.SourceEventEmitter

internal abstract class EventEmitterFactory {

    companion object {
        fun createDashModule(): b_2 = b_2()

        fun bindEventEmitters(
            sourceEventEmitter: SourceEventEmitter,
            playerEventEmitter: PlayerEventEmitter,
        ): InternalEventEmitter {
            // Wiring the player emitter into the source emitter lets the source emitter serve as
            // the single internal emitter.
            sourceEventEmitter.setPlayerEventEmitter(playerEventEmitter)
            return sourceEventEmitter
        }
    }
}
