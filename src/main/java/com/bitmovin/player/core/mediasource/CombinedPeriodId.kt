/*
 * Pairs source and playlist ids built from raw uids.
 */
package com.bitmovin.player.core.mediasource

internal data class CombinedPeriodId(val source: MediaSourceId.Source, val playlist: MediaSourceId.Playlist) {

    companion object CombinedPeriodIdFactory {
        /**
         * Playlist uid comes first here, the reverse of the constructor's order.
         */
        fun create(playlistUid: Any, sourceUid: Any): CombinedPeriodId {
            return CombinedPeriodId(
                MediaSourceId.Source(sourceUid),
                MediaSourceId.Playlist(playlistUid),
            )
        }
    }
}
