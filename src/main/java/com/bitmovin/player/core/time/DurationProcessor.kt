package com.bitmovin.player.core.time

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.state.ExtendedPlayerState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * This class is responsible for processing the duration of the source and emitting
 * a [SourceEvent.DurationChanged] events when the duration of the source changes.
 */
internal class DurationProcessor(
    scopeProvider: ScopeProvider,
    private val sourceStore: ExtendedPlayerState,
    private val eventEmitter: EventEmitter,
) : Disposable {
    private val mainScope = scopeProvider.createMainScope()

    /**
     * -1.0 marks an unknown duration; it is the sentinel checked below so the first real duration
     * never emits an event.
     */
    private var lastKnownDuration: DurationHolder = DurationHolder(-1.0, false)

    init {
        mainScope.launch {
            // Every window update goes through updateLastKnownDuration; collection stops only when
            // dispose cancels mainScope.
            sourceStore.config.windowInformation.flow.collect { windowInformation ->
                updateLastKnownDuration(windowInformation)
            }
        }
    }

    override fun dispose() {
        mainScope.cancel()
    }

    private fun updateLastKnownDuration(windowInformation: WindowInformation?) {
        // A null window or null duration maps to -1.0, so losing the window resets to "unknown"
        // and the next known value is treated as a first value.
        val duration = windowInformation?.duration?.toSecondsDouble() ?: -1.0
        val isLive = windowInformation?.isDynamicWindow() == true
        // Only the duration is compared, so a change of isLive alone with the same duration does
        // not update lastKnownDuration.
        if (lastKnownDuration.duration == duration) {
            // No change in duration detected
            return
        }

        val oldDuration = lastKnownDuration
        lastKnownDuration = DurationHolder(duration, isLive)

        // only send duration changed event if the duration changed from a known value (not -1.0) to another
        if (oldDuration.duration != -1.0 && !isLive) {
            eventEmitter.emit(
                SourceEvent.DurationChanged(
                    from = if (oldDuration.isLive) Double.POSITIVE_INFINITY else oldDuration.duration,
                    to = duration,
                ),
            )
        }
    }
}
