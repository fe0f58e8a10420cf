/*
 * Provides the package's shared logger and reads a scheduled item's current source type, which is
 * Unknown when the item has no sources.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdSourceType

internal val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(AdLoaderManager::class.java)

internal val ScheduledAdItem.sourceType: AdSourceType
    get() = if (adItem.sources.size == 0) AdSourceType.Unknown else adItem.sources[sourceIndex].type
