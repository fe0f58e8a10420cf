/*
 * Turns the player's time flow into throttled TimeChanged events. Values collected on a main scope
 * are dropped while a seek request is pending. Otherwise a value is emitted only when it differs
 * from the last emitted time by at least the resolved interval. dispose cancels the collection.
 */
package com.bitmovin.player.core.time

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback2.SeekRequest
import com.bitmovin.player.core.state.PlayerStateHolder
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class TimeChangedEmitter(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    playerConfig: PlayerConfig,
    private val eventEmitter: EventEmitter2,
) : Disposable {
    private val scope = scopeProvider.createMainScope()

    private val minInterval: Double = resolveTimeChangedInterval(playerConfig.tweaksConfig.timeChangedInterval)
    /**
     * Starting at 0 means the first time is emitted only if it is at least minInterval away from
     * zero.
     */
    private var lastTime: Double = 0.0

    init {
        scope.launch {
            store.playbackState.time.flow.collect { timeInSeconds ->
                if (store.playbackState.seekRequest.value == SeekRequest.NoSeek) {
                    emitTimeIfChanged(timeInSeconds)
                }
            }
        }
    }

    private fun emitTimeIfChanged(time: Double) {
        // Example: with an interval of 1.0 and a last time of 10.0, 10.6 is dropped and 11.0 is
        // emitted and becomes the new last time. abs lets backward jumps count as well.
        if (abs(time - lastTime) >= minInterval) {
            lastTime = time
            eventEmitter.emit(PlayerEvent.TimeChanged(time))
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
