/*
 * Keeps a sorted list of scheduled ad breaks and decides, on each player event, which of them to
 * preload, which to play and which to drop. Time, play, finish and first-frame events all go into
 * update. update re-sorts the list when the duration changes, asks adLoader to load items whose
 * preload is due, and passes items whose start is reached to adPlayer, removing them from the
 * list. While a cast connection exists, nothing is loaded or played. A shared status listener
 * drops any item that reports ERROR, and playlist transitions or release empty the list.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback2.isActive
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.TimeService
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Collections

internal class DefaultAdScheduler(
    private val store: PlayerStateHolder,
    private val eventEmitter: EventEmitter2,
    scopeProvider: ScopeProvider,
    private val playerConfig: PlayerConfig,
    private val timeService: TimeService,
    private val adLoader: AdBreakScheduler,
    private val adPlayer: AdBreakPlayback,
    private var adContainer: ViewGroup?,
    private val scheduledAdItemManager: AdBreakManager,
) : AdBreakRunner, AdViewAttacher {

    /**
     * The list is wrapped as synchronized because TimeChanged updates run in a coroutine while
     * other handlers call update directly.
     */
    private val adSchedule = Collections.synchronizedList(ArrayList<ScheduledAdItem>())
    /**
     * Counts every item ever added and is not reset by clearSchedule, so the first AdScheduled
     * event carries 1 and the next carries 2, even after a clear.
     */
    private var scheduledCount = 0
    private var active = false
    /**
     * Starts with the duration known at construction; sortSchedule later overwrites offset, which
     * then also serves as the last duration used for sorting.
     */
    private val comparator = AdBreakTimeComparator(timeService.duration)
    private val scope = scopeProvider.createMainScope()

    init {
        this.eventEmitter.on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
        this.eventEmitter.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        this.eventEmitter.on(PlayerEvent.Play::class, ::onPlay)
        this.eventEmitter.on(PlayerEvent.RenderFirstFrame::class, ::onRenderFirstFrame)
        this.eventEmitter.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
    }

    override fun attach(adContainerView: ViewGroup?) {
        this.adContainer = adContainerView
    }

    fun clearSchedule() {
        adSchedule.clear()
        adLoader.start()
        active = false
        eventEmitter.emit(PlayerEvent.Info("Cleared ad schedule"))
    }

    /**
     * Handlers are unregistered and the scope cancelled before clearing, so no queued TimeChanged
     * update runs against the emptied schedule.
     */
    override fun release() {
        eventEmitter.off(::onTimeChanged)
        eventEmitter.off(::onPlaybackFinished)
        eventEmitter.off(::onPlay)
        eventEmitter.off(::onRenderFirstFrame)
        eventEmitter.off(::onPlaylistTransition)
        scope.cancel()
        clearSchedule()
    }

    override fun isActive() = active

    override fun reset() {
        update(store.playbackState.time.value, persistenceMode = true, playDueItems = true)
    }

    override fun start(scheduledAdItem: ScheduledAdItem) {
        addScheduledItem(scheduledAdItem)
    }

    private fun sortSchedule(streamDuration: Double) {
        comparator.offset = streamDuration
        Collections.sort(adSchedule, comparator)
    }

    /**
     * Re-sorts only when the duration differs from the last offset. For example, an offset of 0.0
     * and a duration of 120.0 trigger a sort, and a second call with 120.0 does nothing.
     */
    private fun refreshSchedule(streamDuration: Double) {
        if (streamDuration != comparator.offset) {
            sortSchedule(streamDuration)
        }
    }

    private fun removeScheduledItem(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.removeStatusListener(statusListener)
        adSchedule.remove(scheduledAdItem)
    }

    /**
     * The list is re-sorted after each insert. If playback is not active, both flags are false, so
     * adding an item while paused only recomputes active.
     */
    private fun addScheduledItem(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.addStatusListener(statusListener)
        adSchedule.add(scheduledAdItem)
        Collections.sort(adSchedule, comparator)
        eventEmitter.emit(PlayerEvent.AdScheduled(++scheduledCount))

        val shouldStartAds = store.playbackState.state.value.isActive()
        update(
            streamTime = store.playbackState.time.value,
            persistenceMode = shouldStartAds,
            playDueItems = shouldStartAds,
        )
    }

    /**
     * Only ERROR is handled; items in any other state stay in the list.
     */
    private val statusListener = AdStateListener { scheduledAdItem, adItemStatus ->
        when (adItemStatus) {
            AdBreakState.ERROR -> removeScheduledItem(scheduledAdItem)
            else -> Unit
        }
    }

    private fun update(
        streamTime: Double,
        persistenceMode: Boolean,
        playDueItems: Boolean,
    ) {
        // A duration of -1.0 is treated as unknown
        val streamDuration = timeService.duration.takeIf { it != -1.0 }

        // Returns before any load or play while casting; due items are discarded only when the
        // tweak is set.
        if (store.state.connectionState.value.isConnectedOrConnecting()) {
            if (playerConfig.tweaksConfig.discardAdsWhileCasting) {
                discardDueItems(streamTime, streamDuration)
            }
            return
        }

        if (streamDuration != null) {
            refreshSchedule(streamDuration)
        }

        if (persistenceMode) {
            loadDueItems(streamTime, streamDuration)
        }

        // When playing is allowed, active is cleared before breaks are handed off. Otherwise
        // active is true if any item's start is reached at the store's current time.
        if (playDueItems) {
            active = false
            scheduledAdItem(streamTime, streamDuration)
        } else {
            active = adSchedule.any {
                AdPreloadChecks.isStartReached(it, store.playbackState.time.value, timeService.duration)
            }
        }
    }

    /**
     * Removing through the iterator avoids a concurrent modification during the loop. The listener
     * is detached before playBreak, so later status changes of a playing break no longer touch the
     * schedule.
     */
    private fun scheduledAdItem(streamTime: Double, streamDuration: Double?) {
        val iterator = adSchedule.iterator()
        while (iterator.hasNext()) {
            val adItem = iterator.next()
            if (adItem != null && isReadyToPlay(adItem, streamTime, streamDuration)) {
                adItem.removeStatusListener(statusListener)
                iterator.remove()
                adPlayer.playBreak(adItem)
            }
        }
    }

    /**
     * Due items are also removed from scheduledAdItemManager, not just from this list.
     */
    private fun discardDueItems(streamTime: Double, streamDuration: Double?) {
        val iterator = adSchedule.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item != null && AdPreloadChecks.isStartReached(item, streamTime, streamDuration)) {
                item.removeStatusListener(statusListener)
                scheduledAdItemManager.removeAdBreak(item)
                iterator.remove()
            }
        }
    }

    /**
     * A non-progressive item waits until attach supplies a container that it matches.
     */
    private fun isReadyToPlay(item: ScheduledAdItem, streamTime: Double, streamDuration: Double?) =
        AdPreloadChecks.isStartReached(item, streamTime, streamDuration) &&
            (item.sourceType == AdSourceType.Progressive || item.matchesViewGroup(adContainer))

    /**
     * Only NOT_LOADED items are scheduled, so items that are already loading or loaded are not
     * requested again.
     */
    private fun loadDueItems(streamTime: Double, streamDuration: Double?) {
        adSchedule.forEach { adItem ->
            if (adItem.status == AdBreakState.NOT_LOADED &&
                AdPreloadChecks.isPreloadDue(adItem, streamTime, streamDuration)
            ) {
                adLoader.schedule(adItem)
            }
        }
    }

    private fun onTimeChanged(event: PlayerEvent.TimeChanged) {
        scope.launch {
            update(event.time, persistenceMode = true, playDueItems = true)
        }
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        // Passes the full duration as the stream time, so every item whose start is checked
        // against the end of the stream can be reached.
        update(timeService.duration, persistenceMode = true, playDueItems = true)
    }

    private fun onPlay(event: PlayerEvent.Play) {
        update(event.time, persistenceMode = true, playDueItems = true)
    }

    /**
     * Preloading always runs here, while playing happens only if playback is already active.
     */
    private fun onRenderFirstFrame(event: PlayerEvent.RenderFirstFrame) {
        update(
            streamTime = store.playbackState.time.value,
            persistenceMode = true,
            playDueItems = store.playbackState.state.value.isActive(),
        )
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        clearSchedule()
    }
}
