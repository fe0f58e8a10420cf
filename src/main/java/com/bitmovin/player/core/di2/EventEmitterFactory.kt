/*
 * Creates a fresh DASH base URL exclusion list and links the player event emitter into the source
 * event emitter.
 */
package com.bitmovin.player.core.di2

import androidx.media3.exoplayer.dash.BaseUrlExclusionList
import com.bitmovin.player.core.events.InternalEventEmitter
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.events.SourceEventEmitter

internal abstract class EventEmitterFactory {

    companion object {
        fun createDashModule(): BaseUrlExclusionList = BaseUrlExclusionList()

        fun bindEventEmitters(
            sourceEventEmitter: SourceEventEmitter,
            playerEventEmitter: EventEmitter2,
        ): InternalEventEmitter {
            // The returned internal emitter is the same source emitter object, now linked to the
            // player emitter.
            sourceEventEmitter.setPlayerEventEmitter(playerEventEmitter)
            return sourceEventEmitter
        }
    }
}
