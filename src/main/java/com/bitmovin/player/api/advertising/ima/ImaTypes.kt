package com.bitmovin.player.api.advertising.ima

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdBreakConfig
import com.bitmovin.player.api.advertising.AdTagConfig
import com.bitmovin.player.api.advertising.AdsManagerAvailableCallback
import com.bitmovin.player.api.advertising.BeforeInitializationCallback
import com.bitmovin.player.api.advertising.vast.VastAdData
import kotlinx.serialization.Serializable

/** Ad metadata of an ad played through IMA. */
interface ImaAdData : VastAdData {
    val dealId: String?
    val traffickingParameters: String?
}

/** An ad tag configuration handled by IMA. */
interface ImaAdTagConfig : AdTagConfig

/** An ad break configuration handled by IMA. */
interface ImaAdBreakConfig : AdBreakConfig, ImaAdTagConfig

/** An ad break scheduled through IMA. */
interface ImaAdBreak : AdBreak, ImaAdBreakConfig {
    /** Index into [fallbackTags] of the tag in use, null while the main tag is used. */
    val currentFallbackIndex: Int?
}

/** UI elements IMA may show during an ad. */
@Serializable
enum class ImaUiElement {
    /**
     * Serializable, so renaming an entry changes its encoded name and breaks decoding of data that
     * holds the old one.
     */
    AdAttribution,
    Countdown,
}

/** Which UI IMA shows during an ad. */
enum class ImaUiType {
    Ima,
    Disabled,
}

/** IMA specific settings. */
data class ImaConfig(
    val beforeInitialization: BeforeInitializationCallback? = null,
    val onAdsManagerAvailable: AdsManagerAvailableCallback? = null,
    val preferredUiElements: List<ImaUiElement>? = null,
    val preferredUiType: ImaUiType = ImaUiType.Ima,
)
