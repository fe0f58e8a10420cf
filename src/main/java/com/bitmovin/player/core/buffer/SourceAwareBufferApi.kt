/*
 * Splits the buffer API: level reads go to the default source of the source list, and target
 * changes go to the wrapped limited API unchanged.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.playback.SourceList

internal class SourceAwareBufferApi(
    private val sourceProvider: SourceList,
    private val limitedBufferApi: BufferApi,
) : BufferApi {
    override fun getLevel(type: BufferType, media: MediaType): BufferLevel =
        sourceProvider.defaultSource.getBufferLevel(type, media)

    /**
     * Only target writes reach limitedBufferApi; its getLevel is never called here.
     */
    override fun setTargetLevel(type: BufferType, targetLevel: Double) =
        limitedBufferApi.setTargetLevel(type, targetLevel)
}
