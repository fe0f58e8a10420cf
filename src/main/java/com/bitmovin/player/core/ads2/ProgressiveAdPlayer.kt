/*
 * Plays scheduled ads one at a time through a separate player wrapper. Each item is queued and
 * started once its status reaches LOADED. That start comes either from playNextAd or from the
 * status listener; both restore content without events and post the ad URL load to the main
 * handler. Source-load, playback-finished and error listeners are attached per ad. Stopping an ad
 * applies content replacement, finishes its break, releases the item, then starts the next queued
 * ad or restores content with events. A collector on the connection state discards the active ad
 * when casting connects.
 */
package com.bitmovin.player.core.ads2

import android.os.Handler
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback.PlaybackControls
import com.bitmovin.player.core.state.PlaybackStateCollector
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.TimeService
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Queue
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue

internal class ProgressiveAdPlayer(
    private val adPlayer: PlayerWrapper,
    private val mainHandler: Handler,
    private val store: PlayerStateHolder,
    scopeProvider: ScopeProvider,
    private val timeService: TimeService,
    private val playbackService: PlaybackControls,
    private val eventSender: AdBreakPlaybackHandler,
    private val eventEmitter: EventEmitter2,
    private val scheduledAdItemManager: ScheduledAdItemManager,
) : AdBreakPlayback {
    /**
     * Holds pending items in arrival order; playNextAd polls it only while currentAd is null.
     */
    private val adQueue: Queue<ScheduledAdItem> = LinkedBlockingQueue()

    /**
     * A non-null value blocks further dequeuing, even for an item that is still loading.
     */
    private var currentAd: ScheduledAdItem? = null

    /**
     * Cancelled in release, which also stops the connection-state collector launched in init.
     */
    private val scope = scopeProvider.createMainScope("ProgressiveAdPlayer")

    /**
     * Becomes true once addPlaceholderBreak gives the current item an ad, which happens on the ad
     * player's source load. A queued or loading item alone does not make this true.
     */
    override fun isAd(): Boolean {
        return currentAd?.ad != null
    }

    override fun pause() {
        if (!isAd()) return

        adPlayer.pauseAd(mainHandler)
    }

    override fun play() {
        if (!isAd()) return

        adPlayer.playAd(mainHandler)
    }

    override fun release() {
        scope.cancel()
    }

    /**
     * Pauses the ad player first, then stopCurrentAd finishes the break and moves on to the next
     * queued ad or back to content.
     */
    override fun skip() {
        if (!isAd()) return

        adPlayer.pauseAd(mainHandler)

        stopCurrentAd()
    }

    /**
     * Errored or destroyed items are dropped. Others are queued and started at once if no ad is
     * active.
     */
    override fun playBreak(scheduledAdItem: ScheduledAdItem) {
        if (scheduledAdItem.status.isErrorOrDestroyed) {
            InternalLogger.debug("ad is not played because it has an error or is already destroyed: $scheduledAdItem")
            return
        }
        enqueueAd(scheduledAdItem)
        playNextAd()
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        if (!isAd()) return

        stopCurrentAd()
    }

    /**
     * The ad player's source load is the point where the ad becomes active.
     */
    private fun onSourceLoad(sourceLoadEvent: SourceEvent.Load) {
        finishAdSession()
    }

    /**
     * Kept in a field so the same instance can later be removed from the item's HashSet; a fresh
     * lambda would not match it.
     */
    private val statusListener = AdStateListener { scheduledAdItem: ScheduledAdItem, _: AdItemState ->
        onAdStatusChanged(scheduledAdItem)
    }

    /**
     * Restores the content without emitting playback events.
     */
    private fun restoreContentWithoutEvents() {
        PlaybackStateCollector.restore(store, eventEmitter, emitEvents = false)
    }

    /**
     * Restores the content and emits playback events.
     */
    private fun restoreContent() {
        PlaybackStateCollector.restore(store, eventEmitter)
    }

    /**
     * Plays the next ad in the queue if no ad is currently active.
     */
    private fun playNextAd() {
        // Enforces one ad at a time. Queued items wait until stopCurrentAd or an error path clears
        // currentAd.
        if (currentAd != null) return

        val next = adQueue.poll()

        if (next == null) {
            return
        }

        when (next.status) {
            // The Ad needs to be loaded.
            AdItemState.NOT_LOADED,
            AdItemState.LOADING,
            -> {
                // Playback waits for onAdStatusChanged to observe LOADED.
                next.addStatusListener(statusListener)
            }

            // The Ad is already loaded and ready to play, restore the content and start the Ad
            AdItemState.LOADED -> {
                next.addStatusListener(statusListener)
                restoreContentWithoutEvents()
                // Play the Ad
                startAdOnMain(adPlayer, next)
            }
            // If ad item  is in an error state or destroyed, continue to next ad
            AdItemState.ERROR, AdItemState.DESTROYED -> {
                // Recurses past any run of failed items. The return keeps this frame from
                // overwriting the currentAd that the recursive call already set.
                next.removeStatusListener(statusListener)
                playNextAd()
                return
            }
            else -> {}
        }
        // Also reached for NOT_LOADED and LOADING items, so an item that is not yet loaded already
        // holds the slot.
        currentAd = next
    }

    private fun clearAdMetadata() {
        currentAd?.let {
            it.ad = null
            it.adBreak = null
        }
    }

    /**
     * The placeholder ad and break are set before the item is passed to startAdBreak. onSourceLoad
     * is detached so that a later load on the ad player does not repeat this.
     */
    private fun finishAdSession() {
        addPlaceholderBreak()
        adPlayer.off(::onSourceLoad)
        adPlayer.playAd(mainHandler)
        currentAd?.let(eventSender::startAdBreak)
    }

    /**
     * Detaches the listeners attached for the item, clears its ad and break, and removes the break
     * from the manager. It then frees the slot for playNextAd.
     */
    private fun releaseCurrentAd() {
        currentAd?.let {
            it.removeStatusListener(statusListener)
            adPlayer.off(it.errorForwarder)
            adPlayer.off(::onPlaybackFinished)
            adPlayer.off(::onSourceLoad)
            it.clearErrorListeners()
            clearAdMetadata()
            scheduledAdItemManager.removeAdBreak(it)
            currentAd = null
        }
    }

    private fun discardAdForCast() {
        if (!isAd()) {
            return
        }
        adPlayer.pauseAd(mainHandler)
        eventEmitter.emit(
            event = PlayerEvent.Warning(
                code = PlayerWarningCode.AdDiscarded,
                message = "Discarding current ad because a cast session is started. " +
                        "Ad playback is not supported during casting.",
            ),
        )
        // With restore = false, no queued ad is started and content is not restored while casting.
        stopCurrentAd(restore = false)
    }

    // Creates a placeholder ad and ad break for the current item
    private fun addPlaceholderBreak() {
        currentAd?.let { item ->

            val placeholderInterstitialId = UUID.randomUUID().toString()

            // The ad player's duration becomes the placeholder ad's duration, so a 30 s clip
            // yields a 30 s linear ad.
            val adInsertionTime = adPlayer.duration
            val adItemId = item.getAdTag()

            val placeHolderAd = DefaultLinearAd(
                duration = adInsertionTime,
                id = placeholderInterstitialId,
                mediaFileUrl = adItemId,
            )

            // The ad is set before adBreak, so the ad setter finds no break and does not call
            // addAd. The break receives the ad through its ads list instead.
            item.ad = placeHolderAd

            // The schedule time resolves the item's position against the content duration. For
            // example, "25%" of 600 s gives 150; a position that resolves to null gives 0.
            item.adBreak = DefaultAdBreak(
                id = placeholderInterstitialId,
                scheduleTime = item.resolveDurationValue(timeService.duration),
                ads = listOf(placeHolderAd),
                replaceContentDuration = item.adConfig?.replaceContentDuration,
            )
        }
    }

    /**
     * LOADED starts the ad in the same way as playNextAd does for already-loaded items. An error
     * or destroy releases the current ad and tries the next one.
     */
    private fun onAdStatusChanged(adItem: ScheduledAdItem) {
        val status = adItem.status
        when {
            status == AdItemState.LOADED -> {
                restoreContentWithoutEvents()
                startAdOnMain(adPlayer, adItem)
            }
            status.isErrorOrDestroyed -> {
                releaseCurrentAd()
                playNextAd()
                // Only restore when no more ads are waiting to be played
                if (!isAd()) {
                    restoreContent()
                }
            }
            else -> {}
        }
    }

    /**
     * Detaches the playback listeners and applies any content-duration replacement. It then
     * reports the break finished, releases the item and resets the ad player's playback state.
     */
    private fun stopCurrentAd(restore: Boolean = true) {
        val item = currentAd ?: return

        adPlayer.off(item.errorForwarder)
        adPlayer.off(::onPlaybackFinished)

        item.applyReplaceContent(store, timeService, playbackService) {
            eventEmitter.emit(
                event = PlayerEvent.Info(message = "Applied ad content duration replacement."),
            )
        }
        // Runs before releaseCurrentAd, while the item still holds its ad and break.
        eventSender.finishAdBreak(item)
        releaseCurrentAd()
        adPlayer.notifyPlaybackReset()

        if (restore) {
            playNextAd()
            // Only restore when no more ads are waiting to be played
            if (!isAd()) {
                restoreContent()
            }
        }
    }

    private fun enqueueAd(adItem: ScheduledAdItem) {
        adQueue.add(adItem)
    }

    /**
     * Posting defers listener attachment and loadUrl to the main handler instead of running them
     * inside the caller.
     */
    private fun startAdOnMain(mediaSourceWrapper: PlayerWrapper, adItem: ScheduledAdItem) {
        mainHandler.post { startAdPlayback(mediaSourceWrapper, adItem) }
    }

    private fun startAdPlayback(mediaSourceWrapper: PlayerWrapper, adItem: ScheduledAdItem) {
        // Source load leads to finishAdSession and playback end leads to stopCurrentAd. Both
        // listeners are removed in releaseCurrentAd.
        mediaSourceWrapper.on(SourceEvent.Load::class, ::onSourceLoad)
        mediaSourceWrapper.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        // Forward all Ad errors to be handled centrally
        mediaSourceWrapper.on(PlayerEvent.Error::class.java, adItem.errorForwarder)
        mediaSourceWrapper.loadUrl(adItem.getAdTag())
    }

    init {
        // Connecting or Connected discards any active ad; all other states are ignored.
        scope.launch {
            store.state.connectionState.flow.collect { state ->
                when (state) {
                    ConnectionState.Connecting, ConnectionState.Connected -> discardAdForCast()
                    else -> {}
                }
            }
        }
    }
}
