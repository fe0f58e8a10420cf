package com.bitmovin.player.event

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack

/** Events of a cast session, passed between the cast internals only. */
sealed class PrivateCastEvent : Event() {
    /** The state of the remote player changed. */
    data class PlayerState(val playerState: com.bitmovin.player.casting.PlayerState) : PrivateCastEvent()

    /** The cast session is about to stop. */
    object CastStopping : PrivateCastEvent()

    /** The audio tracks the remote player offers. */
    class GetAvailableAudio(val audioTracks: Array<AudioTrack>) : PrivateCastEvent()

    /** The subtitle tracks the remote player offers. */
    class GetAvailableSubtitles(val subtitleTracks: Array<SubtitleTrack>) : PrivateCastEvent()
}
