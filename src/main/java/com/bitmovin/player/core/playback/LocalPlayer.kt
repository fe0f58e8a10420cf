package com.bitmovin.player.core.playback

import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.ads.AdPlayer

/**
 * The player playing on this device, as the cast side sees it: it hands over to the cast player
 * and takes back from it at the same position.
 */
internal interface LocalPlayer : AdPlayer {
    val currentTime: Double
    val isPlaying: Boolean
    val playbackSpeed: Float
    val vrApi: VrApi

    /**
     * Used together with currentTime so playback resumes at the same position when it comes back
     * from the cast device.
     */
    fun seek(time: Double)

    fun timeShift(offset: Double)
}
