/*
 * Declares a subtype of PlaylistApi that adds no members of its own.
 */
package com.bitmovin.player.core.factory;

import com.bitmovin.player.api.playlist.PlaylistApi;

public interface PlaylistController extends PlaylistApi {
}
