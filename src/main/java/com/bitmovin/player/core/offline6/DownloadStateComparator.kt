/*
 * Two download states count as the same download when both their offline content and their track
 * identifier are equal; nothing else is compared.
 */
package com.bitmovin.player.core.offline6

import com.bitmovin.player.offline.service.BitmovinDownloadState

internal object DownloadStateComparator {

    @JvmStatic
    fun BitmovinDownloadState.isSameDownload(other: BitmovinDownloadState): Boolean {
        return this.offlineContent == other.offlineContent && this.trackIdentifier == other.trackIdentifier
    }
}
