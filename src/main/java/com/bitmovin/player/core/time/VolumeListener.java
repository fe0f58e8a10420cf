package com.bitmovin.player.core.time;

import com.bitmovin.player.core.playback.InternalSource;

/**
 * Receives time updates with the source, the current time and whether an ad is playing.
 */
public interface VolumeListener {
    void onUpdate(InternalSource internalSource, double currentTime, boolean isAd);
}
