package com.bitmovin.player.core.offline3

import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.core.file.FileSource
import com.bitmovin.player.core.file.createSource

/**
 * The stored track states of an offline source: which of its tracks were downloaded.
 */
internal fun createTrackStateSource(sourceConfig: OfflineSourceConfig): FileSource = createSource(sourceConfig.trackStateFile)
