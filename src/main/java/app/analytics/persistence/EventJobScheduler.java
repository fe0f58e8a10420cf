/*
 * Contract for recording a job's outcome by id, drop reason and error message, exposing
 * ClientMetrics through getEventStore, and releasing resources.
 */
package app.analytics.persistence;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public interface EventJobScheduler {
    void recordResult(long jobId, LogEventDropped.Reason outcome, String errorMessage);
    ClientMetrics getEventStore();
    void release();
}
