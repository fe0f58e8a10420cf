package com.bitmovin.player.core.cast

import android.content.Context
import androidx.mediarouter.media.MediaRouter

/**
 * Creates an instance of [MediaRouter] wrapped in [MediaRouterWrapper].
 */
internal fun create(context: Context): MediaRouteSession {
    // Uses the application context so the router does not hold on to an activity.
    return MediaRouterWrapper(
        MediaRouter.getInstance(context.applicationContext),
    )
}
