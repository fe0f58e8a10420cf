/*
 * Contract for an offline downloader: reads its content options, lists track ids or download
 * requests for given options, reports downloading and released state, releases, and takes a
 * listener.
 */
package com.bitmovin.player.core.offline4;

import androidx.media3.exoplayer.offline.DownloadRequest;

import com.bitmovin.player.api.offline.options.OfflineContentOptions;

import java.util.List;

public interface OfflineDownloader {
    OfflineContentOptions getOptions();

    List<String> getTrackIds(OfflineContentOptions options);

    List<DownloadRequest> getTracks(OfflineContentOptions options);

    boolean isDownloading();

    boolean isReleased();

    void release();

    void setListener(OfflineDownloadListener listener);
}
