package com.bitmovin.player.core.playback

import com.bitmovin.player.core.state.SourceStore2
import com.bitmovin.player.core.time.WindowInformation
import kotlinx.coroutines.flow.filterNotNull

/**
 * Calls [block] with the source's window information now and on each change, skipping the time
 * it has none, until the calling coroutine is cancelled.
 */
internal suspend fun collectWindowInformation(
    sourceStore: SourceStore2,
    block: suspend (WindowInformation) -> Unit,
) {
    // filterNotNull means [block] never sees null. collect only returns through cancellation.
    sourceStore.windowInformation.flow.filterNotNull().collect { block(it) }
}
