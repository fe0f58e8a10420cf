package com.bitmovin.player.api.advertising.vast

import kotlinx.serialization.Serializable

/** The ad server that returned the ad, as given in the VAST `AdSystem` element. */
data class AdSystem(val name: String, val version: String? = null)

/** The advertiser of the ad, as given in the VAST `Advertiser` element. */
data class Advertiser(val name: String?, val id: String? = null)

/** The universal ad id of a creative, as given in the VAST `UniversalAdId` element. */
data class UniversalAdId(val idRegistry: String?, val value: String?)

/** A VAST creative. */
@Serializable
data class Creative(
    val id: String? = null,
    val adId: String? = null,
    @kotlinx.serialization.Contextual val universalAdId: UniversalAdId? = null,
)

/** A survey url attached to the ad, as given in the VAST `Survey` element. */
data class AdSurvey(val uri: String?, val type: String? = null)

/** Pricing information of the ad, as given in the VAST `Pricing` element. */
data class AdPricing(val value: String?, val model: String? = null, val currency: String? = null)

/** How the media file of an ad is delivered. */
@Serializable
enum class MediaFileDeliveryType {
    /**
     * Serializable: entry names are the encoded values, so renaming one breaks decoding of data
     * that holds the old name.
     */
    Progressive,
    Streaming,
}
