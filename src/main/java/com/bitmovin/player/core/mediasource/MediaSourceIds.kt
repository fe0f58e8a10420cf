/*
 * Tests whether a combined period id's playlist or source part equals the given id.
 */
package com.bitmovin.player.core.mediasource

internal fun CombinedPeriodId.matchesId(id: MediaSourceId): Boolean {
    return when (id) {
        is MediaSourceId.Playlist -> playlist == id
        is MediaSourceId.Source -> source == id
    }
}
