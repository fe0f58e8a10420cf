package com.bitmovin.player.core.time;

import com.bitmovin.player.core.playback.InternalSource;

/**
 * Seeks to a position (seconds) of a source; notify decides whether the seek is announced.
 */
public interface VolumeListener {
    void seek(InternalSource to, double position, boolean notify);
}
