package com.bitmovin.player.core.diagnostics

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2

/**
 * Warnings the player emits when it is asked for something it cannot do in its current setup.
 */
internal object PlayerDiagnostics {
    /** The playlist operation [operation] is not available here; the call did nothing. */
    fun unsupportedOperation(eventEmitter: EventEmitter2, operation: String) {
        // Reported as FeatureContextuallyUnsupported: the operation exists, but not in this setup.
        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.FeatureContextuallyUnsupported,
                "The playlist operation $operation is not supported here.",
            ),
        )
    }

    /** Seeking within the active live source was asked for; live sources are moved with timeShift. */
    fun unsupportedLiveSeek(eventEmitter: EventEmitter2) {
        // Reported as IncorrectApiUsage rather than as unsupported; the message points the caller
        // to timeShift.
        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.IncorrectApiUsage,
                "Seeking within an active live source is not supported. Use timeShift instead.",
            ),
        )
    }
}
