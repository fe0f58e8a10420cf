/*
 * DASH stream key holding period, group and stream indices from OfflineOptionType plus a track
 * index, with a binary form. write emits version 1 and the name "dash" ahead of the four ints.
 * TYPE.read receives the stream after that header together with its version, and uses -1 as the
 * track index for version 0 data, which has none.
 */
package com.bitmovin.player.core.streamkey;

import com.bitmovin.player.core.serialization.StreamKey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import offline.OfflineOptionType;

public class DashStreamKey extends OfflineOptionType implements StreamKey<OfflineOptionType> {
    private final int trackIndex;
    public static StreamKey.Type TYPE = new StreamKey.Type("dash", 1) {
        @Override
        public StreamKey read(DataInputStream di, int version) throws IOException {
            // Java evaluates arguments left to right, so the fields are read in the order write
            // emits them: period, group, stream, track.
            return new DashStreamKey(di.readInt(), di.readInt(), di.readInt(), version > 0 ? di.readInt() : -1);
        }
    };

    public DashStreamKey(int periodIndex, int groupIndex, int streamIndex, int trackIndex) {
        super(periodIndex, groupIndex, streamIndex);
        this.trackIndex = trackIndex;
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        // Version 1 comes first, so readers know to read the track index.
        dos.writeInt(1);
        dos.writeUTF("dash");
        dos.writeInt(this.periodIndex);
        dos.writeInt(this.groupIndex);
        dos.writeInt(this.streamIndex);
        dos.writeInt(this.trackIndex);
    }
}
