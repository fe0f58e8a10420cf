package com.bitmovin.player.core.offline3

import com.bitmovin.player.api.offline.OfflineSourceConfig
import java.io.File

/**
 * The file holding the track states of the downloaded content [config] plays, for a
 * [com.bitmovin.player.core.trackstate.TrackStateReader].
 */
internal fun createTrackStateSource(config: OfflineSourceConfig): File = config.trackStateFile
