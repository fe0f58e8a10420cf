package com.bitmovin.player.core.state

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.playback2.isActive
import java.util.WeakHashMap

/**
 * Reads the content's playback state from a store and reports it as player events, and keeps it
 * aside while an ad holds the player, so that it can be reported or put back afterwards.
 */
internal object PlaybackStateCollector {

    /**
     * The content's playback state and time, as they were when an ad set the content aside.
     */
    private data class ContentPeriod(val state: PlaybackState, val time: Double)

    /**
     * One saved content period per store; weak keys so a released player's store is not kept.
     */
    private val contentPeriods = WeakHashMap<PlayerStateHolder, ContentPeriod>()

    /**
     * Emits the store's current playback time, then the event of its playback state.
     */
    fun collect(store: PlayerStateHolder, eventEmitter: EventEmitter2) {
        val current = currentPeriod(store)
        eventEmitter.emit(PlayerEvent.TimeChanged(current.time))
        emitStateEvents(current, eventEmitter)
    }

    /**
     * With [removeContentPeriod] false the content is set aside: its current state is saved
     * (the first save wins while an ad break lasts) and an active content is reported paused.
     * With [removeContentPeriod] true the saved state is dropped and the content's state is
     * reported again, at the store's current time.
     */
    fun emitState(
        store: PlayerStateHolder,
        eventEmitter: EventEmitter2,
        removeContentPeriod: Boolean = true,
    ) {
        if (!removeContentPeriod) {
            // getOrPut under the lock keeps the first save, so a second call during the same break
            // emits Paused with the original time again.
            val saved = synchronized(contentPeriods) {
                contentPeriods.getOrPut(store) { currentPeriod(store) }
            }
            if (saved.state.isActive()) {
                eventEmitter.emit(PlayerEvent.Paused(saved.time))
            }
            return
        }

        // Whatever state is used, the time is replaced by the store's current time; a period saved
        // at 12.0 with the store at 30.0 reports 30.0.
        val saved = removeContentPeriod(store) ?: currentPeriod(store)
        emitStateEvents(saved.copy(time = store.playbackState.time.value), eventEmitter)
    }

    /**
     * Puts the saved content state back into the store (or keeps the current one when nothing
     * was saved) and, with [emitEvents], reports it. A state that changes through this is reported
     * by the observers of the store's playback state instead.
     */
    fun restore(
        store: PlayerStateHolder,
        eventEmitter: EventEmitter2,
        emitEvents: Boolean = true,
    ) {
        val period = removeContentPeriod(store) ?: currentPeriod(store)
        // This is compared before dispatching, because after UpdatePlayback the store always holds
        // period.state.
        val stateChanges = store.playbackState.state.value != period.state
        // The time is dispatched first, so it is already restored when the state update lands.
        store.dispatch(PlaybackAction.SetPlaybackTime(period.time))
        store.dispatch(PlaybackAction.UpdatePlayback(period.state))
        // A changed state is left to the store's observers so that it is reported only once; an
        // unchanged state has no other reporter.
        if (emitEvents && !stateChanges) {
            emitStateEvents(period, eventEmitter)
        }
    }

    private fun currentPeriod(store: PlayerStateHolder): ContentPeriod =
        ContentPeriod(store.playbackState.state.value, store.playbackState.time.value)

    /**
     * WeakHashMap is not thread-safe, so every access to contentPeriods takes its lock.
     */
    private fun removeContentPeriod(store: PlayerStateHolder): ContentPeriod? =
        synchronized(contentPeriods) { contentPeriods.remove(store) }

    /**
     * Play and Playing report a started playback, Stalled a started playback that waits for data,
     * Paused a pause; Initial and Finished report nothing.
     */
    private fun emitStateEvents(period: ContentPeriod, eventEmitter: EventEmitter2) {
        when (period.state) {
            PlaybackState.Play -> eventEmitter.emit(PlayerEvent.Play(period.time))
            PlaybackState.Playing -> {
                eventEmitter.emit(PlayerEvent.Play(period.time))
                eventEmitter.emit(PlayerEvent.Playing(period.time))
            }
            PlaybackState.Stalled -> {
                eventEmitter.emit(PlayerEvent.Play(period.time))
                // StallStarted takes no time, unlike the Play event sent just before it.
                eventEmitter.emit(PlayerEvent.StallStarted())
            }
            PlaybackState.Paused -> eventEmitter.emit(PlayerEvent.Paused(period.time))
            PlaybackState.Initial, PlaybackState.Finished -> Unit
        }
    }
}
