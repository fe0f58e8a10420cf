/*
 * Holds a source's analytics metadata and serves as its SourceAnalyticsApi, forwarding changes to
 * whichever collector has been assigned. Metadata set before a collector arrives is kept here and
 * handed over by setCollector. On Load it warns if the metadata is not the default and no
 * collector is attached.
 */
package com.bitmovin.player.analytics.collector

import analyticsapi.CustomData
import analyticsapi.SourceMetadata
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.base.internal.plugin.Plugin
import com.bitmovin.player.core.internal.InternalEventEmitter

internal class SourceAnalyticsPlugin(
    private val source: Source,
    sourceMetadata: SourceMetadata,
    internalEventEmitter: InternalEventEmitter<SourceEvent>,
) : Plugin, SourceAnalyticsApi {

    /**
     * Null until setCollector assigns one; the player plugin sets it back to null on
     * SourceRemoved.
     */
    var analyticsCollector: AnalyticsCollector? = null
        private set

    override var metadata: SourceMetadata = sourceMetadata
        private set
    override var customData: CustomData
        get() = metadata.customData
        set(newData) {
            // Metadata is replaced by a copy rather than mutated. The collector is told only when
            // one is attached; otherwise the value waits for setCollector.
            metadata = metadata.copy(customData = newData)
            analyticsCollector?.setCustomData(source, newData)
        }

    init {
        internalEventEmitter.on(SourceEvent.Load::class) {
            // Untouched default metadata does not trigger the warning.
            if (analyticsCollector == null && metadata != SourceMetadata()) {
                internalEventEmitter.emit(
                    SourceEvent.Warning(
                        SourceWarningCode.IncorrectApiUsage,
                        "Source has analytics metadata but the player was created without " +
                            "analytics. No analytics events will be sent.",
                    ),
                )
            }
        }
    }

    fun setCollector(analyticsCollector: AnalyticsCollector?) {
        // Pushes the current metadata before storing the collector; passing null just detaches,
        // without notifying the previous collector.
        analyticsCollector?.setSourceMetadata(source, metadata)
        this.analyticsCollector = analyticsCollector
    }

    internal fun asSourceAnalyticsApi(): SourceAnalyticsApi {
        return this
    }
}
