/*
 * Holds the cast-side objects that the single-value providers in this package read, such as
 * ClockProvider, DrmProvider and SessionProvider. Each getter returns one type and takes no
 * arguments. The providers call these getters on every get() without caching, so whatever a getter
 * returns is exactly what consumers receive.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.audio.RemoteSelectedAudioTrackProcessor;
import com.bitmovin.player.core.cast.CastPlaybackCoordinator;
import com.bitmovin.player.core.cast.CastSourceLoader;
import com.bitmovin.player.core.cast.SessionAttachable;
import com.bitmovin.player.core.playback.CastPlayer;
import com.bitmovin.player.core.playback.PlaybackControls;
import com.bitmovin.player.core.subtitle.RemoteSelectedSubtitleTrackProcessor;
import com.bitmovin.player.core.time.CastTimeProvider;

public final class CoreComponents {
    public final SessionAttachable getClock() {
        return null;
    }

    public final CastPlaybackCoordinator getRenderers() {
        return null;
    }

    public final PlaybackControls getDrm() {
        return null;
    }

    public final CastTimeProvider getNetwork() {
        return null;
    }

    public final CastPlayer getAnalytics() {
        return null;
    }

    public final RemoteSelectedAudioTrackProcessor getLocale() {
        return null;
    }

    public final RemoteSelectedSubtitleTrackProcessor getSubtitles() {
        return null;
    }

    public final CastSourceLoader getSession() {
        return null;
    }
}
