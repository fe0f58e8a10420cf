/*
 * Turns media3 Metadata into player API events. A shared helper chooses the payload and type tag
 * from the first entry, and two functions wrap that pair as a player event or a source event.
 */
package com.bitmovin.player.core.metadata2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.core.metadata.toEmsgMetadata
import com.bitmovin.player.core.metadata.toId3Metadata

import androidx.media3.extractor.metadata.emsg.EventMessage


import androidx.media3.extractor.metadata.id3.Id3Frame

private fun androidx.media3.common.Metadata.createMetadataPair(timeSeconds: Double): Pair<Metadata, String>? {
    // Only the first entry decides the type: an ID3 frame gives "ID3", an event message gives
    // "EMSG", and anything else gives null. The callers then return no event.
    return when (get(0)) {
        is Id3Frame -> toId3Metadata(timeSeconds) to "ID3"
        is EventMessage -> toEmsgMetadata(timeSeconds) to "EMSG"
        else -> null
    }
}

internal fun androidx.media3.common.Metadata.toPlayerMetadataEvent(timeSeconds: Double): PlayerEvent.Metadata? =
    createMetadataPair(timeSeconds)?.let { (metadata, type) ->
        PlayerEvent.Metadata(metadata, type)
    }

internal fun androidx.media3.common.Metadata.toSourceMetadataParsedEvent(timeSeconds: Double): SourceEvent.MetadataParsed? =
    createMetadataPair(timeSeconds)?.let { (metadata, type) ->
        SourceEvent.MetadataParsed(metadata, type)
    }
