/*
 * Contract for the cast-side player: it loads a Source, switches audio, subtitle and speed,
 * time-shifts, takes PrivateCastEvent subscriptions and can be released as a Disposable.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.events.PrivateEventSubscriber;
import com.bitmovin.player.event.PrivateCastEvent;

public interface CastPlayer extends PrivateEventSubscriber<PrivateCastEvent>, Disposable {
    void load(Source source, double d);

    void setAudio(String trackId);

    void setPlaybackSpeed(float f);

    void setSubtitle(String trackId);

    void timeShift(double d);

    /**
     * Removes a subscription made with the same action.
     */
    <E extends PrivateCastEvent> void unsubscribe(kotlin.jvm.functions.Function1<? super E, kotlin.Unit> action);
}
