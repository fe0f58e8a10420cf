/*
 * Emitter for offline events, whose emit passes each event straight to the inherited dispatch.
 */
package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.OfflineEvent

internal open class OfflineEventEmitter(mainHandler: Handler) : 
    BaseEventEmitter<OfflineEvent, PrivateEvent>(mainHandler), OfflineEventEmitter2 {

    override fun <E : OfflineEvent> emit(event: E) = dispatch(event)
}
