/*
 * Answers cast availability and connection queries from the BitmovinCastManager singleton, and
 * posts the cast dialog onto the main handler's thread for both stop and start requests.
 */
package com.bitmovin.player.core.cast

import android.os.Handler
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.casting.BitmovinCastManager
import com.bitmovin.player.core.events.EventEmitter2

internal class CastDialogController(private val mainHandler: Handler, private val eventEmitter: EventEmitter2) :
    CastRemoteControlApi {
    /**
     * Reports the manager's connected flag, as isCasting does.
     */
    override fun isConnected() = BitmovinCastManager.getInstance().isConnected

    override fun castStop() {
        mainHandler.post {BitmovinCastManager.getInstance().showDialog()}
    }
    override fun castVideo() {
        mainHandler.post {BitmovinCastManager.getInstance().run {
            // CastStart is emitted only when showDialog returns true, and it is emitted inside the
            // posted block, so on the main handler's thread.
            if(showDialog()) {
                eventEmitter.emit(PlayerEvent.CastStart())
            }
        }}
    }

    override val isCastAvailable: Boolean get() = BitmovinCastManager.getInstance().isCastAvailable
    override val isCasting: Boolean get() = BitmovinCastManager.getInstance().isConnected
}
