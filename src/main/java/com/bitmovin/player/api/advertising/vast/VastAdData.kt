/*
 * Metadata read from a VAST response, added on top of AdData; every field is nullable except
 * wrapperAdIds, which is a non-null array.
 */
package com.bitmovin.player.api.advertising.vast

import com.bitmovin.player.api.advertising.AdData

/** Ad metadata read from a VAST response. */
interface VastAdData : AdData {
    val adTitle: String?
    val adSystem: AdSystem?
    val wrapperAdIds: Array<String>
    val adDescription: String?
    val advertiser: Advertiser?
    val apiFramework: String?
    val creative: Creative?
    val mediaFileId: String?
    val delivery: MediaFileDeliveryType?
    val codec: String?
    val minSuggestedDuration: Double?
    val pricing: AdPricing?
    val survey: AdSurvey?
}
