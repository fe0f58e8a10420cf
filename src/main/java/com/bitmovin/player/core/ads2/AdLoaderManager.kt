/*
 * Routes each scheduled ad item to the loader registered for its current source type and sends
 * every loader's events through one internal listener. When a loader reports an event for an item
 * and advanceSource returns true, the manager emits and logs a warning, resets the item to
 * NOT_LOADED and schedules it again. Otherwise the item is marked ERROR and the outer listener set
 * through setListener gets the event. release releases every loader and drops the outer listener.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2

internal class AdLoaderManager(
    private val loaders: Map<AdSourceType, AdBreakScheduler>,
    private val eventEmitter: EventEmitter2,
) : AdBreakScheduler {
    private var adLoadListener: AdLoadListener? = null

    private val loadListener: AdLoadListener = object : AdLoadListener {
        override fun onAdEvent(
            itemInQuestion: ScheduledAdItem?,
            errorCode: Int,
            errorMessage: String,
            adConfig: AdConfig,
        ) {
            // A null item cannot move on to another source, so its event goes straight to the
            // outer listener.
            itemInQuestion?.let {
                if (it.advanceSource()) {
                    val warningMessage = "Failed to load ad, try waterfalling: ${it.adItem.sources[it.sourceIndex].tag}"
                    eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.AdvertisingGeneral, warningMessage))
                    logger.warn(warningMessage)
                    // The status is reset before rescheduling, and schedule looks the loader up
                    // again, so a different source type may pick a different loader.
                    it.status = AdBreakState.NOT_LOADED
                    schedule(it)
                    return
                }

                it.status = AdBreakState.ERROR
            }
            adLoadListener?.onAdEvent(itemInQuestion, errorCode, errorMessage, adConfig)
        }
    }

    init {
        loaders.values.forEach { it.setListener(loadListener) }
    }

    override fun setListener(listener: AdLoadListener) {
        adLoadListener = listener
    }

    override fun release() {
        loaders.values.forEach { it.release() }
        adLoadListener = null
    }

    override fun schedule(scheduledAdItem: ScheduledAdItem) {
        val loader = loaders[scheduledAdItem.sourceType]
        if (loader == null) {
            val errorMessage = "No ad loader registered for ad type ${scheduledAdItem.sourceType}"
            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.AdvertisingGeneral, errorMessage))
            logger.warn(errorMessage)
            return
        }
        loader.schedule(scheduledAdItem)
    }

    override fun start() {
        loaders.values.forEach(AdBreakScheduler::start)
    }
}
