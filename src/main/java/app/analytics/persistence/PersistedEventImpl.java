/*
 * Immutable value implementation of PersistedEvent. It holds an id, a transport context and an
 * event, and bases equality, hashing and the string form on all three.
 */
package app.analytics.persistence;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

final class PersistedEventImpl extends PersistedEvent {
        private final long eventId;
        private final TransportContext transportContext;
        private final EventInternal event;

        PersistedEventImpl(long id, TransportContext transportContext, EventInternal event) {
            this.eventId = id;
            // The checks run in field order, so when both are null the context is reported first;
            // the id is primitive and needs no check.
            if (transportContext == null) {
                throw new NullPointerException("Null transportContext");
            }
            this.transportContext = transportContext;
            if (event == null) {
                throw new NullPointerException("Null event");
            }
            this.event = event;
        }

        @Override
        public EventInternal getEvent() {
            return this.event;
        }

        @Override
        public long getId() {
            return this.eventId;
        }

        @Override
        public TransportContext getTransportContext() {
            return this.transportContext;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // Any PersistedEvent can compare equal, not only this class, because the other side is
            // read through its getters.
            if (obj instanceof PersistedEvent) {
                PersistedEvent persistedEvent = (PersistedEvent) obj;
                return this.eventId == persistedEvent.getId() && this.transportContext.equals(persistedEvent.getTransportContext()) && this.event.equals(persistedEvent.getEvent());
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            long id = this.eventId;
            // The long id is folded to an int by XOR-ing its high and low halves. Each field is
            // then mixed in with the constant 1000003, with int overflow wrapping. For example, id
            // 1 folds to 1, and (1 ^ 1000003) gives 1000002, which is multiplied by 1000003 before
            // the context hash is XOR-ed in.
            return ((((((int) (id ^ (id >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003) ^ this.event.hashCode();
        }

        @Override
        public String toString() {
            return "PersistedEvent{id=" + this.eventId + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
        }
    }
