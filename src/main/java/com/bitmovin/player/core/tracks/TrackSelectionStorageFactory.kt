package com.bitmovin.player.core.tracks

import com.bitmovin.player.core.trackstate.TrackStateStore
import java.io.File

/** Opens the stored track selections (the track states) of a download kept in [file]. */
object TrackSelectionStorageFactory {
    @JvmStatic
    fun create(file: File): TrackStateStore = TrackStateStore(file)
}
