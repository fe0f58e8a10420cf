package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaTrack

/**
 * The label falls back through two optional fields to the numeric id, so it is never null.
 */
internal fun MediaTrack.toAudioTrack(): AudioTrack =
    AudioTrack(
        k(),
        p() ?: n() ?: m().toString(),
        m().toString(),
        language = n(),
    )

internal fun MediaTrack.toSubtitleTrack(): SubtitleTrack =
    SubtitleTrack(
        k(),
        l(),
        p() ?: n() ?: m().toString(),
        m().toString(),
        language = n(),
    )
