/*
 * Helpers that pull a DASH manifest out of a media3 timeline window and convert between media3
 * event messages and the player's API event messages.
 */
package com.bitmovin.player.core.dash

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Period
import androidx.media3.extractor.metadata.emsg.EventMessage
import com.bitmovin.player.api.metadata.Metadata

internal object DashEventUtils {
    fun getManifest(currentWindow: Timeline.Window): DashManifest? {
        return currentWindow.manifest.extractManifest()
    }

    /**
     * Returns every period of the manifest in index order; a manifest with no periods gives an
     * empty list.
     */
    fun toEventStreams(manifest: DashManifest): List<Period> {
        return (0 until manifest.periodCount)
            .map {
                manifest.getPeriod(it)
            }
    }

    /**
     * A C.TIME_UNSET duration becomes null, which later makes the scheduled duration zero.
     */
    fun toEventMessage(event: EventMessage): com.bitmovin.player.api.metadata.emsg.EventMessage {
        return com.bitmovin.player.api.metadata.emsg.EventMessage(
            event.schemeIdUri,
            event.value,
            event.durationMs.takeIf { it != C.TIME_UNSET },
            event.id,
            event.messageData,
        )
    }

    /**
     * Casts each entry, so any entry of another type throws ClassCastException.
     */
    fun toEventMessages(metadata: Metadata): List<com.bitmovin.player.api.metadata.emsg.EventMessage> {
        return (0 until metadata.length()).map { index ->
            metadata.get(index) as com.bitmovin.player.api.metadata.emsg.EventMessage
        }
    }

    private fun Any?.extractManifest(): DashManifest? {
        return when (this) {
            is DashManifest -> this
            else -> null
        }
    }
}
