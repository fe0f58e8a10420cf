/*
 * Turns a numeric cast session error code into a RemotePlaybackFailed warning event on the given
 * emitter; reportError only delegates to emitError.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.core.events.EventEmitter2;

public final class CastErrorReporter {
    public static final void reportError(EventEmitter2 eventEmitter2, int i) {
        emitError(eventEmitter2, i);
    }

    private static final void emitError(EventEmitter2 eventEmitter2, int i) {
        // The code is concatenated into the message as is; for example, i = 7 gives "...error
        // code: 7 See ...".
        eventEmitter2.emit(new PlayerEvent.Warning(PlayerWarningCode.RemotePlaybackFailed, "The cast session ended with an error code: " + i + " See https://developers.google.com/android/reference/com/google/android/gms/cast/CastStatusCodes for details."));
    }
}
