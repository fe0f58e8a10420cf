/*
 * Notifies a listener when a download's license changes or is removed.
 */
package app.offline;

public interface DownloadCallback {
    void onLicenseUpdated(String downloadId, String contentId);

    void onLicenseRemoved(String downloadId);
}
