/*
 * Tells apart the two kinds of video handling: download and stream.
 */
package app.offline;

public enum DownloadType {
    DOWNLOAD_VIDEO, STREAM_VIDEO
}
