package com.bitmovin.player.core.internal.vr

import android.content.Context
import android.view.SurfaceView
import com.bitmovin.player.api.Player

/**
 * The surface a player view shows its player's video on. The player renders into this view's
 * surface holder from construction on; the holder itself tells the player when the surface comes
 * and goes.
 */
internal class BitmovinSurfaceView(context: Context?, player: Player?) : SurfaceView(context) {
    init {
        // With a null player the view shows nothing, since no player is attached anywhere else in
        // this class.
        player?.setSurface(holder)
    }
}
