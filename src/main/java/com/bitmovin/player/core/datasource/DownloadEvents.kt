/*
 * Turns each finished transfer reported by a MeasuringHttpDataSource into a
 * SourceEvent.DownloadFinished on the given emitter, converting the duration from milliseconds to
 * seconds.
 */
package com.bitmovin.player.core.datasource

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.datasource2.MeasuringHttpDataSource
import com.bitmovin.player.core.datasource2.TransferRecord
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.runtime.toSecondsDouble

/**
 * Each call returns a new listener bound to the given emitter, and every transfer end it hears
 * produces one event.
 */
internal fun createDownloadListener(eventEmitter: EventEmitter3) =
    MeasuringHttpDataSource.TransferEndListener { source, record -> emitDownloadFinished(eventEmitter, source, record) }

/**
 * The response URI is reported only when it differs from the requested URI; otherwise that field
 * is null.
 */
private fun emitDownloadFinished(eventEmitter: EventEmitter3, source: MeasuringHttpDataSource, record: TransferRecord) = eventEmitter.emit(
    SourceEvent.DownloadFinished(
        record.requestType,
        record.uri,
        record.responseUri.takeIf { it != record.uri },
        record.durationMs.toSecondsDouble(),
        record.responseCode,
        record.bytesTransferred,
        record.isSuccess
    )
)
