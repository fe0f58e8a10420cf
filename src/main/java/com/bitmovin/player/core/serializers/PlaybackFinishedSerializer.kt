/*
 * Converts PlayerEvent.PlaybackFinished to and from a structure with no elements. encode just
 * opens and closes it, while deserialize checks that no element follows before it returns a new
 * event.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object PlaybackFinishedSerializer : KSerializer<PlayerEvent.PlaybackFinished> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PlaybackFinished", null, 0).apply {
        }

    public override fun serialize(encoder: Encoder, value: PlayerEvent.PlaybackFinished) {
        this.encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: PlayerEvent.PlaybackFinished) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): PlayerEvent.PlaybackFinished {
        val input = decoder.beginStructure(this.descriptor)
        // Sequential decoders have nothing to read here. In index mode, anything other than -1
        // (end of elements) points at an element the empty descriptor lacks, so
        // UnknownFieldException is thrown.
        if (!input.decodeSequentially()) {
            var index = input.decodeElementIndex(this.descriptor)
            if (index != -1) {
                throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return PlayerEvent.PlaybackFinished()
    }
}
