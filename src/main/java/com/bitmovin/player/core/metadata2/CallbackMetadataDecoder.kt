/*
 * Wraps another MetadataDecoder so that each non-null decoded Metadata is also passed, with its
 * sample time in seconds, to an optional listener. Decoding itself is delegated unchanged.
 */
package com.bitmovin.player.core.metadata2

import com.bitmovin.player.core.runtime.microsToSeconds

import androidx.media3.extractor.metadata.MetadataDecoder
import androidx.media3.extractor.metadata.MetadataInputBuffer

import androidx.media3.common.Metadata

internal class CallbackMetadataDecoder(
    private val metadataDecoder: MetadataDecoder,
    private var listener: ((Metadata, Double) -> Unit)?
) : MetadataDecoder {
    /**
     * A null decode result skips the listener; the decoded value is returned either way.
     */
    override fun decode(inputBuffer: MetadataInputBuffer): Metadata? =
        decoder().decode(inputBuffer)?.also {
            // Sample times carry a fixed offset of 10^12 microseconds, which is removed before reporting
            listener?.invoke(it, microsToSeconds(inputBuffer.timeUs - 1000000000000L))
        }

    private fun decoder(): MetadataDecoder = metadataDecoder
}
