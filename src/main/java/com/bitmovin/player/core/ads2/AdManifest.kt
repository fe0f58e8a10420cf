package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdTagType

/**
 * The ad manifest requested for a scheduled item, as the ad config the manifest events carry. The
 * type stays null while the response is not yet known as VAST or VMAP.
 */
internal open class AdManifest(
    val scheduledAdItem: ScheduledAdItem,
    val type: AdTagType?,
) : AdConfig {
    /**
     * Not stored here. It is read from the scheduled item's ad item on every access, and it is
     * null when that item sets none.
     */
    override val replaceContentDuration: Double?
        get() = scheduledAdItem.adItem.replaceContentDuration
}

/**
 * The manifest of a break without cue points, taken as a single VAST ad; it keeps the content
 * duration known when it loaded, 0.0 when none was known.
 */
internal class VastAdManifest(
    scheduledAdItem: ScheduledAdItem,
    val contentDuration: Double,
    type: AdTagType?,
) : AdManifest(scheduledAdItem, type)
