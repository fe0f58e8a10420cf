package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.core.internal.InternalEventEmitter

/**
 * Emitter of the offline content manager's events.
 */
internal interface OfflineEventEmitter2 : InternalEventEmitter<OfflineEvent>
