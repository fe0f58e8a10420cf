package com.bitmovin.player.analytics.collector

import analyticsapi.SourceMetadata
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.internal.extensionPoint

/**
 * Provides access to the analytics API of [SourceAnalyticsPlugin].
 *
 * This is a convenience extension that automatically provides a [SourceAnalyticsApi]
 * even if there is no analytics plugin attached to the current source. If there is no analytics
 * plugin present, an empty plugin with default metadata will be created and returned instead.
 */
val Source.sourceAnalyticsApi: SourceAnalyticsApi
    get() = sourceAnalyticsPlugin.asSourceAnalyticsApi()

/**
 * Never null: a source without the plugin gets one attached with default metadata on first access.
 */
internal val Source.sourceAnalyticsPlugin: SourceAnalyticsPlugin
    get() {
        // The created plugin is registered on the source, so later lookups return the same
        // instance.
        return this.extensionPoint.getPlugin(SourceAnalyticsPlugin::class)
            ?: attachSourceAnalytics(SourceMetadata())
    }
