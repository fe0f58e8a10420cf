/*
 * Delegates format support and decoder creation to another MetadataDecoderFactory, and wraps each
 * created decoder in CallbackMetadataDecoder so the one listener sees metadata from every decoder
 * this factory makes.
 */
package com.bitmovin.player.core.metadata2

import androidx.media3.common.Metadata
import androidx.media3.common.Format

import androidx.media3.exoplayer.metadata.MetadataDecoderFactory

internal class CallbackMetadataDecoderFactory(
    private val metadataDecoderFactory: MetadataDecoderFactory,
    private val listener: ((Metadata, Double) -> Unit)?
) : MetadataDecoderFactory {
    override fun createDecoder(format: Format): androidx.media3.extractor.metadata.MetadataDecoder {
        val decoder = metadataDecoderFactory.createDecoder(format)
        // A null listener is passed through, and the wrapper then only delegates.
        return CallbackMetadataDecoder(decoder, listener)
    }

    override fun supportsFormat(format: Format): Boolean = metadataDecoderFactory.supportsFormat(format)
}
