/*
 * Converts an IMA SDK ad into the player's own ad model. The ad's linearity flag picks either a
 * linear ad or an overlay ad. Both share the click-through lookup and a metadata object built from
 * the IMA ad's fields and the source config, whose URL becomes the media file URL. A failure to
 * read the click-through URL goes to the caller's warning callback and the logger and leaves the
 * URL null, so it does not fail the build.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.google.ads.interactivemedia.v3.api.Ad as ImaAd

private val imaLogger: org.slf4j.Logger by lazy { org.slf4j.LoggerFactory.getLogger("ImaAdBuilder") }

internal fun buildAd(ad: ImaAd, config: SourceConfig?, onWarning: (String) -> Unit): Ad =
    createAd(ad, config, onWarning)

private fun createAd(ad: ImaAd, adSourceConfig: SourceConfig?, emitWarning: (String) -> Unit): Ad =
    when (ad.isLinear) {
        true -> createLinearAd(ad, adSourceConfig, emitWarning)
        false -> createNonLinearAd(ad, adSourceConfig, emitWarning)
    }

private fun createLinearAd(ad: ImaAd, adSourceConfig: SourceConfig?, emitWarning: (String) -> Unit): DefaultLinearAd =
    DefaultLinearAd(
        width = ad.vastMediaWidth,
        height = ad.vastMediaHeight,
        duration = ad.duration,
        id = ad.adId,
        skippableAfter = if (ad.skipTimeOffset == -1.0) null else ad.skipTimeOffset,
        mediaFileUrl = adSourceConfig?.url,
        clickThroughUrl = extractClickThroughUrl(ad, emitWarning),
        data = buildAdMetadata(ad, adSourceConfig)
    )

private fun createNonLinearAd(
    ad: ImaAd,
    adSourceConfig: SourceConfig?,
    emitWarning: (String) -> Unit
): DefaultOverlayAd =
    DefaultOverlayAd(
        width = ad.width,
        height = ad.height,
        id = ad.adId,
        mediaFileUrl = adSourceConfig?.url,
        clickThroughUrl = extractClickThroughUrl(ad, emitWarning),
        data = buildAdMetadata(ad, adSourceConfig),
    )

private fun extractClickThroughUrl(ad: ImaAd, emitWarning: (String) -> Unit) =
    try {
        // Reads a field named clickThroughUrl by reflection; getDeclaredField only sees fields
        // declared on the ad's runtime class itself. A missing field, failed access, null value or
        // non-String value throws into the catch, which yields null.
        ad::class.java.getDeclaredField("clickThroughUrl")
            .apply { isAccessible = true }
            .get(ad) as String
    } catch (e: Exception) {
        emitWarning("Couldn't extract `clickThroughUrl` for IMA ad.")
        imaLogger.info("Couldn't extract `clickThroughUrl` for IMA ad.")

        null
    }

private fun buildAdMetadata(ad: ImaAd, adSourceConfig: SourceConfig?): DefaultImaAdData =
    DefaultImaAdData(
        adTitle = ad.title,
        adSystem = AdSystem(ad.adSystem, null),
        wrapperAdIds = ad.adWrapperIds,
        adDescription = ad.description,
        advertiser = Advertiser(ad.advertiserName, null),
        creative = Creative(ad.creativeId, ad.creativeAdId, UniversalAdId(ad.universalAdIdRegistry, ad.universalAdIdValue)),
        delivery = adSourceConfig?.getDeliveryType(),
        survey = AdSurvey(ad.surveyUrl, null),
        mimeType = ad.contentType,
        bitrate = ad.vastMediaBitrate,
        dealId = ad.dealId,
        traffickingParameters = ad.traffickingParameters
    )

private fun SourceConfig.getDeliveryType(): MediaFileDeliveryType =
    when (type) {
        SourceType.Progressive -> MediaFileDeliveryType.Progressive
        else -> MediaFileDeliveryType.Streaming
    }
