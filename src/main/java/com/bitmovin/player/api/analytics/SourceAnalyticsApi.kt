package com.bitmovin.player.api.analytics

import analyticsapi.CustomData
import analyticsapi.SourceMetadata
import com.bitmovin.player.analytics.collector.SourceAnalyticsPlugin
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.internal.extensionPoint

/**
 * The analytics metadata of a source; setting [customData] passes it on to the player's
 * analytics.
 */
interface SourceAnalyticsApi {
    /**
     * Read-only here, unlike customData; AnalyticsCollector offers setSourceMetadata for a Source.
     */
    val metadata: SourceMetadata
    var customData: CustomData

    companion object {
        /** The analytics of [source], null when none is attached to it. */
        fun from(source: Source): SourceAnalyticsApi? =
            source.extensionPoint.getPlugin(SourceAnalyticsPlugin::class)
    }
}
