package com.bitmovin.player.core.offline

/**
 * Whether the downloads of a content were suspended by the user or may resume, kept across
 * restarts of the app.
 */
internal enum class PersistedDownloadState {
    /**
     * Stored by name; renaming a constant loses the state kept in older files.
     */
    Suspended,
    Resumable,
}
