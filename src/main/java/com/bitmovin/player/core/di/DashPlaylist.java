/*
 * Declares a PlaylistHolder subtype whose Factory keeps the inherited create(PlaylistConfig)
 * signature.
 */
package com.bitmovin.player.core.di;

public interface DashPlaylist extends PlaylistHolder {

    public interface Factory extends PlaylistHolder.Factory {
    }
}
