package com.bitmovin.player.core.serialization;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A key of a downloaded track that is stored in a track-state file. A key writes its format
 * version and its type name, then its fields; the {@link Type} of that name reads the fields back,
 * given the version that was written.
 */
public interface StreamKey<T> {
    void write(DataOutputStream dos) throws IOException;

    abstract class Type {
        public final String name;
        public final int version;

        public Type(String name, int version) {
            this.name = name;
            this.version = version;
        }

        public abstract StreamKey read(DataInputStream di, int version) throws IOException;
    }
}
