package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.playback.SourceList

/**
 * Lets playback speed up only while the active source has media buffered ahead of the playhead
 * (video or, for audio-only streams, audio); without an active source it stays off.
 */
internal class ActiveSourceBufferGuard(private val sourceList: SourceList) : BufferGuard {
    override fun isEnabled(): Boolean {
        val source = sourceList.activeSource ?: return false
        // Any media type with a forward level strictly above 0.0 enables it; exactly 0.0 for every
        // type disables it.
        return MediaType.entries.any { source.getBufferLevel(BufferType.ForwardDuration, it).level > 0.0 }
    }
}
