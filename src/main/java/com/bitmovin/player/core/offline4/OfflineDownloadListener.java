/*
 * Callbacks a download reports through: start, pause, resume, progress as a float, completion, and
 * errors with code, message and exception.
 */
package com.bitmovin.player.core.offline4;

import com.bitmovin.player.api.deficiency.OfflineErrorCode;

public interface OfflineDownloadListener {
    void onComplete();

    void onError(OfflineErrorCode errorCode, String message, Exception exception);

    void onPause();

    void onProgress(float downloadProgress);

    void onResume();

    void onStart();
}
