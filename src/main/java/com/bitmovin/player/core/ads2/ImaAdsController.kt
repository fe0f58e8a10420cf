/*
 * Loads IMA ads for scheduled ad items. schedule builds an ads request that carries an
 * AdBreakEntry as its context and creates a separate AdsLoader, which is kept in a map keyed by
 * that entry. The shared loaded and error listeners use the context to find the item. The loaded
 * listener initialises the AdsManager, attaches the manifest and marks the item LOADED. The error
 * listener reports to the AdLoadListener. Either path then releases the loader, and release does
 * the same for every request still pending.
 */
package com.bitmovin.player.core.ads2

import android.content.Context
import android.view.ViewGroup
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.ima.AdEventRelayProvider
import com.bitmovin.player.core.runtime.ComponentFactory
import com.bitmovin.player.core.runtime.doubleToMillis
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.TimeService
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

internal class ImaAdsController(
	private val context: Context,
	private val store: PlayerStateHolder,
	private val eventEmitter: EventEmitter2,
	private val adConfig: InternalAdConfig,
	private val timeService: TimeService,
	private val adPlayer: VideoAdPlayer,
	private val dependencyCreator: ComponentFactory,
	private var container: ViewGroup?,
	private val adEventRelayProvider: AdEventRelayProvider,
) : AdBreakScheduler, AdContainerTarget {

	private var listener: AdLoadListener? = null

	// AdBreakEntry - we need to be able to distinguish which AdsLoader produced the result inside `onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent)`
	private val loaders = mutableMapOf<AdBreakEntry, AdsLoader>()

	override fun attach(container: ViewGroup?) {
		// Only the stored reference changes; loaders created from now on use the new container,
		// and existing display containers keep the old one.
		this.container = container
	}

	override fun release() {
		// Only pending loaders are dropped; AdsManagers that are already loaded stay attached to
		// their items.
		cancelPendingAdBreaks()
	}

	override fun setListener(listener: AdLoadListener) {
		this.listener = listener
	}

	override fun schedule(scheduledAdItem: ScheduledAdItem) {
		scheduledAdItem.status = AdBreakState.LOADING
		val adsRequestContext = AdBreakEntry(scheduledAdItem)
		val adsRequest = ImaSdkFactory.getInstance().createAdsRequest().apply {
			// sourceIndex picks which of the item's sources to request, so an index outside the
			// list throws here.
			val adSource = scheduledAdItem.adItem.sources[scheduledAdItem.sourceIndex]
			this.adTagUrl = adSource.tag
			this.userRequestContext = adsRequestContext
			setContentProgressProvider(contentProgressProvider)
			// The timeout is converted to milliseconds and passed as a float.
			setVastLoadTimeout(doubleToMillis(adSource.vastLoadTimeout).toFloat())
		}

		AdsHelper.emitAdManifestLoad(scheduledAdItem, eventEmitter)

		createAdsLoader().let { loader ->
			loaders[adsRequestContext] = loader
			// Records whether a view container existed when the request was made, matching the
			// audio or video display container chosen below.
			scheduledAdItem.requiresViewGroup = container != null
			loader.requestAds(adsRequest)
			"request ad: ${adsRequest.adTagUrl} $scheduledAdItem".also {
				InternalLogger.debug(it)
				AdsHelper.logger.info(it)
			}
		}
	}

	// create AdsLoader for each ad
	private fun createAdsLoader(): AdsLoader {
		// Each loader gets its own display container built from the current container value.
		val imaAdsLoader = ImaSdkFactory.getInstance().createAdsLoader(
			context,
			imaSettings,
			createAdDisplayContainer(),
		)

		imaAdsLoader.apply {
			addAdErrorListener(adErrorListener)
			addAdsLoadedListener(adsLoadedListener)
		}

		InternalLogger.debug("created AdsLoader: $imaAdsLoader")

		return imaAdsLoader
	}

	// listener to receive ads "loaded" event
	val adsLoadedListener = AdsLoader.AdsLoadedListener { event ->
		val adsRequestContext = event.userRequestContext as AdBreakEntry
		val adSchedule = adsRequestContext.adBreak
		// Load time is measured from the entry's timestamp, for example 1200 ms if it was created
		// 1.2 s before this callback.
		val elapsedTime = System.currentTimeMillis() - adsRequestContext.timestamp
		val adsManager = event.adsManager
		// The app's callback receives the manager before init and before it is attached to the
		// relay.
		notifyAdsManagerAvailable(adsManager)

		adsManager.init(dependencyCreator.createAdsRenderingSettings2().apply {
			AdsHelper.applyRenderingSettings(
				this,
				adConfig.imaConfig.preferredUiElements,
				adConfig.imaConfig.preferredUiType,
			)
		})

		adEventRelayProvider.attachAdsManager(adSchedule.adItem, adsManager)
		adSchedule.adsManager = adsManager

		// Without cue points a VAST manifest is built from the content duration; an unknown
		// duration of -1.0 becomes 0.0, while 90.0 stays 90.0.
		val adManifest = if (adSchedule.hasNoCuePoints) {
			VastAdManifest(
				adSchedule,
				timeService.duration.takeIf { it != -1.0 } ?: 0.0,
				AdTagType.Vast,
			).also {
				adSchedule.adConfig = it
				adSchedule.vastAdManifest = it
			}
		} else {
			AdManifest(adSchedule, AdTagType.Vmap).also {
				adSchedule.adConfig = it
			}
		}

		eventEmitter.emit(
			PlayerEvent.AdManifestLoaded(adManifest, adSchedule.adBreak, elapsedTime),
		)

		"loaded ad: ${adSchedule.adItem.sources[adSchedule.sourceIndex].tag}".also {
			InternalLogger.debug(it)
			AdsHelper.logger.info(it)
		}
		adSchedule.status = AdBreakState.LOADED
		// Releasing here removes both listeners from the loader and drops it from the map.
		releaseLoader(adsRequestContext)
	}

	private fun notifyAdsManagerAvailable(manager: AdsManager) {
		adConfig.imaConfig.onAdsManagerAvailable?.onAdsManagerAvailable(manager)
	}

	// listener to receive errors while loading ads
	val adErrorListener = AdErrorEvent.AdErrorListener { event ->
		val adBreakEntry = event.userRequestContext as AdBreakEntry
		// The item's status is not changed here; the AdLoadListener receives the IMA error code,
		// the message and a manifest of unknown tag type.
		releaseLoader(adBreakEntry)
		val adSchedule = adBreakEntry.adBreak
		val manifest = AdManifest(adSchedule, AdTagType.Unknown)

		listener?.onAdEvent(
			adSchedule,
			event.error.errorCodeNumber,
			event.error.message,
			manifest,
		)
	}

	// reports the content progress to IMA
	val contentProgressProvider = ContentProgressProvider {
		// IMA gets VIDEO_TIME_NOT_READY when casting is connected or connecting and
		// discardAdsWhileCasting is false, or when the duration is unknown (-1.0). Otherwise it
		// gets a real update; for example, time 12.5 s with duration 60.0 s reports 12500 ms of
		// 60000 ms.
		if ((!discardAdsWhileCasting && store.state.connectionState.value.isConnectedOrConnecting()) || timeService.duration == -1.0) {
			VideoProgressUpdate.VIDEO_TIME_NOT_READY
		} else {
			VideoProgressUpdate(
				doubleToMillis(store.playbackState.time.value),
				doubleToMillis(timeService.duration),
			)
		}
	}

	private val imaSettings: ImaSdkSettings = run {
		val imaSettings: ImaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
		// The app's hook runs first, so the player type, version, auto-play and debug values set
		// after it override whatever it set for those fields.
		adConfig.imaConfig.beforeInitialization?.beforeInitialization(imaSettings)
		imaSettings.setPlayerType("bitmovin-player-android")
		imaSettings.setPlayerVersion("3.55.0")
		// With auto-play off, IMA does not start ad breaks on its own; a break starts only when
		// the AdsManager is told to.
		imaSettings.setAutoPlayAdBreaks(false)
		imaSettings.setDebugMode(false)
		imaSettings
	}

	private val discardAdsWhileCasting: Boolean
		get() = adConfig.discardAdsWhileCasting

	// creates the display container for audio ads without a view, else for video ads
	private fun createAdDisplayContainer(): AdDisplayContainer {
		val adContainer = container

		// A null container selects IMA's audio-only display container; otherwise the ad UI is
		// placed in the given ViewGroup.
		val adDisplayContainer: AdDisplayContainer = if (adContainer == null) {
			eventEmitter.emit(PlayerEvent.Info("Prepare IMA for audio ads"))
			ImaSdkFactory.createAudioAdDisplayContainer(context, adPlayer)
		} else {
			eventEmitter.emit(PlayerEvent.Info("Prepare IMA for video ads"))
			ImaSdkFactory.createAdDisplayContainer(adContainer, adPlayer)
		}

		adConfig.companionAdContainers?.let { adContainers ->
			adDisplayContainer.setCompanionSlots(AdsHelper.toCompanionSlots(adContainers))
		}

		return adDisplayContainer
	}

	/**
	 * Loading starts in schedule, so start has no work to do.
	 */
	override fun start() = Unit

	fun cancelPendingAdBreaks() {
		// The keys are copied first because releaseLoader removes entries from the map while this
		// loops.
		loaders.keys.toList().forEach { adsRequestContext ->
			releaseLoader(adsRequestContext)
		}
	}

	private fun releaseLoader(adsRequestContext: AdBreakEntry) {
		// Entries that are unknown or already released return null from remove, so releasing twice
		// does nothing.
		loaders.remove(adsRequestContext)?.let { loader ->
			loader.removeAdErrorListener(adErrorListener)
			loader.removeAdsLoadedListener(adsLoadedListener)
			InternalLogger.debug("release AdsLoader: $loader, AdItem: ${adsRequestContext.adBreak.adItem}")
		}
	}
}
