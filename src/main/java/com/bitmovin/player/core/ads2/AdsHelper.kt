/*
 * Provides shared IMA helpers for the ad controller. emitAdManifestLoad tags a scheduled item with
 * a provisional manifest and announces it. applyRenderingSettings sets the supported MIME types
 * and UI options on an AdsRenderingSettings. toCompanionSlots turns companion containers into IMA
 * slots.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.CompanionAdContainer
import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.bitmovin.player.api.advertising.ima.ImaUiType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.runtime.MimeType
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

internal object AdsHelper {

	/**
	 * The logger is named after ImaAdsController, so these messages are grouped under that class.
	 */
	val logger: org.slf4j.Logger by lazy { org.slf4j.LoggerFactory.getLogger(ImaAdsController::class.java) }

	fun emitAdManifestLoad(scheduledAdItem: ScheduledAdItem, eventEmitter: EventEmitter2) {
		// The tag type is null because it is only known after loading; the loaded listener later
		// replaces adConfig with a VAST or VMAP manifest.
		val adManifest = AdManifest(scheduledAdItem, null)
		scheduledAdItem.adConfig = adManifest
		eventEmitter.emit(PlayerEvent.AdManifestLoad(adManifest, null))
	}

	fun applyRenderingSettings(
		adsRenderingSettings: AdsRenderingSettings,
		uiElements: List<ImaUiElement>?,
		uiType: ImaUiType,
	) {
		adsRenderingSettings.apply {
			mimeTypes = listOf(
				MimeType.Dash.value,
				MimeType.Hls.value,
				MimeType.VideoMimeType.Mp4.value,
				MimeType.VideoMimeType.WebM.value,
				MimeType.VideoMimeType.H263.value,
				MimeType.AudioMimeType.Mp4.value,
				MimeType.AudioMimeType.Mpeg.value,
			)
			// The IMA UI is disabled only for the Disabled type; other types leave it enabled.
			setDisableUi(uiType == ImaUiType.Disabled)
			// A null list leaves the SDK's default UI elements in place, while an empty list sets
			// an empty set.
			uiElements?.map { element ->
				element.toUiElement()
			}?.let { setUiElements(it.toMutableSet()) }
		}
	}

	fun toCompanionSlots(companionAdContainers: List<CompanionAdContainer>): List<CompanionAdSlot> {
		val companionAdSlots: MutableList<CompanionAdSlot> = mutableListOf()
		// One slot is created per container, with the container's view and size, in input order.
		companionAdContainers.forEach { c ->
			ImaSdkFactory.getInstance().createCompanionAdSlot().let {
				it.container = c.container
				it.setSize(c.width, c.height)
				companionAdSlots.add(it)
			}
		}
		return companionAdSlots
	}
}
