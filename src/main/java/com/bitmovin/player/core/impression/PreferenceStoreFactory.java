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

/**
 * Each get() resolves all eight providers and builds a new ImpressionService. The returned type is
 * ImpressionService, not the PreferenceStore interface.
 */
public final class PreferenceStoreFactory implements b_2 {
    private final a_2 scopeProvider;
    private final a_2 playerStateHolderProvider;
    private final a_2 eventEmitterProvider;
    private final a_2 licenseKeyHolderProvider;
    private final a_2 playerContextProvider;
    private final a_2 sharedPreferencesProvider;
    private final a_2 httpClientProvider;
    private final a_2 timeSourceProvider;

    public PreferenceStoreFactory(a_2 scopeProvider, a_2 playerStateHolderProvider, a_2 eventEmitterProvider, a_2 licenseKeyHolderProvider, a_2 playerContextProvider, a_2 sharedPreferencesProvider, a_2 httpClientProvider, a_2 timeSourceProvider) {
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
        // The casts rely on each provider supplying the type at the same constructor position. A
        // mismatch surfaces only when get() is called.
        return create((ScopeProvider) this.scopeProvider.get(), (PlayerStateHolder) this.playerStateHolderProvider.get(), (EventEmitter2) this.eventEmitterProvider.get(), (LicenseKeyHolder) this.licenseKeyHolderProvider.get(), (PlayerContext) this.playerContextProvider.get(), (SharedPreferences) this.sharedPreferencesProvider.get(), (HttpClient) this.httpClientProvider.get(), (TimeSource) this.timeSourceProvider.get());
    }

    /**
     * Arguments are taken positionally, in the same order as the constructor.
     */
    public static PreferenceStoreFactory createFactory(a_2 provider, a_2 provider2, a_2 provider3, a_2 provider4, a_2 provider5, a_2 provider6, a_2 provider7, a_2 provider8) {
        return new PreferenceStoreFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    public static ImpressionService create(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, EventEmitter2 eventEmitter2, LicenseKeyHolder licenseKeyHolder, PlayerContext playerContext, SharedPreferences sharedPreferences, HttpClient httpClient, TimeSource timeSource) {
        return new ImpressionService(scopeProvider, playerStateHolder, eventEmitter2, licenseKeyHolder, playerContext, sharedPreferences, httpClient, timeSource);
    }
}
