/*
 * Builds the collector used by the player plugin, returning a DelegatingAnalyticsCollector wired
 * to the given context, config and default metadata.
 */
package com.bitmovin.player.analytics.collector

import android.content.Context
import analyticsapi.AnalyticsConfig
import analyticsapi.DefaultMetadata

internal object AnalyticsCollectorFactory {
    internal fun createAnalyticsCollector(
        context: Context,
        config: AnalyticsConfig,
        defaultMetadata: DefaultMetadata
    ): AnalyticsCollector {
        return DelegatingAnalyticsCollector(
            context = context,
            config = config,
            defaultMetadata = defaultMetadata
        )
    }
}
