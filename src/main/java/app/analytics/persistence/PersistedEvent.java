package app.analytics.persistence;

import transport.Event;
import transport.TransportContext;

public abstract class PersistedEvent {
    public abstract Event getEvent();
    public abstract long getId();
    public abstract TransportContext getTransportContext();

    public PersistedEvent(){
    }

    /**
     * The only factory. A null transportContext or event throws NullPointerException.
     */
    public static PersistedEvent create(long id, TransportContext transportContext, Event event) {
        return new PersistedEventImpl(id, transportContext, event);
    }
}
