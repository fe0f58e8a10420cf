/*
 * Adds a getConfig accessor returning SourceStore2 to PlayerStateHolder.
 */
package com.bitmovin.player.core.state;

public interface ExtendedPlayerState extends PlayerStateHolder {
    SourceStore2 getConfig();
}
