/*
 * HLS stream key holding group and stream indices plus a track index, with a binary form. write
 * emits version 1 and the name "hls", then the three ints. TYPE.read receives the stream after
 * that header and uses -1 as the track index for version 0 data.
 */
package com.bitmovin.player.core.streamkey;

import com.bitmovin.player.core.serialization.StreamKey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import offline.OfflineOptionType;

public class HlsStreamKey extends OfflineOptionType implements StreamKey<OfflineOptionType> {
    private final int trackIndex;
    public static StreamKey.Type TYPE = new StreamKey.Type("hls", 1) {
        @Override
        public StreamKey read(DataInputStream di, int version) throws IOException {
            // Arguments are evaluated left to right, matching write's order: group, stream, then
            // track when the version is above 0.
            return new HlsStreamKey(di.readInt(), di.readInt(), version > 0 ? di.readInt() : -1);
        }
    };

    public HlsStreamKey(int groupIndex, int streamIndex, int trackIndex) {
        super(groupIndex, streamIndex);
        this.trackIndex = trackIndex;
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        // Version 1 comes first, so readers know to read the track index.
        dos.writeInt(1);
        dos.writeUTF("hls");
        dos.writeInt(this.groupIndex);
        dos.writeInt(this.streamIndex);
        dos.writeInt(this.trackIndex);
    }
}
