/*
 * Exposes player, user-interface, VR and cast controls to JavaScript in a WebView through methods
 * annotated with JavascriptInterface, which the WebView calls on its own bridge thread. Only play,
 * pause, seek and timeShift are launched as coroutines in the scope; every other method reads or
 * writes the player, UI or cast API directly and returns at once. Values that are not primitives
 * cross the bridge as JSON strings, encoded or decoded with JsonConverter.webUi. The class also
 * implements PlayerUiListener and forwards those callbacks to the listener it was given. dispose
 * cancels the scope, so commands launched in it stop while direct calls keep working.
 */
package com.bitmovin.player.ui.web.bridge

import android.net.Uri
import android.webkit.JavascriptInterface
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.casting.RemoteControlApi
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.internal.JsonConverter
import com.bitmovin.player.core.internal.ThumbnailHelper
import com.bitmovin.player.util.toPlayerTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * The JavaScript interface to interact with the bitmovin player user interface.
 */
internal class PlayerUiJavaScriptInterface(
    private val player: Player,
    private val userInterface: UserInterfaceApi,
    private val playerUiListener: PlayerUiListener,
    private val cast: RemoteControlApi,
    scopeProvider: ScopeProvider
) : PlayerUiListener, Disposable {

    /**
     * Created once per instance and used only by play, pause, seek and timeShift; dispose cancels
     * it.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    @JavascriptInterface
    fun play() {
        // Launched rather than called inline, so the JavaScript call returns before the player
        // acts and gets no result or error back.
        scope.launch { player.play() }
    }

    @JavascriptInterface
    fun pause() {
        scope.launch { player.pause() }
    }

    @JavascriptInterface
    fun isPlaying() = player.isPlaying

    @JavascriptInterface
    fun isPaused() = player.isPaused

    @JavascriptInterface
    fun getCurrentTime() = player.currentTime

    @JavascriptInterface
    fun getMaxTimeShift() = player.maxTimeShift

    @JavascriptInterface
    fun isStalled() = player.isStalled

    @JavascriptInterface
    fun setVolume(volume: Int) {
        // Written directly on the bridge thread, with no range check here; the value goes to the
        // player as given.
        player.volume = volume
    }

    @JavascriptInterface
    fun getVolume() = player.volume

    @JavascriptInterface
    fun seek(time: Double) {
        scope.launch { player.seek(time) }
    }

    @JavascriptInterface
    fun timeShift(offset: Double) {
        scope.launch { player.timeShift(offset) }
    }

    @JavascriptInterface
    fun mute() {
        player.mute()
    }

    @JavascriptInterface
    fun unmute() {
        player.unmute()
    }

    @JavascriptInterface
    fun isMuted() = player.isMuted

    @JavascriptInterface
    fun castStop() {
        cast.castStop()
    }

    /**
     * Yields null unless the current source exists and is Loaded, so JavaScript sees null while a
     * source loads or when none is set.
     */
    @JavascriptInterface
    fun getSource() = if (player.source?.loadingState == LoadingState.Loaded) {
        // The source is read a second time here, so the encoded config belongs to whatever source
        // is current at this moment.
        JsonConverter.webUi.encodeToString(player.source?.config)
    } else {
        null
    }

    @JavascriptInterface
    fun getAudio() = JsonConverter.webUi.encodeToString(player.audio)

    @JavascriptInterface
    fun getSubtitle() = JsonConverter.webUi.encodeToString(player.subtitle)

    @JavascriptInterface
    fun setSubtitle(identifier: String?) {
        // A null identifier is passed through unchanged, while setAudio takes a non-null trackId.
        player.setSubtitle(identifier)
    }

    @JavascriptInterface
    fun setAudio(trackId: String) {
        player.setAudio(trackId)
    }

    @JavascriptInterface
    fun getAvailableSubtitles(): String {
        return JsonConverter.webUi.encodeToString(
            player.availableSubtitles
        )
    }

    @JavascriptInterface
    fun getAvailableAudio(): String {
        // Falls back to an empty list, so JavaScript gets "[]" instead of null when no source is
        // set.
        val availableAudio = player.source?.availableAudioTracks ?: listOf()
        return JsonConverter.webUi.encodeToString(availableAudio)
    }

    @JavascriptInterface
    fun getVideoQuality(): String {
        return JsonConverter.webUi.encodeToString(player.videoQuality)
    }

    @JavascriptInterface
    fun getAvailableVideoQualities(): String {
        return JsonConverter.webUi.encodeToString(
            player.availableVideoQualities
        )
    }

    @JavascriptInterface
    fun getAudioQuality(): String {
        return JsonConverter.webUi.encodeToString(player.audioQuality)
    }

    @JavascriptInterface
    fun getAvailableAudioQualities(): String =
        JsonConverter.webUi.encodeToString(
            player.availableAudioQualities
        )

    @JavascriptInterface
    fun getPlaybackVideoData(): String {
        return JsonConverter.webUi.encodeToString(player.playbackVideoData)
    }

    @JavascriptInterface
    fun getPlaybackAudioData(): String {
        return JsonConverter.webUi.encodeToString(player.playbackAudioData)
    }

    @JavascriptInterface
    fun setVideoQuality(qualityId: String) {
        player.setVideoQuality(qualityId)
    }

    @JavascriptInterface
    fun setAudioQuality(qualityId: String) {
        player.setAudioQuality(qualityId)
    }

    @JavascriptInterface
    fun getVideoBufferLength(): Double {
        // Reads the forward-duration buffer level for video only; getAudioBufferLength does the
        // same for audio.
        return player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Video).level
    }

    @JavascriptInterface
    fun getAudioBufferLength(): Double {
        return player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Audio).level
    }

    @JavascriptInterface
    fun getDroppedVideoFrames(): Int {
        return player.droppedVideoFrames
    }

    @JavascriptInterface
    fun getDuration() = player.duration.toPlayerTime(0.0)

    /**
     * Signal that the UI should enter fullscreen.
     */
    @JavascriptInterface
    fun enterFullscreen() {
        userInterface.enterFullscreen()
    }

    /**
     * Signal that the UI should exit fullscreen.
     */
    @JavascriptInterface
    fun exitFullscreen() {
        userInterface.exitFullscreen()
    }

    /**
     * Signal that the player should enter picture-in-picture.
     */
    @JavascriptInterface
    fun enterPictureInPicture() {
        userInterface.enterPictureInPicture()
    }

    /**
     * Signal that the player should exit picture-in-picture.
     */
    @JavascriptInterface
    fun exitPictureInPicture() {
        userInterface.exitPictureInPicture()
    }

    @JavascriptInterface
    fun isFullscreen(): Boolean {
        return userInterface.isFullscreen
    }

    /**
     * This and the next two overrides make the class a PlayerUiListener that only delegates to
     * playerUiListener, so web UI events reach the native side unchanged.
     */
    @JavascriptInterface
    override fun uiReady() {
        playerUiListener.uiReady()
    }

    @JavascriptInterface
    override fun setUiSizes(width: Double, height: Double) {
        playerUiListener.setUiSizes(width, height)
    }

    @JavascriptInterface
    override fun onUnsupportedUiVersionDetected() {
        playerUiListener.onUnsupportedUiVersionDetected()
    }

    /**
     * Get information for a thumbnail for the given [time]. If the [Thumbnail.uri] has a file: scheme,
     * certain characters in it are replaced.
     *
     * The characters replaced: `\n` -> `%0A`
     *
     * @param time Returns the thumbnail information for this time.
     * @return The thumbnail serialized as JSON
     */
    @JavascriptInterface
    fun getThumbnail(time: Double): String {
        // A null thumbnail passes through the let untouched and is encoded as JSON null. Only a
        // file-scheme URI is rewritten; any other scheme is returned as it is.
        val thumbnail: Thumbnail? = player.getThumbnail(time)?.let { unmodifiedThumbnail ->
            if (unmodifiedThumbnail.uri.scheme == "file") {
                // Replace line break (LF) with URL-encoded '%0A'
                val escapedString = unmodifiedThumbnail.uri.toString().replace("\n", "%0A")
                val newUri = Uri.parse(escapedString)
                // Builds the returned thumbnail from the original one and the rewritten URI
                // instead of changing the original.
                ThumbnailHelper.generateThumbnailWithNewUri(unmodifiedThumbnail, newUri)
            } else {
                unmodifiedThumbnail
            }
        }
        return JsonConverter.webUi.encodeToString(thumbnail)
    }

    @JavascriptInterface
    fun getConfig(): String {
        return JsonConverter.webUi.encodeToString(player.config)
    }

    @JavascriptInterface
    fun isLive() = player.isLive

    @JavascriptInterface
    fun setViewingDirection(viewingDirection: String?) {
        // A null argument sets the viewing direction to null; otherwise the JSON is decoded into
        // the property's type, and malformed JSON makes decodeFromString throw on the bridge
        // thread.
        player.vr.viewingDirection = viewingDirection?.let { JsonConverter.webUi.decodeFromString(it) }
    }

    @JavascriptInterface
    fun getViewingDirection(): String {
        return JsonConverter.webUi.encodeToString(player.vr.viewingDirection)
    }

    @JavascriptInterface
    fun moveViewingDirection(translate: String?) {
        // A null translation becomes the zero vector, so moveViewingDirection is still called but
        // with no offset.
        val vector: Vector3 = if (translate == null) Vector3(0.0, 0.0, 0.0)
        else JsonConverter.webUi.decodeFromString(translate)

        player.vr.moveViewingDirection(vector)
    }

    @JavascriptInterface
    fun setStereo(isStereo: Boolean) {
        // The let only names the VR API; it sets isStereo and returns nothing.
        player.vr.let { orientationOptions -> orientationOptions.isStereo = isStereo }
    }

    @JavascriptInterface
    fun getStereo() = player.vr.isStereo

    @JavascriptInterface
    fun enableGyroscope() {
        player.vr.isGyroscopeEnabled = true
    }

    @JavascriptInterface
    fun disableGyroscope() {
        player.vr.isGyroscopeEnabled = false
    }

    @JavascriptInterface
    fun isGyroscopeEnabled() = player.vr.isGyroscopeEnabled

    @JavascriptInterface
    fun setViewingDirectionChangeEventInterval(interval: Double) {
        // The interval and the threshold below are stored exactly as JavaScript sends them, with
        // no bounds check here.
        player.vr.viewingDirectionChangeEventInterval = interval
    }

    @JavascriptInterface
    fun getViewingDirectionChangeEventInterval() = player.vr.viewingDirectionChangeEventInterval

    @JavascriptInterface
    fun getViewingDirectionChangeThreshold() = player.vr.viewingDirectionChangeThreshold

    @JavascriptInterface
    fun setViewingDirectionChangeThreshold(threshold: Double) {
        player.vr.viewingDirectionChangeThreshold = threshold
    }

    @JavascriptInterface
    fun isPictureInPictureAvailable() = userInterface.isPictureInPictureAvailable()

    @JavascriptInterface
    fun setPlaybackSpeed(speed: Float) {
        player.playbackSpeed = speed
    }

    @JavascriptInterface
    fun getPlaybackSpeed() = player.playbackSpeed

    @JavascriptInterface
    fun isPictureInPicture() = userInterface.isPictureInPicture()

    @JavascriptInterface
    fun castVideo() {
        // This call and castStop hand control to the cast API and return nothing to JavaScript.
        cast.castVideo()
    }

    @JavascriptInterface
    fun isCastAvailable() = cast.isCastAvailable

    @JavascriptInterface
    fun isCasting() = cast.isCasting

    override fun dispose() {
        // Cancels play, pause, seek and timeShift commands still pending and stops any later ones
        // from running; getters and the other setters still reach the player after this.
        scope.cancel()
    }
}
