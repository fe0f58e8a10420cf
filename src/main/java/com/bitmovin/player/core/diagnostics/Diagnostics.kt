package com.bitmovin.player.core.diagnostics

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.core.events.EventEmitter

/**
 * Reports calls that have no effect in the current context.
 */
internal object Diagnostics {
    /** [callName] does nothing here: it is logged and reported as a warning on [eventEmitter]. */
    fun logUnsupportedCall(eventEmitter: EventEmitter, callName: String) {
        // The same text goes to the debug log and into the warning, so the two can be matched.
        val message = "$callName is not supported in the current context and has no effect."
        InternalLogger.debug(message)
        // Reported as IncorrectApiUsage whatever call was made.
        eventEmitter.emit(SourceEvent.Warning(SourceWarningCode.IncorrectApiUsage, message))
    }
}
