package com.bitmovin.player.core.metadata2

import com.bitmovin.player.core.runtime.MediaUtils

import k1.a_2
import k1.b_2

import n0.s0_2

internal class CallbackMetadataDecoder(
    private val metadataDecoder: a_2,
    private var listener: ((s0_2, Double) -> Unit)?
) : a_2 {
    /**
     * Forwards to the wrapped decoder. Each non-null result is reported to the listener with its
     * sample time in seconds; a null result is not reported.
     */
    override fun decode(inputBuffer: b_2): s0_2? =
        decoder().decode(inputBuffer)?.also {
            // Sample times carry a fixed offset of 10^12 microseconds, which is removed before reporting
            listener?.invoke(it, MediaUtils.microsToSeconds(inputBuffer.e - 1000000000000L))
        }

    private fun decoder(): a_2 = metadataDecoder
}
