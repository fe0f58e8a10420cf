/*
 * Copies each format of the group, in index order, into a new list.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup

internal fun TrackGroup.toList(): List<Format> {
    return List(this.length) { index -> this.getFormat(index) }
}
