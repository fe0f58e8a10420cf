/*
 * Flattens the options into one list ordered video, then audio, then text; the thumbnail option is
 * not included.
 */
package com.bitmovin.player.core.offlineoptions

import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntry

internal fun OfflineContentOptions.toOptionEntries(): List<OfflineOptionEntry> = videoOptions + audioOptions + textOptions
