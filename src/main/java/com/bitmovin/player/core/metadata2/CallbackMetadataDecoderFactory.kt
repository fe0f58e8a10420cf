package com.bitmovin.player.core.metadata2

import n0.s0_2
import n0.z_2

import y0.a_2

internal class CallbackMetadataDecoderFactory(
    private val metadataDecoderFactory: a_2,
    private val listener: ((s0_2, Double) -> Unit)?
) : a_2 {
    /**
     * Every created decoder is wrapped so that its results reach the same listener. Format support
     * is delegated unchanged.
     */
    override fun createDecoder(format: z_2): k1.a_2 {
        val decoder = metadataDecoderFactory.createDecoder(format)
        return CallbackMetadataDecoder(decoder, listener)
    }

    override fun supportsFormat(format: z_2): Boolean = metadataDecoderFactory.supportsFormat(format)
}
