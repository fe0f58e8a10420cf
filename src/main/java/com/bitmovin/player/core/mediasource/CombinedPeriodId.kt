package com.bitmovin.player.core.mediasource

/**
 * Equality covers both uids, so two periods match only when playlist and source uid are both
 * equal.
 */
internal data class CombinedPeriodId(val source: PeriodUid.SourceId, val playlist: PeriodUid.PlaylistId) {

    companion object CombinedPeriodIdFactory {
        fun create(playlistUid: Any, sourceUid: Any): CombinedPeriodId {
            return CombinedPeriodId(
                PeriodUid.SourceId(sourceUid),
                PeriodUid.PlaylistId(playlistUid),
            )
        }
    }
}
