package com.bitmovin.player.analytics.collector

import analyticsapi.CustomData
import analyticsapi.SourceMetadata
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi
import com.bitmovin.player.api.source.Source

/**
 * Collects analytics for one player: the player it follows (null detaches it) and what the
 * sources tell about themselves.
 */
internal interface AnalyticsCollector : AnalyticsApi {
    fun setPlayer(player: Player?)
    /**
     * Takes no source, unlike the two setters below, which bind their data to a given source.
     */
    fun sendCustomDataEvent(customData: CustomData)
    fun setCustomData(source: Source, customData: CustomData)
    fun setSourceMetadata(source: Source, sourceMetadata: SourceMetadata)
}
