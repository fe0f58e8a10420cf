package com.bitmovin.player.core.metadata2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.core.metadata.toEmsgMetadata
import com.bitmovin.player.core.metadata.toId3Metadata

import m1.a_2

import n0.s0_2

import p1.i_2

/**
 * Only the first entry decides the type. ID3 and EMSG are mapped; any other kind gives null, so no
 * event is created.
 */
private fun s0_2.createMetadataPair(timeSeconds: Double): Pair<Metadata, String>? {
    return when (e(0)) {
        is i_2 -> toId3Metadata(timeSeconds) to "ID3"
        is a_2 -> toEmsgMetadata(timeSeconds) to "EMSG"
        else -> null
    }
}

internal fun s0_2.toPlayerMetadataEvent(timeSeconds: Double): PlayerEvent.Metadata? =
    createMetadataPair(timeSeconds)?.let { (metadata, type) ->
        PlayerEvent.Metadata(metadata, type)
    }

internal fun s0_2.toSourceMetadataParsedEvent(timeSeconds: Double): SourceEvent.MetadataParsed? =
    createMetadataPair(timeSeconds)?.let { (metadata, type) ->
        SourceEvent.MetadataParsed(metadata, type)
    }
