/*
 * Adds a getPlaybackState accessor to PlayerStore2.
 */
package com.bitmovin.player.core.state;

public interface PlayerStateHolder extends PlayerStore2 {
    PlaybackStateFlow getPlaybackState();
}
