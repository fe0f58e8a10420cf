package com.bitmovin.player.core.playback3;

import androidx.media3.common.Format;

import com.bitmovin.player.api.source.SourceType;

/**
 * Maps a source type and a media format to a label string.
 */
public interface LabelProvider {
    String getLabel(SourceType sourceType, Format format);
}
