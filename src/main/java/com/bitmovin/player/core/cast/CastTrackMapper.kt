/*
 * Converts subtitle tracks into Cast text MediaTracks, giving each track its list position as its
 * id and translating its roles into Cast role strings.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.playback3.MediaRoleType
import com.bitmovin.player.core.runtime.MediaUtils
import com.google.android.gms.cast.MediaTrack

/**
 * Maps Bitmovin subtitle tracks to Cast MediaTrack format.
 */
internal fun List<SubtitleTrack>.toMediaTracks(): List<MediaTrack> {
    // Ids follow list order, so the first track gets 0 and the n-th gets n-1; they are unique only
    // within one call.
    return mapIndexed { index, track ->
        track.toMediaTrack(index.toLong())
    }
}

/**
 * When mimeType is null, MediaUtils derives the content type from the url.
 */
internal fun SubtitleTrack.toMediaTrack(trackIdentifier: Long): MediaTrack {
    return MediaTrack.Builder(trackIdentifier, MediaTrack.TYPE_TEXT)
        .setName(label)
        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
        .setContentId(url)
        .setLanguage(language)
        .setRoles(getCastRoles(this))
        .setContentType(mimeType ?: MediaUtils.getSubtitleMimeType(url))
        .build()
}

private fun getCastRoles(track: SubtitleTrack): List<String> {
    // The ForcedSubtitle role is added automatically if the track is forced.
    val mediaTrackRoles = track.roles.let {
        // A forced track gains a ForcedSubtitle role only if it does not already carry one, so the
        // role is never listed twice.
        if (track.isForced && it.none { mediaTrackRole -> mediaTrackRole.value == MediaRoleType.ForcedSubtitle.value }) {
            it + MediaTrackRole("", MediaRoleType.ForcedSubtitle.value)
        } else {
            it
        }
    }
    // Roles whose value matches no listed MediaRoleType are dropped; for example, a forced track
    // with roles Main and an unknown value yields ["main", "forced_subtitle"].
    return mediaTrackRoles.mapNotNull {
        val castRole = when (it.value) {
            MediaRoleType.Main.value -> "main"
            MediaRoleType.Alternate.value -> "alternate"
            MediaRoleType.Supplementary.value -> "supplementary"
            MediaRoleType.Commentary.value -> "commentary"
            MediaRoleType.Dub.value -> "dub"
            MediaRoleType.Emergency.value -> "emergency"
            MediaRoleType.Caption.value -> "caption"
            MediaRoleType.Subtitle.value -> "subtitle"
            MediaRoleType.Sign.value -> "sign"
            MediaRoleType.Description.value -> "description"
            MediaRoleType.ForcedSubtitle.value -> "forced_subtitle"
            else -> null
        }
        castRole
    }
}
