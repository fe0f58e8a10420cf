package com.bitmovin.player.api.source

/**
 * Loading state of a source.
 */
enum class LoadingState {
    Unloaded,
    Loading,
    Loaded,
}
