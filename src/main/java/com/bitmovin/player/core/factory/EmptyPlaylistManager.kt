/*
 * Acts as a PlaylistController that holds no sources and changes nothing. Each add, remove and
 * seek call only reports an unsupported operation through PlayerDiagnostics on the given event
 * emitter, passing the name of the operation.
 */
package com.bitmovin.player.core.factory

import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.diagnostics.PlayerDiagnostics
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback.InternalSource

internal class EmptyPlaylistManager(
    private val eventEmitter: EventEmitter2,
) : PlaylistController {
    /**
     * This is a fixed empty list, and it never grows because add stores nothing.
     */
    override val sources: List<InternalSource> = listOf()

    override fun add(source: Source) {
        PlayerDiagnostics.unsupportedOperation(eventEmitter, "add")
    }

    override fun remove(source: Source) {
        PlayerDiagnostics.unsupportedOperation(eventEmitter, "remove")
    }

    override fun seek(source: Source, position: Double) {
        PlayerDiagnostics.unsupportedOperation(eventEmitter, "seek")
    }

    /**
     * Both add overloads report the same name, so the diagnostic does not show which overload was
     * called or the index.
     */
    override fun add(source: Source, index: Int) {
        PlayerDiagnostics.unsupportedOperation(eventEmitter, "add")
    }

    override fun remove(index: Int) {
        PlayerDiagnostics.unsupportedOperation(eventEmitter, "remove")
    }
}
