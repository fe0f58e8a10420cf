/*
 * Declares a PlaylistHolder subtype whose nested Builder is just a PlaylistHolder.Factory.
 */
package com.bitmovin.player.core.di;

public interface SessionHandle extends PlaylistHolder {

    public interface Builder extends PlaylistHolder.Factory {
    }
}
