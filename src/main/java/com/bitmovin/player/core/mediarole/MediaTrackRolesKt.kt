/*
 * Reads Media3 format flag bits to describe a track: a list of DASH roles, whether it is a forced
 * subtitle or hearing impaired, and whether a format support level passes a media filter.
 */
package com.bitmovin.player.core.mediarole

import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.core.playback3.MediaRoleType
import androidx.media3.common.Format

// Maps each set role flag bit to a DASH role entry.
internal fun Format.toMediaTrackRoles(): List<MediaTrackRole> {
    // Roles are added in the order of the checks below, not by bit value, and every entry uses the
    // same role scheme URI; for roleFlags 0x41 the result is Main then Caption.
    val roles = ArrayList<MediaTrackRole>()
    if ((this.roleFlags and 1) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.Main.value))
    }
    if ((this.roleFlags and 2) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.Alternate.value))
    }
    if ((this.roleFlags and 4) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.Supplementary.value))
    }
    if ((this.roleFlags and 8) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.Commentary.value))
    }
    if ((this.roleFlags and 0x10) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.Dub.value))
    }
    if ((this.roleFlags and 0x20) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.Emergency.value))
    }
    if ((this.roleFlags and 0x40) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.Caption.value))
    }
    if ((this.roleFlags and 0x80) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.Subtitle.value))
    }
    if ((this.roleFlags and 0x100) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.Sign.value))
    }
    if ((this.roleFlags and 0x200) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.Description.value))
    }
    if ((this.roleFlags and 0x100000) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.ForcedSubtitle.value))
    }
    if ((this.roleFlags and 0x800) != 0) {
        roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", MediaRoleType.EnhancedAudioIntelligibility.value))
    }
    // toList returns a read-only copy; a format with no matching bits gives an empty list.
    return roles.toList()
}

internal fun Format.isForcedSubtitle(): Boolean {
    // True if either the forced-subtitle role bit or selection flag bit 2 is set; roleFlags 0 with
    // selectionFlags 2 still counts as forced.
    return (this.roleFlags and 0x100000) == 0x100000
            || (this.selectionFlags and 2) == 2
}

internal fun Format.isHearingImpaired(): Boolean {
    return (this.roleFlags and 0x4000) == 0x4000
}

// Strict needs a support level of at least 4, Loose accepts 3 and above.
internal fun MediaFilter.includes(formatSupport: Int) =
    when (this) {
        MediaFilter.Strict -> formatSupport >= 4
        MediaFilter.Loose -> formatSupport >= 3
        // None accepts every value, even negative ones, so it never filters a format out.
        MediaFilter.None -> true
    }
