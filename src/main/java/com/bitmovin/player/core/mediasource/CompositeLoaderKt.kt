/*
 * Wraps the given loaders in a new CompositeBufferLoader indexed by track type.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.source.SequenceableLoader

internal fun createCompositeLoader(loaders: Array<out SequenceableLoader>): CompositeBufferLoader {
    return CompositeBufferLoader(loaders)
}
