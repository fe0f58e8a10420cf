package com.bitmovin.player.core.diagnostics

import android.content.Context
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.events.EventEmitter3

/**
 * Turns a source's error and warning codes into events on the source's emitter. Error messages
 * describe the code, followed by the details given; warning messages are the details given.
 */
internal class WarningReporter(
    private val context: Context,
    private val eventEmitter: EventEmitter3,
) : SourceEventListener {

    override fun onErrorCode(sourceErrorCode: SourceErrorCode, data: Any?, vararg details: String) {
        eventEmitter.emit(
            SourceEvent.Error(sourceErrorCode, ErrorMessageFormatter.format(context, sourceErrorCode, *details), data),
        )
    }

    override fun onWarningCode(sourceWarningCode: SourceWarningCode, vararg details: String) {
        // Details are joined with single spaces, so ("a", "b") gives "a b". With no details the
        // message is empty, and the code is never described.
        eventEmitter.emit(SourceEvent.Warning(sourceWarningCode, details.joinToString(" ")))
    }

    /**
     * A ready-made warning passes through unchanged.
     */
    override fun onWarningEvent(warning: SourceEvent.Warning) {
        eventEmitter.emit(warning)
    }
}
