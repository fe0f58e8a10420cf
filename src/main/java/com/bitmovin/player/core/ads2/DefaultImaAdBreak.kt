/*
 * Models a scheduled IMA ad break: the config fields from BaseAdBreakConfig plus a schedule time,
 * the index of the fallback tag in use and the break's ads. Three secondary constructors build it
 * from an existing config, from only an id, time, position and tag, or from a ScheduledAdItem, and
 * all of them lead into the primary one.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.advertising.ima.ImaAdBreak
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig

/**
 * The default ads list is mutable, which is what lets AdBreak.addAd append to it; if an immutable
 * list is passed instead, addAd only logs.
 */
internal class DefaultImaAdBreak(
    id: String,
    override val scheduleTime: Double,
    replaceContentDuration: Double?,
    fallbackTags: Array<AdTag>,
    position: String,
    skippableAfter: Double?,
    tag: AdTag,
    override val currentFallbackIndex: Int?,
    override val ads: List<Ad> = mutableListOf(),
) : BaseAdBreakConfig(
    id = id,
    position = position,
    skippableAfter = skippableAfter,
    tag = tag,
    fallbackTags = fallbackTags,
    replaceContentDuration = replaceContentDuration,
), ImaAdBreak {
    constructor(
        imaAdBreakConfig: ImaAdBreakConfig,
        scheduleTime: Double,
        currentFallbackIndex: Int?,
    ) : this(
        id = imaAdBreakConfig.id,
        scheduleTime = scheduleTime,
        replaceContentDuration = imaAdBreakConfig.replaceContentDuration,
        fallbackTags = imaAdBreakConfig.fallbackTags,
        position = imaAdBreakConfig.position,
        skippableAfter = imaAdBreakConfig.skippableAfter,
        tag = imaAdBreakConfig.tag,
        currentFallbackIndex = currentFallbackIndex,
    )

    /**
     * Builds a break with no fallback tags, no skip offset, no content replacement and no fallback
     * index.
     */
    constructor(
        id: String,
        scheduleTime: Double,
        position: String,
        tag: AdTag,
    ) : this(
        id = id,
        scheduleTime = scheduleTime,
        replaceContentDuration = null,
        fallbackTags = emptyArray(),
        position = position,
        skippableAfter = null,
        tag = tag,
        currentFallbackIndex = null,
    )

    /**
     * The schedule time is first passed through the item's resolveDurationValue, and a fresh
     * config with a new random id is built from the item.
     */
    constructor(
        scheduledAdItem: ScheduledAdItem,
        scheduleTime: Double,
        type: AdTagType,
    ) : this(
        imaAdBreakConfig = BaseAdBreakConfig(scheduledAdItem, type),
        scheduleTime = scheduledAdItem.resolveDurationValue(scheduleTime),
        currentFallbackIndex = fallbackIndexOf(scheduledAdItem),
    )

    companion object {
        // sourceIndex 0 gives null, meaning no fallback; any higher index n gives n - 1, so
        // sourceIndex 2 yields fallback index 1.
        private fun fallbackIndexOf(scheduledAdItem: ScheduledAdItem) = if (scheduledAdItem.sourceIndex == 0) {
            null
        } else {
            scheduledAdItem.sourceIndex - 1
        }
    }
}
