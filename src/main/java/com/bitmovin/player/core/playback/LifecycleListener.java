/*
 * Callback interface notified on reset, on preparation and on release.
 */
package com.bitmovin.player.core.playback;

public interface LifecycleListener {
    void reset();

    void onPrepared();

    void onReleased();
}
