/*
 * Wraps one CoreAnalyticsCollector, created at construction, and forwards identity queries, custom
 * data and source metadata to it unchanged. Attaching a player is the only path that keeps state.
 * setPlayer remembers the last value it was given, so repeated calls with that value reach the
 * core collector only once.
 */
package com.bitmovin.player.analytics.collector

import android.content.Context
import analyticsapi.AnalyticsConfig
import analyticsapi.CustomData
import analyticsapi.DefaultMetadata
import analyticsapi.SourceMetadata
import analyticscore.CoreAnalyticsCollector
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source

/**
 * Facade class to access [CoreAnalyticsCollector].
 * Additionally, keeps track of the current [player] in order to skip redundant player updates.
 */
internal class DelegatingAnalyticsCollector(
    context: Context,
    config: AnalyticsConfig,
    defaultMetadata: DefaultMetadata
) : AnalyticsCollector {

    private val delegate: CoreAnalyticsCollector = CoreAnalyticsCollector.create(
        context = context,
        analyticsConfig = config,
        defaultMetadata = defaultMetadata,
    )
    /**
     * Last value passed to setPlayer; null both before the first attach and after a clear.
     */
    private var player: Player? = null

    override val impressionId: String
        get() = delegate.impressionId

    override val userId: String
        get() = delegate.userId

    override fun setPlayer(player: Player?) {
        // Equal values return early: setPlayer(p) twice sends one delegate.setPlayer(p), and
        // setPlayer(null) before any attach calls nothing.
        if (player == this.player) return

        if (player != null) {
            delegate.setPlayer(player)
        } else {
            delegate.clearPlayer()
        }

        // Recorded only after the delegate call returns, so if that call throws, a retry with the
        // same value is not skipped.
        this.player = player
    }

    override fun sendCustomDataEvent(customData: CustomData) {
        delegate.sendCustomDataEvent(customData)
    }

    override fun setCustomData(source: Source, customData: CustomData) {
        delegate.setCustomData(source, customData)
    }

    override fun setSourceMetadata(source: Source, sourceMetadata: SourceMetadata) {
        delegate.setSourceMetadata(source, sourceMetadata)
    }
}
