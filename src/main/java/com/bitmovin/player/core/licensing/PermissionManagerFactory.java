package com.bitmovin.player.core.licensing;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.diagnostics.PlayerErrorListener;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.playback.HttpClient;
import com.bitmovin.player.core.playback.LicenseKeyHolder;
import com.bitmovin.player.core.playback.PlayerContext;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() resolves the six providers and builds a new LicenseManagerImpl, so repeated calls
 * never share a manager.
 */
public final class PermissionManagerFactory implements b_2 {
    private final a_2 scopeProvider;
    private final a_2 eventEmitterProvider;
    private final a_2 licenseKeyHolderProvider;
    private final a_2 playerContextProvider;
    private final a_2 playerErrorListenerProvider;
    private final a_2 httpClientProvider;

    public PermissionManagerFactory(a_2 scopeProvider, a_2 eventEmitterProvider, a_2 licenseKeyHolderProvider, a_2 playerContextProvider, a_2 playerErrorListenerProvider, a_2 httpClientProvider) {
        this.scopeProvider = scopeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.licenseKeyHolderProvider = licenseKeyHolderProvider;
        this.playerContextProvider = playerContextProvider;
        this.playerErrorListenerProvider = playerErrorListenerProvider;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public LicenseManagerImpl get() {
        // A provider supplying the wrong type fails here with ClassCastException.
        return create((ScopeProvider) this.scopeProvider.get(), (EventEmitter2) this.eventEmitterProvider.get(), (LicenseKeyHolder) this.licenseKeyHolderProvider.get(), (PlayerContext) this.playerContextProvider.get(), (PlayerErrorListener) this.playerErrorListenerProvider.get(), (HttpClient) this.httpClientProvider.get());
    }

    public static PermissionManagerFactory createFactory(a_2 provider, a_2 provider2, a_2 provider3, a_2 provider4, a_2 provider5, a_2 provider6) {
        return new PermissionManagerFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public static LicenseManagerImpl create(ScopeProvider scopeProvider, EventEmitter2 eventEmitter2, LicenseKeyHolder licenseKeyHolder, PlayerContext playerContext, PlayerErrorListener playerErrorListener, HttpClient httpClient) {
        return new LicenseManagerImpl(scopeProvider, eventEmitter2, licenseKeyHolder, playerContext, playerErrorListener, httpClient);
    }
}
