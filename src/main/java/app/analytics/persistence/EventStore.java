/*
 * Closeable store of events grouped by transport context. Events are inserted and returned as
 * PersistedEvent records, then counted, checked and loaded per context. They can be marked as sent
 * or deleted by id, and each context's next call time can be updated.
 */
package app.analytics.persistence;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import java.io.Closeable;

public interface EventStore extends Closeable {
    Iterable getAll();
    void markAsSent(Iterable eventIds);
    boolean hasEvents(TransportContext transportContext);
    int getEventCount();
    long countEvents(TransportContext transportContext);
    Iterable loadEvents(TransportContext transportContext);
    void updateTransportRow(TransportContext transportContext, long nextCallTime);
    PersistedEvent insert(TransportContext transportContext, EventInternal event);
    void deleteEvents(Iterable eventIds);
}
