/*
 * Factory that produces a new CastItemTracker on each get() from a CastSessionHandle and a
 * SessionAttachable, both resolved from their providers on every call.
 */
package com.bitmovin.player.core.cast;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastStateFactory implements Factory {
    private final Provider<CastSessionHandle> handleProvider;
    /**
     * stateProvider supplies the SessionAttachable, a Disposable that attaches InternalSource
     * objects; the name does not follow the type.
     */
    private final Provider<SessionAttachable> stateProvider;

    public CastStateFactory(Provider<CastSessionHandle> handleProvider, Provider<SessionAttachable> stateProvider) {
        this.handleProvider = handleProvider;
        this.stateProvider = stateProvider;
    }

    @Override // javax.inject.Provider
    public CastItemTracker get() {
        // The handle is resolved before the attachable, matching the constructor order of
        // CastItemTracker.
        return newInstance(this.handleProvider.get(), this.stateProvider.get());
    }

    public static CastStateFactory create(Provider<CastSessionHandle> handleProvider, Provider<SessionAttachable> stateProvider) {
        return new CastStateFactory(handleProvider, stateProvider);
    }

    public static CastItemTracker newInstance(CastSessionHandle castSessionHandle, SessionAttachable sessionAttachable) {
        return new CastItemTracker(castSessionHandle, sessionAttachable);
    }
}
