package com.bitmovin.player.api.ui

/** Fullscreen and picture-in-picture control of a player view. */
interface UserInterfaceApi {
    val isFullscreen: Boolean
    fun enterFullscreen()
    fun exitFullscreen()
    fun isPictureInPictureAvailable(): Boolean
    fun isPictureInPicture(): Boolean
    fun enterPictureInPicture()
    fun exitPictureInPicture()
}

/** Carries out fullscreen changes for a player view, e.g. by hiding the system bars. */
interface FullscreenHandler {
    val isFullscreen: Boolean
    /**
     * The view only requests the change; the handler carries it out and reports the result through
     * isFullscreen.
     */
    fun onFullscreenRequested()
    fun onFullscreenExitRequested()
    fun onResume()
    fun onPause()
    fun onDestroy()
}

/** Carries out picture-in-picture changes for a player view. */
interface PictureInPictureHandler {
    /**
     * Read through UserInterfaceApi's isPictureInPictureAvailable and isPictureInPicture.
     */
    val isPictureInPictureAvailable: Boolean
    val isPictureInPicture: Boolean
    fun enterPictureInPicture()
    fun exitPictureInPicture()
}
