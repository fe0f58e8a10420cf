/*
 * Emits a PlayerEvent.Warning with the caller's message through an EventEmitter2.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;

public final class WarningEmitter {
    /**
     * Every warning sent this way carries PlayerWarningCode.FeatureContextuallyUnsupported; only
     * the message varies between calls.
     */
    public static final void emitWarning(com.bitmovin.player.core.events.EventEmitter2 eventEmitter2, String warningMessage) {
        emitWarningEvent(eventEmitter2, warningMessage);
    }

    private static final void emitWarningEvent(com.bitmovin.player.core.events.EventEmitter2 eventEmitter2, String warningMessage) {
        eventEmitter2.emit(new PlayerEvent.Warning(PlayerWarningCode.FeatureContextuallyUnsupported, warningMessage));
    }
}
