/*
 * Names the state changes a download can report to its listeners.
 */
package app.offline;

public enum DownloadEvent {
    COMPLETED, ERROR, PROGRESS, OPTIONS_AVAILABLE, DRM_LICENSE_UPDATED, SUSPENDED, RESUMED
}
