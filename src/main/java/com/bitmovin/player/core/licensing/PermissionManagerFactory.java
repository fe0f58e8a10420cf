/*
 * Dagger factory that creates a LicenseManagerImpl from six dependencies: scope provider, event
 * emitter, licence key holder, player context, error listener and HTTP client. get() resolves each
 * raw provider, casts it and delegates to the static create(). Nothing is cached, so every call
 * builds a new manager.
 */
package com.bitmovin.player.core.licensing;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.diagnostics.PlayerErrorListener;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.playback.HttpClient;
import com.bitmovin.player.core.playback.LicenseKeyHolder;
import com.bitmovin.player.core.playback.PlayerContext;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PermissionManagerFactory implements Factory {
    /**
     * The providers are raw, so one that yields the wrong type surfaces as ClassCastException
     * inside get().
     */
    private final Provider scopeProvider;
    private final Provider eventEmitterProvider;
    private final Provider licenseKeyHolderProvider;
    private final Provider playerContextProvider;
    private final Provider playerErrorListenerProvider;
    private final Provider httpClientProvider;

    public PermissionManagerFactory(Provider scopeProvider, Provider eventEmitterProvider, Provider licenseKeyHolderProvider, Provider playerContextProvider, Provider playerErrorListenerProvider, Provider httpClientProvider) {
        this.scopeProvider = scopeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.licenseKeyHolderProvider = licenseKeyHolderProvider;
        this.playerContextProvider = playerContextProvider;
        this.playerErrorListenerProvider = playerErrorListenerProvider;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public LicenseManagerImpl get() {
        return create((ScopeProvider) this.scopeProvider.get(), (EventEmitter2) this.eventEmitterProvider.get(), (LicenseKeyHolder) this.licenseKeyHolderProvider.get(), (PlayerContext) this.playerContextProvider.get(), (PlayerErrorListener) this.playerErrorListenerProvider.get(), (HttpClient) this.httpClientProvider.get());
    }

    /**
     * Arguments are positional and must match the constructor's parameter order.
     */
    public static PermissionManagerFactory createFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        return new PermissionManagerFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * Builds the manager from already-resolved values without going through the providers.
     */
    public static LicenseManagerImpl create(ScopeProvider scopeProvider, EventEmitter2 eventEmitter2, LicenseKeyHolder licenseKeyHolder, PlayerContext playerContext, PlayerErrorListener playerErrorListener, HttpClient httpClient) {
        return new LicenseManagerImpl(scopeProvider, eventEmitter2, licenseKeyHolder, playerContext, playerErrorListener, httpClient);
    }
}
