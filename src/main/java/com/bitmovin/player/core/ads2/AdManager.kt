/*
 * Coordinates ad playback for the player: it schedules ad items, lazily builds a dedicated ad
 * video player together with loaders, playback handlers and a scheduler, and forwards control
 * calls to them. Construction registers listeners for ad break and playback events and immediately
 * schedules any ads configured in the player config. Ad components exist only between
 * initializeAdPlayback and releaseAdPlayback, and the nullable player field is the marker of that
 * period. Components that need the ad view group are collected as observers and reattached
 * whenever the holder reports a new group. After dispose, every handler and control method does
 * nothing.
 */
package com.bitmovin.player.core.ads2

import android.content.Context
import android.view.ViewGroup
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.on
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.ImaVideoAdPlayer
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.ima.AdBreakMonitor
import com.bitmovin.player.core.ima.AdEventRelayProvider
import com.bitmovin.player.core.playback.PlaybackControls
import com.bitmovin.player.core.runtime.ComponentFactory
import com.bitmovin.player.core.runtime.TimelineFactory
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.TimeService
import kotlin.reflect.KClass

internal class AdManager(
    private val scopeProvider: ScopeProvider,
    private val context: Context,
    private val store: PlayerStateHolder,
    private val eventEmitter: EventEmitter2,
    private val playerConfig: PlayerConfig,
    private val adConfig: InternalAdConfig,
    private val timeService: TimeService,
    private val playbackService: PlaybackControls,
    private val adPlaybackEventSender: ImaAdEventListener,
    private val adViewGroupHolder: AdContainerHolder,
    private val scheduledAdItemManager: ScheduledAdItemManager,
    private val imaAdEventRelayProvider: AdEventRelayProvider,
    private val imaAdBreakTranslator: AdBreakMonitor,
) : AdPlayer, ObserverHolder {

    /**
     * Components that are reattached to the new group when the view group changes; it is cleared
     * when ad playback is released.
     */
    override var observers: List<AdViewAttacher> = emptyList()

    private val playerFactory: ComponentFactory =
        TimelineFactory.create()

    /**
     * Non-null only while ad components exist, so isAdPlaybackActive reads it as the signal that
     * the lateinit fields below are set.
     */
    private var player: PlayerWrapper? = null

    /**
     * These lateinit fields are assigned in initializeAdPlayback before player, so reading them is
     * safe only behind an isAdPlaybackActive check.
     */
    private lateinit var adViewHandler: AdVideoRenderer
    private lateinit var adLoader: AdBreakScheduler
    private lateinit var adPlayer: AdBreakPlayback
    private lateinit var adScheduler: AdBreakRunner
    /**
     * Set once by dispose; afterwards the event handlers return early and isAdPlaybackActive
     * reports false.
     */
    private var destroyed: Boolean = false

    /**
     * Turns loader errors into AdError events; the ad item is null when no scheduled item
     * accompanies the error.
     */
    private val adPlayerListener: AdLoadListener = object : AdLoadListener {
        override fun onAdEvent(
            scheduledAdItem: ScheduledAdItem?,
            errorCode: Int,
            message: String?,
            config: AdConfig?
        ) {
            eventEmitter.emit(PlayerEvent.AdError(scheduledAdItem?.adItem, errorCode, message, config))
        }
    }

    init {
        adViewGroupHolder.listener = ::notifyObservers
        eventEmitter.on(::onAdBreakStarted)
        eventEmitter.on(::onAdBreakFinished)
        eventEmitter.on(::onPlaybackFinished)

        // Runs last so that listeners are in place before the configured ads start.
        scheduleConfiguredAds()
    }

    override fun getCurrentTime(): Double =
        player?.currentTime ?: 0.0

    /**
     * Reports -1.0, not 0.0, when no ad player exists, unlike getCurrentTime.
     */
    override fun getDuration(): Double =
        player?.duration ?: -1.0

    override fun isLoaded(): Boolean =
        isAdPlaybackActive() && adScheduler.isActive

    override fun isAd(): Boolean =
        isAdPlaybackActive() && adPlayer.isAd()

    override fun isPaused(): Boolean =
        player?.isPaused ?: false

    override fun isPlaying(): Boolean =
        player?.isPlaying ?: false

    override fun mute() {
        player?.mute()
    }

    override fun pause() {
        if (!isAdPlaybackActive()) return
        adPlayer.pause()
    }

    override fun play() {
        if (!isAdPlaybackActive()) return
        adPlayer.play()
        // Resets the scheduler after playback is resumed.
        adScheduler.reset()
    }

    /**
     * Builds the ad components on first use, then registers the item and starts it.
     */
    override fun scheduleAd(adItem: AdItem) {
        initializeAdPlayback()
        adScheduler.start(createScheduledAdItem(adItem))
    }

    override fun setVolume(volume: Int) {
        player?.volume = volume
    }

    override fun skipAd() {
        if (!isAdPlaybackActive()) return
        adPlayer.skip()
    }

    override fun unmute() {
        player?.unmute()
    }

    /**
     * One loader per source type: progressive items use the state machine, and IMA items use the
     * IMA loader, which is also an observer of the view group.
     */
    private fun createAdLoaders(player: PlayerWrapper): Map<AdSourceType, AdBreakScheduler> {
        val scheduledAdLoader = createAdStateMachine()
        val imaAdLoader = createAdManager(
            context,
            store,
            eventEmitter,
            adConfig,
            timeService,
            ImaVideoAdPlayer(player),
            playerFactory,
            adViewGroupHolder.viewGroup,
            imaAdEventRelayProvider
        ).also { addObserver(it) }
        return mapOf(
            AdSourceType.Progressive to scheduledAdLoader,
            AdSourceType.Ima to imaAdLoader
        )
    }

    /**
     * Mirrors createAdLoaders, keyed by the same source types, so the managers can route an item
     * to matching loader and player.
     */
    private fun createAdPlayers(player: PlayerWrapper): Map<AdSourceType, AdBreakPlayback> {
        val progressiveAdPlayer = createProgressiveAdPlayer(
            player,
            store,
            scopeProvider,
            eventEmitter,
            timeService,
            playbackService,
            scheduledAdItemManager,
            playerFactory.createMainHandler()
        )
        val imaAdPlayer = createImaAdPlayer(
            player,
            store,
            scopeProvider,
            eventEmitter,
            playerConfig,
            adConfig,
            timeService,
            playbackService,
            scheduledAdItemManager,
            imaAdEventRelayProvider
        ).also { addObserver(it) }
        return mapOf(
            AdSourceType.Progressive to progressiveAdPlayer,
            AdSourceType.Ima to imaAdPlayer
        )
    }

    /**
     * The item is registered with the manager before the translator starts monitoring it.
     */
    private fun createScheduledAdItem(item: AdItem): ScheduledAdItem {
        return scheduledAdItemManager
            .scheduleItem(item)
            .also(imaAdBreakTranslator::startMonitoring)
    }

    /**
     * Does nothing if components already exist, so repeated scheduling shares one ad player.
     */
    private fun initializeAdPlayback() {
        if (isAdPlaybackActive()) return

        val adPlayer = playerFactory.createVideoAdPlayer(
            context,
            TweaksConfig(
                preferSoftwareDecodingForAds = playerConfig.tweaksConfig.preferSoftwareDecodingForAds
            )
        ).also {
            // The new ad player copies the content's current volume and mute state, so ads start
            // at the level the user set.
            it.volume = store.state.volume.value.value

            if (store.state.volume.value.isMuted) {
                it.mute()
            }
        }

        adViewHandler = playerFactory.createAdContainer(context, adPlayer, adViewGroupHolder.viewGroup)
            .also { addObserver(it) }

        adLoader = AdLoaderManager(createAdLoaders(adPlayer), eventEmitter).also {
            it.setListener(adPlayerListener)
        }

        this.adPlayer = AdPlayerManager(createAdPlayers(adPlayer), eventEmitter)
        adScheduler = playerFactory.createAdManager(
            store,
            eventEmitter,
            scopeProvider,
            playerConfig,
            timeService,
            adLoader,
            this.adPlayer,
            adViewGroupHolder.viewGroup,
            scheduledAdItemManager
        ).also {
            addObserver(it)
        }

        adPlayer.addVideoAdPlayerCallback(adPlaybackEventSender)
        eventEmitter.emit(PlayerEvent.Info("Initialize ad playback components"))
        // Assigned last: isAdPlaybackActive becomes true only once every lateinit field above
        // holds a value.
        player = adPlayer
    }

    /**
     * Releases loader, scheduler and playback before destroying the ad player, then disposes the
     * view and drops observers; afterwards a later scheduleAd builds everything anew.
     */
    private fun releaseAdPlayback() {
        if (!isAdPlaybackActive()) return

        adLoader.release()
        adScheduler.release()
        adPlayer.release()
        this.player?.destroy()
        this.player = null

        adViewHandler.dispose()
        observers = emptyList()
    }

    /**
     * An empty schedule returns early, so no ad player is created until scheduleAd is called.
     */
    private fun scheduleConfiguredAds() {
        val adItems =
            playerConfig.advertisingConfig.schedule.takeIf { it.isNotEmpty() } ?: return

        initializeAdPlayback()

        val scheduledAdItems: List<ScheduledAdItem> = adItems.map { createScheduledAdItem(it) }

        // Items start in the order given in the advertising config.
        scheduledAdItems.forEach {
            adScheduler.start(it)
        }
    }

    /**
     * Only the new group is used; each observer is attached to it, and a null group is passed on
     * as null.
     */
    fun notifyObservers(oldGroup: ViewGroup?, newGroup: ViewGroup?) {
        observers.forEach { it.attach(newGroup) }
    }

    /**
     * Listeners are detached before components are released, so no handler runs against
     * half-released state.
     */
    override fun dispose() {
        adViewGroupHolder.listener = null
        eventEmitter.off(::onAdBreakStarted)
        eventEmitter.off(::onAdBreakFinished)
        eventEmitter.off(::onPlaybackFinished)
        eventEmitter.setFilter(AdBreakStartedEventFilter)

        releaseAdPlayback()
        scheduledAdItemManager.dispose()
        imaAdEventRelayProvider.dispose()
        imaAdBreakTranslator.dispose()
        destroyed = true
    }

    private fun onAdBreakStarted(event: PlayerEvent.AdBreakStarted) {
        if (this.destroyed) return

        eventEmitter.addFilter(AdBreakStartedEventFilter)
    }

    /**
     * Unloads the ad player once a break ends, keeping it for the next break instead of destroying
     * it.
     */
    private fun onAdBreakFinished(event: PlayerEvent.AdBreakFinished) {
        if (this.destroyed) return

        player?.unload()
        eventEmitter.setFilter(AdBreakStartedEventFilter)
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        if (this.destroyed) return
        val isCastConnecting = store.state.connectionState.value.isConnectedOrConnecting()
        val shouldDiscardAds = playerConfig.tweaksConfig.discardAdsWhileCasting
        // Example: cast connecting with discardAdsWhileCasting false skips the content-complete
        // notice; with it true, the notice is sent as usual.
        val isContentCompletedWhileCastConnecting = isCastConnecting && !shouldDiscardAds
        if (isContentCompletedWhileCastConnecting) {
            return
        }

        player?.notifyContentComplete()
    }

    /**
     * False after dispose even if player was never cleared.
     */
    private fun isAdPlaybackActive() = !destroyed && player != null

    private object OffPlaybackEventFilter : (KClass<*>) -> Boolean {
        override fun invoke(eventClass: KClass<*>): Boolean {
            return eventClass.shouldIgnoreEvent
        }
    }

    private object AdBreakFinishedEventFilter : (KClass<*>) -> Boolean {
        override fun invoke(eventClass: KClass<*>): Boolean {
            return eventClass.shouldIgnoreEvent
        }
    }

    private object AdBreakStartedEventFilter : (KClass<*>) -> Boolean {
        override fun invoke(eventClass: KClass<*>): Boolean {
            return eventClass.shouldIgnoreEvent
        }
    }
}
