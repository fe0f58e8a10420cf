/*
 * Public entry points that create a Player or Source with analytics already attached.
 * createPlayerWithAnalytics builds the player and, on build SDK 21 or higher, attaches a
 * PlayerAnalyticsPlugin backed by a new collector. createSourceWithMetadata attaches a
 * SourceAnalyticsPlugin that carries the given metadata. The internal attach helpers construct the
 * plugin, register it with the object's extension point and return it.
 */
package com.bitmovin.player.analytics.collector

import android.content.Context
import analyticsapi.AnalyticsConfig
import analyticsapi.DefaultMetadata
import analyticsapi.SourceMetadata
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.internal.extensionPoint

fun createPlayerWithAnalytics(
    context: Context,
    playerConfig: PlayerConfig,
    analyticsConfig: AnalyticsConfig,
    defaultMetadata: DefaultMetadata,
): Player {
    val player = Player.create(
        context = context,
        playerConfig = playerConfig,
    )

    // Below API 21 the player is still returned, but no collector is created and no analytics
    // listeners are registered on it.
    if (EnvironmentUtil.getBuildSdkInt() >= 21) {
        player.attachPlayerAnalytics(
            analyticsCollector = AnalyticsCollectorFactory.createAnalyticsCollector(
                context = context,
                config = analyticsConfig,
                defaultMetadata = defaultMetadata,
            ),
        )
    } else {
        // The warning goes through the player's internal event emitter, so listeners learn that
        // the analytics config was ignored.
        player.extensionPoint.eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.IncorrectApiUsage,
                message = "Player analytics is not supported on devices " +
                    "with API level < 21 (Android < 5).",
            ),
        )
    }

    return player
}

fun createSourceWithMetadata(
    sourceConfig: SourceConfig,
    sourceMetadata: SourceMetadata,
): Source {
    return Source.create(
        sourceConfig = sourceConfig,
    ).apply {
        // Attaching at creation means later sourceAnalyticsPlugin lookups find this plugin instead
        // of creating one with an empty SourceMetadata.
        attachSourceAnalytics(
            sourceMetadata = sourceMetadata,
        )
    }
}

internal fun Player.attachPlayerAnalytics(
    analyticsCollector: AnalyticsCollector,
): PlayerAnalyticsPlugin {
    // The plugin's init sets the player on the collector and subscribes to player events during
    // construction, before the plugin is registered below.
    val plugin = PlayerAnalyticsPlugin(
        player = this,
        analyticsCollector = analyticsCollector,
    )
    this.extensionPoint.addPlugin(plugin)
    return plugin
}

internal fun Source.attachSourceAnalytics(
    sourceMetadata: SourceMetadata,
): SourceAnalyticsPlugin {
    val plugin = SourceAnalyticsPlugin(
        source = this,
        sourceMetadata = sourceMetadata,
        internalEventEmitter = extensionPoint.eventEmitter,
    )
    extensionPoint.addPlugin(plugin)
    return plugin
}
