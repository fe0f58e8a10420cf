package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdSourceType

internal val logger: q9.a_2 = q9.b_2.i(AdLoaderManager::class.java)

/**
 * An item with no sources reads as Unknown instead of failing on sources[sourceIndex].
 */
internal val ScheduledAdItem.sourceType: AdSourceType
    get() = if (adItem.sources.size == 0) AdSourceType.Unknown else adItem.sources[sourceIndex].type
