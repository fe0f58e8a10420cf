package com.bitmovin.player.core.state

/**
 * Marks the store's internal lookup helpers: only property store implementations use them.
 */
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
internal annotation class PropertyStoreInternal
