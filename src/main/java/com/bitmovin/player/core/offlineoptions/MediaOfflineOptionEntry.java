package com.bitmovin.player.core.offlineoptions;

import com.bitmovin.player.api.offline.options.OfflineOptionEntry;

import n0.j1_2;

/**
 * Offline option entry that also carries the stream key of its track.
 */
public interface MediaOfflineOptionEntry extends OfflineOptionEntry {
    j1_2 getTrackInfo();
}
