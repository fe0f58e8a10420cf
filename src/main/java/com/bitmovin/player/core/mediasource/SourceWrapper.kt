package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.source.MediaPeriod

/**
 * A period that wraps another one; [unwrappedSource] strips one further wrapper layer, if the
 * wrapped period is itself a wrapper.
 */
interface SourceWrapper {
    val mediaSource: MediaPeriod

    /**
     * This recurses through every nested wrapper, down to the first period that is not a wrapper.
     */
    val unwrappedSource: MediaPeriod
        get() = mediaSource.let { if (it is SourceWrapper) it.unwrappedSource else it }
}
