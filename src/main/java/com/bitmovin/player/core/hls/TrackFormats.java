package com.bitmovin.player.core.hls;

public final class TrackFormats {
    public static final v1.g_2 withSelectionFlags(v1.g_2 format, int selectionFlags) {
        return copyWithSelectionFlags(format, selectionFlags);
    }

    private static final v1.g_2 copyWithSelectionFlags(v1.g_2 format, int selectionFlags) {
        // ORs the new flags into the existing ones, so flags already set are kept, never cleared.
        return new v1.g_2(selectionFlags | format.a, format.j, format.b, format.c, format.o);
    }
}
