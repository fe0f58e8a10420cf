/*
 * Wraps player-level or source-level error events as runtime exceptions, keeping the source id for
 * source errors.
 */
package com.bitmovin.player.core.error2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

internal sealed class PlayerException : RuntimeException() {
    class PlayerEventException(val errorEvent: PlayerEvent.Error): PlayerException()
    class SourceEventException(val sourceId: String, val errorEvent: SourceEvent.Error): PlayerException()
}
