/*
 * Turns a parsed HLS media playlist into a ConvertedPlaylist.
 */
package com.bitmovin.player.core.metadata;

public interface PlaylistConverter {
    ConvertedPlaylist convert(androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist playlist);
}
