package com.bitmovin.player.event

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.events.PrivateEvent

/** Events of a cast session, passed between the cast internals only. */
internal sealed class PrivateCastEvent : PrivateEvent() {
    /** The state of the remote player changed. */
    data class PlayerState(val playerState: com.bitmovin.player.casting.PlayerState) : PrivateCastEvent()

    /** The cast session is about to stop. */
    object CastStopping : PrivateCastEvent()

    /** The audio tracks the remote player offers. */
    class GetAvailableAudio(val audioTracks: Array<AudioTrack>) : PrivateCastEvent()

    /** The subtitle tracks the remote player offers. */
    class GetAvailableSubtitles(val subtitleTracks: Array<SubtitleTrack>) : PrivateCastEvent()
}
