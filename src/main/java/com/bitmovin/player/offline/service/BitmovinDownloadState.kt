package com.bitmovin.player.offline.service

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.offline.OfflineContent

/**
 * The state of one download task: the track [trackIdentifier] of [offlineContent].
 * [downloadedPercentage] is -1 while unknown.
 */
data class BitmovinDownloadState(
    val offlineContent: OfflineContent,
    val trackIdentifier: String,
    val state: OfflineOptionEntryState,
    val downloadedBytes: Long,
    val downloadedPercentage: Float,
)
