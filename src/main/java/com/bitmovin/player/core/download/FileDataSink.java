/*
 * Writes downloaded bytes to a local file: open creates or truncates the file named by the
 * DataSpec URI, write adds bytes to it, and close closes the stream.
 */
package com.bitmovin.player.core.download;

import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileDataSink implements DataSink {
    private OutputStream output;

    @Override
    public void close() throws IOException {
        if (output != null) {
            output.close();
        }
    }

    @Override
    public void open(DataSpec dataSpec) throws IOException {
        // The URI string is used directly as a file path, so callers pass plain paths, and open
        // must come before write.
        File file = new File(dataSpec.uri.toString());
        output = new FileOutputStream(file);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        output.write(buffer, offset, length);
    }
}
