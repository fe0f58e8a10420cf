/*
 * Receives player errors either as a code with data and optional details, or as a ready-made error
 * event.
 */
package com.bitmovin.player.core.diagnostics;

import com.bitmovin.player.api.deficiency.PlayerErrorCode;
import com.bitmovin.player.api.event.PlayerEvent;

public interface PlayerErrorListener {
    void onErrorCode(PlayerErrorCode playerErrorCode, Object data, String... details);

    void onErrorEvent(PlayerEvent.Error error);
}
