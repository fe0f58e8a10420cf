/*
 * Helpers for the cast loader: one checks whether the receiver's current queue matches a prepared
 * queue, and two turn a load result into player events, a warning when it carries a media error
 * and an info event otherwise.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.runtime.ComponentFactory
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.Status

/**
 * Nothing is loaded here: it wraps the client's current mediaQueue through the factory and returns
 * true only when the prepared queue equals it, which the loader uses to skip a redundant load.
 */
internal suspend fun RemoteMediaClient.loadQueueItems(
    castMediaQueue: CastMediaQueue,
    dependencies: ComponentFactory,
    scopeProvider: ScopeProvider,
): Boolean {
    val castQueue = dependencies.createCastQueue(mediaQueue, scopeProvider)
    return castMediaQueue.isMediaQueueEqual(castQueue)
}

internal fun EventEmitter2.emitStatusInfo(
    castStatusResult: RemoteMediaClient.MediaChannelResult,
) {
    // The loader emits this for every load result that has no media error, including successful
    // ones.
    emit(
        PlayerEvent.Info(
            "Loading the stream on the connected cast-compatible device resulted in cast status " +
                "${castStatusResult.getStatus()}. See " +
                "https://developers.google.com/android/reference/com/google/android/gms/cast/" +
                "CastStatusCodes for details. ",
        ),
    )
}

internal fun EventEmitter2.emitMediaErrorWarning(mediaError: MediaError, status: Status) {
    emit(
        PlayerEvent.Warning(
            PlayerWarningCode.RemotePlaybackFailed,
            """
        A media error occurred when loading the stream on the connected cast-compatible device:
        Cast Status: $status
        Reason: ${mediaError.reason}
        Type: ${mediaError.type}
        Detailed error code: ${mediaError.detailedErrorCode}

        See https://developers.google.com/android/reference/com/google/android/gms/cast/MediaError for details.
        """.trimIndent(),
        ),
    )
}
