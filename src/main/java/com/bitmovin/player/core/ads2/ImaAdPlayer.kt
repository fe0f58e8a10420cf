/*
 * Coordinates playback of scheduled IMA ad items on top of the content player. Items arrive
 * through playBreak, wait in a FIFO queue, and are taken one at a time by playNextAd. Items that
 * are still loading get a status listener, which continues the flow once they load or fail. For
 * each loaded item, its IMA event and error flows are collected in a main-thread coroutine scope
 * and turned into player ad events. Flags such as contentPaused, adPending, resumeAllowed and
 * playbackFinished carry state between those callbacks and finishAdBreak. When a cast connection
 * starts, the running ad is discarded, and release cancels the scope and removes the current and
 * queued items from the manager.
 */
package com.bitmovin.player.core.ads2

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.ima.ImaUiType
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.on
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.ima.AdEventRelayProvider
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.playback.PlaybackControls
import com.bitmovin.player.core.state.PlaybackStateCollector
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.TimeService
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.Ad as ImaAd
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.LinkedBlockingQueue

internal class ImaAdPlayer(
    private val adPlayer: PlayerWrapper,
    private val store: PlayerStateHolder,
    private val scopeProvider: ScopeProvider,
    private val eventEmitter: EventEmitter2,
    private val playerConfig: PlayerConfig,
    private val adConfig: InternalAdConfig,
    private val timeService: TimeService,
    private val playbackService: PlaybackControls,
    private val eventSender: AdEventSender,
    private val scheduledAdItemManager: ScheduledAdItemManager,
    private val adEventRelayProvider: AdEventRelayProvider,
) : AdBreakPlayback, AdContainerTarget {
    /**
     * Every collector runs in this scope: connection state and each item's event and error flows.
     * Cancelling it in release stops them all together.
     */
    private val mainScope = scopeProvider.createMainScope("ImaPlayer")
    /**
     * Used only to post the ads manager start to the main looper in startAdPlayback.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Only the head is polled, and only while currentAd is null, so at most one item is handled at
     * a time.
     */
    private val adQueue = LinkedBlockingQueue<ScheduledAdItem>()
    /**
     * Set by CONTENT_PAUSE_REQUESTED or markContentPaused and cleared in finishAdBreak, so a
     * break-finished event is sent at most once per pause.
     */
    private var contentPaused = false
    /**
     * Set in checkAdCuePoints when a reached cue point belongs to an unplayed item. It keeps isAd
     * true until AD_BREAK_READY or AD_BREAK_FETCH_ERROR clears it.
     */
    private var adPending = false
    private var released = false

    // the scheduled ad item that is currently being handled
    private var currentAd: ScheduledAdItem? = null
    /**
     * Notified from startAdPlayback just before the ads manager is started.
     */
    private var adBreakCallback: AdBreakListener? = null
    /**
     * Follows STARTED, RESUMED and PAUSED, and decides which way a tap toggles playback.
     */
    private var adPlaying = false
    /**
     * Cleared by discardAdIfCasting, so the next finishAdBreak neither advances the queue nor
     * restores content state; that call then sets it back to true.
     */
    private var resumeAllowed = true
    /**
     * Set on PlaybackFinished and cleared on Play; while true, restoreContentState emits nothing.
     */
    private var playbackFinished = false

    init {
        registerPlayerEvents()

        mainScope.launch {
            // Only Connecting and Connected lead to a discard; every other state is ignored.
            store.state.connectionState.flow.collect {
                when (it) {
                    ConnectionState.Connecting,
                    ConnectionState.Connected,
                    -> {
                        discardAdIfCasting()
                    }
                    else -> {}
                }
            }
        }
    }

    fun setAdBreakCallback(callback: AdBreakListener) {
        adBreakCallback = callback
    }

    fun markContentPaused() {
        contentPaused = true
    }

    /**
     * True while an item is current, queued, or pending after a reached cue point. Callers use it
     * after a break or a status change to decide whether to restore content state.
     */
    override fun isAd(): Boolean {
            return adPending || currentAd != null || adQueue.isNotEmpty()
        }

    override fun pause() {
        currentAd?.adsManager?.pause()
    }

    override fun play() {
        currentAd?.adsManager?.resume()
    }

    /**
     * The released flag is set first so that events still delivered to the collectors skip
     * onAdEvent and onAdError. Then listeners and the scope are torn down, and the current item
     * and every queued item are removed from the manager.
     */
    override fun release() {
        released = true
        unregisterEventListeners()
        mainScope.cancel()
        currentAd
            ?.let { scheduledAdItemManager.removeAdBreak(it) }
        flushQueuedAds()
    }

    /**
     * Does nothing when there is no current item or it has no ads manager.
     */
    override fun skip() {
        currentAd?.adsManager?.let {
            it.skip()
            // a skipped linear ad is cleared right away
            if (currentAd?.ad?.isLinear == true) {
                currentAd?.ad = null
            }
        }
    }

    private fun registerPlayerEvents() {
        eventEmitter.on<PlayerEvent.Play>(::onPlay)
        eventEmitter.on<PlayerEvent.PlaybackFinished>(::onPlaybackFinished)
    }

    private fun unregisterEventListeners() {
        eventEmitter.off(::onPlay)
        eventEmitter.off(::onPlaybackFinished)
    }

    private fun isCasting() =
        store.state.connectionState.value.isConnectedOrConnecting()

    /**
     * Passes removeContentPeriod = false, whereas restoreContentState calls emitState with its
     * defaults.
     */
    private fun suspendContentState() =
        PlaybackStateCollector.emitState(store, eventEmitter, removeContentPeriod = false)

    private fun restoreContentState() {
        if (playbackFinished) {
            return
        }

        PlaybackStateCollector.emitState(store, eventEmitter)
    }

    private fun playNextAd() {
        // This guard makes calls from Play, finishAdBreak, AD_BREAK_READY and the status listener
        // safe: none of them can start a second item while one is current.
        if (currentAd != null || adQueue.peek() == null) {
            return
        }

        adQueue.poll()?.also { nextAd ->
            currentAd = nextAd
            // Each dequeued item is discarded and the method recurses. With three queued items
            // while casting, all three are discarded and currentAd ends as null.
            if (isCasting() && playerConfig.tweaksConfig.discardAdsWhileCasting) {
                discardCurrentAd()
                currentAd = null
                playNextAd()
            } else {
                when (nextAd.status) {
                    AdItemState.LOADED -> {
                        // A loaded item with cue points that is not flagged isLoaded is not
                        // suspended here, because checkAdCuePoints may still drop it.
                        if (nextAd.hasNoCuePoints || nextAd.isLoaded) {
                            suspendContentState()
                        }
                        completeCurrentAd()
                    }
                    AdItemState.NOT_LOADED,
                    AdItemState.LOADING,
                    -> {
                        // The item stays current while it loads, so isAd stays true and the
                        // content state is suspended until adItemListener reacts.
                        nextAd.addStatusListener(adItemListener)
                        suspendContentState()
                    }
                    AdItemState.ERROR,
                    AdItemState.DESTROYED,
                    -> {
                        // Failed or destroyed items are skipped and the next queued item is tried.
                        currentAd = null
                        playNextAd()
                    }
                    else -> {
                        // For any other status the item stays current, which blocks the queue
                        // until something clears currentAd.
                        val message = "playNextAd: The ad's current status is not explicitly handled: ${nextAd.status}"
                        InternalLogger.debug(message)
                        getLogger().warn(message)
                    }
                }
            }
        }
    }

    /**
     * Drains the whole queue and removes each item from the manager; release is its only caller.
     */
    private fun flushQueuedAds() {
        while (adQueue.peek() != null) {
            adQueue.poll()
                ?.let { scheduledAdItemManager.removeAdBreak(it) }
        }
    }

    /**
     * Works on currentAd rather than a passed item, and does nothing once currentAd is null.
     */
    private fun completeCurrentAd() {
        currentAd?.also { ad ->
            // If an ad has no cue points we can start it eagerly without any additional checks
            if (ad.hasNoCuePoints) {
                startAdPlaybackForCurrent(ad)
            } else {
                // If the ad has cue points we need to check if it needs to start right away
                checkAdCuePoints(ad)
            }
        }
    }

    /**
     * Discards the current ad if it was loaded for a different [ViewGroup].
     */
    override fun attach(group: ViewGroup) {
        // Returns early when nothing is current or the current item belongs to the same group;
        // otherwise it falls through to the discard.
        currentAd?.also { ad ->
            if (ad.matchesViewGroup(group)) {
                // Re-attached to the same view group, everything is fine.
                return
            }
        } ?: run {
            // No playing ad, nothing to do.
            return
        }

        // discardCurrentAd leaves currentAd assigned, so the item is still reported by isAd after
        // this warning.
        currentAd?.let {
            discardCurrentAd()
            val adDiscardedMessage = "Discarding current ad because the ad view group " +
                "changed since the ad was loaded."
            eventEmitter.emit(
                PlayerEvent.Warning(PlayerWarningCode.AdDiscarded, adDiscardedMessage),
            )
        }
    }

    /**
     * An item without cue points has its whole manager destroyed, while one with cue points drops
     * only the current break. Nothing is logged or emitted when there is no manager.
     */
    private fun discardCurrentAd() {
        currentAd?.also {
            it.adsManager?.also { manager ->
                if (it.hasNoCuePoints) {
                    manager.destroy()
                } else {
                    manager.discardAdBreak()
                }
                if (it.ad?.isLinear == true) {
                    it.ad = null
                }
                val eventInfo = "${"The IMA ad break ${it.adItem} was discarded."}"
                getLogger().info(eventInfo)
                eventEmitter.emit(PlayerEvent.Info(eventInfo))
            }
        }
    }

    private fun discardAdIfCasting() {
        // Returning here without an ads manager leaves resumeAllowed untouched, so connecting with
        // no ad does not block a later resume.
        if (currentAd?.adsManager == null) {
            return
        }
        // Stop any resume during a content resume request caused by discarding the ad
        resumeAllowed = false
        discardCurrentAd()
        val message =
            "Discarding current ad because a cast session is started. " +
                "Ad playback is not supported during casting."
        eventEmitter.emit(
            PlayerEvent.Warning(PlayerWarningCode.AdDiscarded, message),
        )
    }

    /**
     * Takes the same path as an IMA CONTENT_RESUME_REQUESTED event.
     */
    fun onContentResumeRequested() {
        finishAdBreak()
    }

    private fun startAdPlaybackForCurrent(current: ScheduledAdItem) {
        startAdPlayback(current)
    }

    // convert from AdErrorEvent to PlayerEvent.AdError
    private fun onAdError(
        current: ScheduledAdItem,
        event: AdErrorEvent,
    ) {
        val adItem = current.adItem
        val error = event.error
        // The item's adBreak is passed as the event's config, together with the IMA error code
        // number and message.
        eventSender.onAdError(createAdError(adItem, error, current.adBreak))
    }

    @Suppress("ReturnCount", "NestedBlockDepth")
    private fun checkAdCuePoints(current: ScheduledAdItem) {
        // An item flagged isLoaded has the flag cleared and starts at once, without any cue point
        // check.
        if (current.isLoaded) {
            current.resetLoaded()
            startAdPlayback(current)
        } else {
            val playheadTimeInSeconds = store.playbackState.time.value
            // A duration of exactly 1.0 is treated as 0.0; the result is the position given to
            // negative cue points.
            val duration = timeService.duration.takeIf { it != 1.0 } ?: 0.0
            val adCuePoints = current.adsManager?.adCuePoints
            adCuePoints?.let {
                for (adCuePoint in it) {
                    var handledAdCuePoint = adCuePoint
                    // For example, with cue points [10, -1], duration 120 and playhead 5, the -1
                    // maps to 120 and nothing matches, so the item is dropped below. With playhead
                    // 15, the 10 matches.
                    if (adCuePoint < 0) {
                        handledAdCuePoint = duration.toFloat()
                    }
                    if (handledAdCuePoint <= playheadTimeInSeconds) {
                        // The item is not re-queued here. A pending item comes back through
                        // AD_BREAK_READY, which enqueues it, and resetPlayed runs whether or not
                        // it was played.
                        adPending = !current.isPlayed
                        current.resetPlayed()
                        currentAd = null
                        return
                    }
                }
            }
            // Reached when no cue point is at or before the playhead, or when there is no manager.
            // The item is dropped and the next one is tried.
            currentAd = null
            playNextAd()
        }
    }

    // Convert from AdEvent to PlayerEvent.Ad*
    private fun onAdEvent(
        ad: ScheduledAdItem,
        event: AdEvent,
    ) {
        InternalLogger.debug("AdEvent: $ad; ${event.type}")

        // Most reporting uses currentAd, while enqueueing, tap toggling and removal use the item
        // the event belongs to.
        when (event.type) {
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                sendAdBreakStart()
                // contentPaused is set only after the break start has been sent.
                contentPaused = true
            }
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                finishAdBreak()
            }
            AdEvent.AdEventType.AD_BREAK_READY -> {
                // The item is queued again; playNextAd picks it up only if nothing is current.
                adPending = false
                enqueueAd(ad)
                playNextAd()
            }
            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                adPending = false
                finishAdBreak()
            }
            AdEvent.AdEventType.STARTED -> {
                adPlaying = true
                // event.ad is used here without a null check.
                val imaAd = event.ad
                updateAdMetadata(event)

                applyImaUiSettings(imaAd)
                eventSender.decrementFallbackAdStarted(imaAd.duration, imaAd.skipTimeOffset, currentAd)
            }
            AdEvent.AdEventType.COMPLETED -> {
                eventSender.onAdFinished(currentAd)
                // Clear the current ad after reporting it
                currentAd?.ad = null
            }
            AdEvent.AdEventType.SKIPPED -> {
                eventSender.onAdSkipped(currentAd)
                // Clear the current ad after reporting it
                currentAd?.ad = null
            }
            AdEvent.AdEventType.CLICKED -> {
                // The URL comes from metadata built on STARTED, and is null once COMPLETED or
                // SKIPPED has cleared it.
                eventSender.onAdClicked(currentAd?.ad?.clickThroughUrl)
            }
            AdEvent.AdEventType.TAPPED -> {
                toggleAdPlayback(ad)
            }
            AdEvent.AdEventType.RESUMED -> {
                adPlaying = true
            }
            AdEvent.AdEventType.PAUSED -> {
                adPlaying = false
            }
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                // Removes the item from the manager but leaves currentAd and the queue unchanged.
                scheduledAdItemManager.removeAdBreak(ad)
            }
            AdEvent.AdEventType.MIDPOINT -> {
                eventSender.onAdQuartile(AdQuartile.MidPoint)
            }
            AdEvent.AdEventType.FIRST_QUARTILE -> {
                eventSender.onAdQuartile(AdQuartile.FirstQuartile)
            }
            AdEvent.AdEventType.THIRD_QUARTILE -> {
                eventSender.onAdQuartile(AdQuartile.ThirdQuartile)
            }
            else ->
                Unit
        }
    }

    /**
     * A missing IMA ad sets the item's metadata to null. Warnings from buildAd are emitted as
     * AdvertisingGeneral warnings.
     */
    private fun updateAdMetadata(event: AdEvent) {
        val config = currentAd?.sourceConfig
        val ad =
            event.ad?.let { imaAd ->
                buildAd(imaAd, config) { warning ->
                    eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.AdvertisingGeneral, warning))
                }
            }
        currentAd?.ad = ad
    }

    private fun sendAdBreakStart() {
        eventSender.onAdBreakStarted(currentAd?.adBreak)
    }

    private fun finishAdBreak() {
        // The order matters. The content replacement runs while currentAd is still set, and
        // adBreak is captured before it is nulled. currentAd is cleared so that playNextAd can
        // dequeue again.
        currentAd?.apply {
            applyReplaceContent(store, timeService, playbackService) {
                eventEmitter.emit(PlayerEvent.Info("Applied ad content duration replacement."))
            }
        }

        val adBreak = currentAd?.adBreak

        // clear adBreak
        currentAd?.adBreak = null
        currentAd = null

        if (contentPaused) {
            contentPaused = false
            eventSender.onAdBreakFinished(adBreak)
        }
        adPlayer.notifyPlaybackReset()

        if (resumeAllowed) {
            playNextAd()
            // Content state is restored only when no item is current, queued or pending after
            // advancing.
            if (!isAd()) {
                restoreContentState()
            }
        } else {
            val resumePreventedMessage = "Resume after ad was prevented."
            getLogger().info(resumePreventedMessage)
            InternalLogger.debug(resumePreventedMessage)
            resumeAllowed = true
        }
    }

    private fun applyImaUiSettings(ad: ImaAd) {
        val config = adConfig.imaConfig
        val isUiDisabled =
            when (config.preferredUiType) {
                ImaUiType.Disabled -> ad.isUiDisabled
                ImaUiType.Ima -> true
            }

        // The elements are compared as sets, so preferred [A, B] against an ad's [B, A] counts as
        // applied; a null preference also counts as applied.
        val areUiElementsApplied = config.preferredUiElements?.run {
            this
                .map { it.toUiElement() }
                .toSet() == ad.uiElements.toSet()
        } ?: true

        val isUiDisabledMessage = "It is not possible to disable the IMA UI for the current Ad, but the " +
            "player was configured to disabling it if possible."

        if (!isUiDisabled) {
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.DisablingImaUiFailed,
                    isUiDisabledMessage,
                ),
            )
        }

        if (!areUiElementsApplied) {
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.ApplyingImaUiElementPreferenceFailed,
                    "It is not possible to apply the preferred IMA UI elements.",
                ),
            )
        }
    }

    private fun createAdError(
        item: AdItem,
        error: AdError,
        config: AdConfig?,
    ): PlayerEvent.AdError {
        return PlayerEvent.AdError(item, error.errorCodeNumber, error.message, config)
    }

    private fun toggleAdPlayback(current: ScheduledAdItem) {
        val manager = current.adsManager
        if (adPlaying) {
            manager?.pause()
        } else {
            manager?.resume()
        }
        // The flag flips even when the manager is null.
        adPlaying = !adPlaying
    }

    private fun enqueueAd(ad: ScheduledAdItem): Boolean {
        return adQueue.add(ad)
    }

    private fun onPlay(event: PlayerEvent.Play) {
        // While casting, Play does not clear playbackFinished and does not advance the queue.
        if (store.state.connectionState.value.isConnectedOrConnecting()) {
            return
        }
        playbackFinished = false
        this.playNextAd()
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        if (store.state.connectionState.value.isConnectedOrConnecting()) {
            return
        }
        // Setting the flag before playNextAd means restoreContentState emits nothing after content
        // has ended.
        playbackFinished = true
        this.playNextAd()
    }

    private fun setupListenerForAd(ad: ScheduledAdItem) {
        // Both flows are collected in mainScope, and the released check drops values delivered
        // after release.
        val relay = adEventRelayProvider.getSession(ad.adItem)
        mainScope.launch {
            relay.adEventFlow.collect { event ->
                if (!released) {
                    onAdEvent(ad, event)
                }
            }
        }
        mainScope.launch {
            relay.adErrorFlow.collect { error ->
                if (!released) {
                    onAdError(ad, error)
                }
            }
        }
    }

    override fun playBreak(scheduledAdItem: ScheduledAdItem) {
        // Failed or destroyed items are neither queued nor listened to. Loaded items get their
        // flow listeners now; the others get them from adItemListener once they load.
        if (AdItemStatusUtil.isErrorOrDestroyed(scheduledAdItem.status)) {
            InternalLogger.debug("ad is not played because it has an error or is already destroyed: $scheduledAdItem")
            return
        }

        if (scheduledAdItem.status == AdItemState.LOADED) {
            setupListenerForAd(scheduledAdItem)
        }

        enqueueAd(scheduledAdItem)
        playNextAd()
    }

    /**
     * One shared instance is registered on each item that playNextAd finds still loading. It
     * unregisters itself on LOADED, ERROR or DESTROYED.
     */
    private val adItemListener = object : AdStateListener {
        override fun onStateChanged(scheduledAdItem: ScheduledAdItem, adItemStatus: AdItemState) {
            if (adItemStatus == AdItemState.LOADED) {
                scheduledAdItem.removeStatusListener(this)

                setupListenerForAd(scheduledAdItem)
                // This completes whichever item is current, not necessarily scheduledAdItem.
                completeCurrentAd()
                if (!isAd()) {
                    restoreContentState()
                }
            } else if (AdItemStatusUtil.isErrorOrDestroyed(adItemStatus)) {
                scheduledAdItem.removeStatusListener(this)
                currentAd = null
                playNextAd()
                if (!isAd()) {
                    restoreContentState()
                }
            }
        }
    }

    private fun startAdPlayback(current: ScheduledAdItem) {
        val manager = current.adsManager ?: return

        // The callback's onAdBreakFinished is called with the item just before its manager starts.
        // Without an ads manager neither happens.
        adBreakCallback?.onAdBreakFinished(current)

        ThreadingUtil.runOnMainThread(mainHandler) {
            manager.start()
        }
    }
}
