package app.playback

/**
 * Where the playback stands: the position in milliseconds and whether it is playing.
 */
internal interface PlaybackStateSource {
    /**
     * In milliseconds, unlike Player.currentTime, which is in seconds.
     */
    val position: Long
    val isPlaying: Boolean
}
