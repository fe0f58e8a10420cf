/*
 * Holds the settings of one ad break as an ImaAdBreakConfig. The primary constructor takes the
 * values as given, while the secondary one builds them from a ScheduledAdItem.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import java.util.UUID

internal open class BaseAdBreakConfig(
    override val id: String,
    override val position: String,
    override val skippableAfter: Double?,
    override val tag: AdTag,
    override val fallbackTags: Array<AdTag>,
    override val replaceContentDuration: Double?,
) : ImaAdBreakConfig {
    /**
     * Each call makes a new random id, uses the source at sourceIndex as the main tag, and leaves
     * skippableAfter null; an out-of-range sourceIndex throws.
     */
    constructor(
        scheduledAdItem: ScheduledAdItem,
        type: AdTagType,
    ) : this(
        id = UUID.randomUUID().toString(),
        position = scheduledAdItem.adItem.position,
        skippableAfter = null,
        tag = AdTagConverter.toAdTag(scheduledAdItem.adItem.sources[scheduledAdItem.sourceIndex], type),
        fallbackTags = AdTagConverter.toAdTags(scheduledAdItem),
        replaceContentDuration = scheduledAdItem.adItem.replaceContentDuration,
    )
}
