/*
 * Option entry that also exposes the media3 StreamKey identifying its track.
 */
package com.bitmovin.player.core.offlineoptions;

import com.bitmovin.player.api.offline.options.OfflineOptionEntry;

import androidx.media3.common.StreamKey;

public interface MediaOfflineOptionEntry extends OfflineOptionEntry {
    StreamKey getTrackInfo();
}
