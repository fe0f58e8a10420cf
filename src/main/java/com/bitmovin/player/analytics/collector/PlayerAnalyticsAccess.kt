package com.bitmovin.player.analytics.collector

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi
import com.bitmovin.player.core.internal.extensionPoint

/**
 * Provides access to the analytics API of [PlayerAnalyticsPlugin] if available.
 */
val Player.playerAnalyticsApi: AnalyticsApi?
    get() = analyticsPlugin?.analyticsApi

/**
 * Null when the player was created without analytics, for example below API level 21.
 */
internal val Player.analyticsPlugin: PlayerAnalyticsPlugin?
    get() = extensionPoint.getPlugin(PlayerAnalyticsPlugin::class)
