/*
 * Maps Cast media tracks to player tracks, labelling each by name, else language, else numeric id;
 * the player track id is that numeric id as text, which is parsed back for matching.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaTrack

internal fun MediaTrack.toAudioTrack(): AudioTrack =
    AudioTrack(
        contentId,
        name ?: language ?: id.toString(),
        id.toString(),
        language = language,
    )

internal fun MediaTrack.toSubtitleTrack(): SubtitleTrack =
    SubtitleTrack(
        contentId,
        contentType,
        name ?: language ?: id.toString(),
        id.toString(),
        language = language,
    )
