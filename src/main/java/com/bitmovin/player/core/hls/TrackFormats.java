package com.bitmovin.player.core.hls;

public final class TrackFormats {
    public static final androidx.media3.extractor.mp4.FragmentedMp4Extractor withSelectionFlags(androidx.media3.extractor.mp4.FragmentedMp4Extractor format, int selectionFlags) {
        return copyWithSelectionFlags(format, selectionFlags);
    }

    private static final androidx.media3.extractor.mp4.FragmentedMp4Extractor copyWithSelectionFlags(androidx.media3.extractor.mp4.FragmentedMp4Extractor format, int selectionFlags) {
        // ORs the new flags into the existing ones, so flags already set are kept, never cleared.
        return new androidx.media3.extractor.mp4.FragmentedMp4Extractor(selectionFlags | format.flags, format.timestampAdjuster, format.sideloadedTrack, format.closedCaptionFormats, format.additionalEmsgTrackOutput);
    }
}
