package com.bitmovin.player.core.diagnostics

import android.content.Context
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2

/**
 * Turns the player's error codes into error events on the player's emitter; the message describes
 * the code, followed by the details given, and the object travels as the event's data.
 */
internal class ErrorReporter(
    private val context: Context,
    private val eventEmitter: EventEmitter2,
) : PlayerErrorListener {

    /**
     * The details are spread again, so the formatter gets them as separate strings rather than one
     * array.
     */
    override fun onErrorCode(playerErrorCode: PlayerErrorCode, data: Any?, vararg details: String) {
        eventEmitter.emit(
            PlayerEvent.Error(playerErrorCode, ErrorMessageFormatter.format(context, playerErrorCode, *details), data),
        )
    }

    /**
     * A ready-made event is emitted unchanged, without going through the formatter.
     */
    override fun onErrorEvent(error: PlayerEvent.Error) {
        eventEmitter.emit(error)
    }
}
