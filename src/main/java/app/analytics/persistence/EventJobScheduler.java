package app.analytics.persistence;

import metrics.EventStoreHandle;
import metrics.ResultHandler;

public interface EventJobScheduler {
    /**
     * Records a job outcome and an error message, keyed by job id.
     */
    void recordResult(long jobId, ResultHandler.Outcome outcome, String errorMessage);
    EventStoreHandle getEventStore();
    void release();
}
