/*
 * Connects one player to an analytics collector and keeps that link in step with the player's
 * sources. Construction attaches the player and subscribes to player events. Added and removed
 * sources get the collector set or cleared on their SourceAnalyticsPlugin. Activity and playlist
 * changes re-check whether the player stays attached, and Destroy detaches it.
 */
package com.bitmovin.player.analytics.collector

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.plugin.Plugin

internal class PlayerAnalyticsPlugin(
    private val player: Player,
    private val analyticsCollector: AnalyticsCollector,
) : Plugin {

    val analyticsApi: AnalyticsApi
        get() = analyticsCollector

    init {
        with(analyticsCollector) {
            setPlayer(player)

            with(player) {
                // sourceAnalyticsPlugin creates a plugin with empty metadata if the source has
                // none, so every added source gets the collector and pushes its metadata to it.
                on(PlayerEvent.SourceAdded::class) { (source) ->
                    source.sourceAnalyticsPlugin.setCollector(analyticsCollector)
                }

                on(PlayerEvent.SourceRemoved::class) { (source) ->
                    source.sourceAnalyticsPlugin.setCollector(null)
                }

                on(PlayerEvent.Active::class) {
                    updateCollectorSource()
                }

                on(PlayerEvent.PlaylistTransition::class) {
                    updateCollectorSource()
                }

                on(PlayerEvent.Inactive::class) {
                    updateCollectorSource()
                }

                on(PlayerEvent.Destroy::class) {
                    setPlayer(null)
                }
            }
        }
    }

    /**
     * The player is detached whenever an active source exists but SourceAnalyticsApi.from returns
     * null for it.
     */
    private fun updateCollectorSource() {
        val activeSource = player.source
        // Without an active source the player stays attached to the collector
        val hasSourceApi = activeSource == null ||
            SourceAnalyticsApi.from(activeSource) != null

        val newPlayer = if (hasSourceApi) player else null
        analyticsCollector.setPlayer(newPlayer)
    }
}
