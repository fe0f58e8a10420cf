/*
 * Extends RemoteControlApi with an isConnected() flag.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.casting.RemoteControlApi;

public interface CastRemoteControlApi extends RemoteControlApi {
    boolean isConnected();
}
