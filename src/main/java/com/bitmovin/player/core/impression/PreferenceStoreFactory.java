/*
 * Dagger factory that assembles an ImpressionService from eight dependencies, among them
 * SharedPreferences, an HttpClient, the licence key holder and a TimeSource. The instance form
 * resolves every provider on each get() and casts the raw result to the expected type. The static
 * create() builds the service from values the caller already has. Nothing is cached, so each get()
 * yields a new service.
 */
package com.bitmovin.player.core.impression;

import android.content.SharedPreferences;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.playback.HttpClient;
import com.bitmovin.player.core.playback.LicenseKeyHolder;
import com.bitmovin.player.core.playback.PlayerContext;
import com.bitmovin.player.core.runtime.TimeSource;
import com.bitmovin.player.core.state.PlayerStateHolder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory {
    /**
     * Providers are untyped, so a provider returning the wrong type only fails, with
     * ClassCastException, inside get().
     */
    private final Provider scopeProvider;
    private final Provider playerStateHolderProvider;
    private final Provider eventEmitterProvider;
    private final Provider licenseKeyHolderProvider;
    private final Provider playerContextProvider;
    private final Provider sharedPreferencesProvider;
    private final Provider httpClientProvider;
    private final Provider timeSourceProvider;

    public PreferenceStoreFactory(Provider scopeProvider, Provider playerStateHolderProvider, Provider eventEmitterProvider, Provider licenseKeyHolderProvider, Provider playerContextProvider, Provider sharedPreferencesProvider, Provider httpClientProvider, Provider timeSourceProvider) {
        this.scopeProvider = scopeProvider;
        this.playerStateHolderProvider = playerStateHolderProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.licenseKeyHolderProvider = licenseKeyHolderProvider;
        this.playerContextProvider = playerContextProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.httpClientProvider = httpClientProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    @Override
    public ImpressionService get() {
        // Providers are read in constructor order and handed to create() in that same order.
        return create((ScopeProvider) this.scopeProvider.get(), (PlayerStateHolder) this.playerStateHolderProvider.get(), (EventEmitter2) this.eventEmitterProvider.get(), (LicenseKeyHolder) this.licenseKeyHolderProvider.get(), (PlayerContext) this.playerContextProvider.get(), (SharedPreferences) this.sharedPreferencesProvider.get(), (HttpClient) this.httpClientProvider.get(), (TimeSource) this.timeSourceProvider.get());
    }

    /**
     * Arguments are positional and must follow the constructor order: scope, player state, event
     * emitter, licence key holder, player context, shared preferences, HTTP client, time source.
     */
    public static PreferenceStoreFactory createFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8) {
        return new PreferenceStoreFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * Constructs the service directly from already-resolved arguments, without going through any
     * provider.
     */
    public static ImpressionService create(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, EventEmitter2 eventEmitter2, LicenseKeyHolder licenseKeyHolder, PlayerContext playerContext, SharedPreferences sharedPreferences, HttpClient httpClient, TimeSource timeSource) {
        return new ImpressionService(scopeProvider, playerStateHolder, eventEmitter2, licenseKeyHolder, playerContext, sharedPreferences, httpClient, timeSource);
    }
}
