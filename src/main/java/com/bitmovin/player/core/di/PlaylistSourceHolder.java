/*
 * Declares a per-source holder, built from a String and a SourceEventEmitter, that exposes its
 * SourceComponent.
 */
package com.bitmovin.player.core.di;

import com.bitmovin.player.core.events.SourceEventEmitter;
import com.bitmovin.player.core.playback.SourceComponent;

public interface PlaylistSourceHolder {

    public interface Factory {
        PlaylistSourceHolder create(String str, SourceEventEmitter sourceEventEmitter);
    }

    SourceComponent getSource();
}
