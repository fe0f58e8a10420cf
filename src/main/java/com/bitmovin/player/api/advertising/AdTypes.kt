package com.bitmovin.player.api.advertising

import android.view.ViewGroup
import com.bitmovin.player.api.advertising.ima.ImaConfig
import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import kotlinx.serialization.Serializable

/** A single ad. */
interface Ad {
    val width: Int
    val height: Int
    val isLinear: Boolean
    val id: String?
    val mediaFileUrl: String?
    val clickThroughUrl: String?
    val data: AdData?
}

/** An ad that replaces the content while it plays. */
interface LinearAd : Ad {
    val duration: Double
    val skippableAfter: Double?
}

/** An ad shown on top of the content. */
interface OverlayAd : Ad

/** Metadata of an ad. */
interface AdData {
    val mimeType: String?
    val bitrate: Int?
    val minBitrate: Int?
    val maxBitrate: Int?
}

/** Base of every ad configuration. */
interface AdConfig {
    /** How much of the content the ad replaces, in seconds; null when it replaces nothing. */
    val replaceContentDuration: Double?
}

/** An ad configuration that loads its ads from a tag. */
interface AdTagConfig : AdConfig {
    val tag: AdTag
    /**
     * An array, not a list. ImaAdBreak.currentFallbackIndex points into it while a fallback tag is
     * in use.
     */
    val fallbackTags: Array<AdTag>
}

/** An ad configuration for one ad break. */
interface AdBreakConfig : AdConfig {
    val id: String
    /**
     * Kept as a string, like AdItem.position, whose default is "pre".
     */
    val position: String
    val skippableAfter: Double?
}

/** A scheduled ad break with its ads. */
interface AdBreak : AdConfig {
    val id: String
    val scheduleTime: Double
    val ads: List<Ad>
}

/** Where an ad tag points to. */
data class AdTag(val url: String, val type: AdTagType)

/** The kind of response an ad tag delivers. */
@Serializable
enum class AdTagType {
    /**
     * Serializable: entry names are the encoded values, so renaming one breaks decoding of data
     * that holds the old name.
     */
    Vast,
    Vmap,
    Unknown,
}

/** Which player plays the ad. */
@Serializable
enum class AdSourceType {
    Ima,
    Progressive,
    Unknown,
}

/** One source of an [AdItem]. */
data class AdSource(
    val type: AdSourceType,
    val tag: String,
    val vastLoadTimeout: Double = 8.0,
)

/** An ad scheduled at [position], with fallback [sources] tried in order. */
data class AdItem(
    val sources: Array<AdSource>,
    val position: String = "pre",
    val replaceContentDuration: Double? = null,
    /** How many seconds before [position] the ads start to load. */
    val preloadOffset: Double = 0.0,
) {
    /**
     * A data class would compare the sources array by identity, so equals and hashCode are written
     * out to compare it by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdItem) return false
        // contentEquals compares the AdSource elements with their data-class equals.
        return sources.contentEquals(other.sources) &&
            position == other.position &&
            replaceContentDuration == other.replaceContentDuration &&
            preloadOffset == other.preloadOffset
    }

    override fun hashCode(): Int {
        // Must stay in step with equals: items that are equal must hash alike, which is why
        // contentHashCode is used.
        var result = sources.contentHashCode()
        result = 31 * result + position.hashCode()
        // A null replaceContentDuration contributes 0.
        result = 31 * result + (replaceContentDuration?.hashCode() ?: 0)
        result = 31 * result + preloadOffset.hashCode()
        return result
    }
}

/** Progress points of a linear ad. */
enum class AdQuartile {
    /**
     * Only the three points inside the ad are listed; there is no entry for start or completion.
     */
    FirstQuartile,
    MidPoint,
    ThirdQuartile,
}

/** A view that shows companion ads of the given size. */
data class CompanionAdContainer(
    val container: ViewGroup,
    val width: Int,
    val height: Int,
)

/** Called with IMA's settings before IMA is initialized. */
fun interface BeforeInitializationCallback {
    fun beforeInitialization(settings: ImaSdkSettings)
}

/** Called once IMA's ads manager for an ad break is available. */
fun interface AdsManagerAvailableCallback {
    fun onAdsManagerAvailable(adsManager: AdsManager)
}

/** Advertising settings of the player. */
data class AdvertisingConfig(
    val schedule: List<AdItem> = emptyList(),
    val companionAdContainers: List<CompanionAdContainer>? = null,
    val ima: ImaConfig = ImaConfig(),
    val beforeInitialization: BeforeInitializationCallback? = null,
    val adsManagerAvailableCallback: AdsManagerAvailableCallback? = null,
    val imaUiElements: List<ImaUiElement>? = null,
)
