package com.bitmovin.player.core.buffer

/**
 * The buffer of one source, as its source exposes it. No member is read yet: the buffered ranges
 * themselves live in the source's store state.
 */
internal interface BufferState
