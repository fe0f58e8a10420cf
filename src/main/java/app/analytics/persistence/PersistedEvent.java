/*
 * Abstract pairing of a stored event with its numeric id and transport context; create is its only
 * factory.
 */
package app.analytics.persistence;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public abstract class PersistedEvent {
    public abstract EventInternal getEvent();
    public abstract long getId();
    public abstract TransportContext getTransportContext();

    public PersistedEvent(){
    }

    /**
     * create always returns a PersistedEventImpl, whose constructor throws NullPointerException
     * for a null context or event.
     */
    public static PersistedEvent create(long id, TransportContext transportContext, EventInternal event) {
        return new PersistedEventImpl(id, transportContext, event);
    }
}
