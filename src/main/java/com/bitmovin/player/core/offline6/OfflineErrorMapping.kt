/*
 * Forwards offline error events to an OfflineContentManagerListener. The two DRM offline codes
 * become source error events, and any other code is rebuilt as an OfflineErrorEvent; message and
 * data are carried over unchanged.
 */
package com.bitmovin.player.core.offline6

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.OfflineErrorEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.events.OfflineEventEmitter2

private fun ErrorEvent.toSourceErrorEvent(): ErrorEvent {
    // DRM errors are reported as source errors, other offline errors stay offline errors
    return when (this) {
        is OfflineEvent.Error -> this.mapOfflineErrorEvent()
        else -> this
    }
}

/**
 * Only DrmGeneral and DrmUnsupported switch to source error codes. Every other code keeps its
 * OfflineErrorCode.
 */
private fun OfflineEvent.Error.mapOfflineErrorEvent(): ErrorEvent {
    return when (this.code) {
        OfflineErrorCode.DrmGeneral ->
            SourceEvent.Error(SourceErrorCode.DrmGeneral, this.message, this.data)
        OfflineErrorCode.DrmUnsupported ->
            SourceEvent.Error(SourceErrorCode.DrmUnsupported, this.message, this.data)
        else -> OfflineErrorEvent(this.code, this.message, this.data)
    }
}

/**
 * Each OfflineEvent.Error emitted after registration reaches the listener together with this
 * sourceConfig, so one registration is bound to one source.
 */
internal fun OfflineEventEmitter2.registerErrorListener(sourceConfig: SourceConfig, listener: OfflineContentManagerListener) {
    on(OfflineEvent.Error::class) {
        listener.onError(sourceConfig, it.toSourceErrorEvent())
    }
}
