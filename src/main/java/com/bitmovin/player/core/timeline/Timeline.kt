package com.bitmovin.player.core.timeline

/**
 * The timeline of one source, as its source exposes it. No member is read yet: the window
 * information itself lives in the source's store state.
 */
internal interface Timeline
