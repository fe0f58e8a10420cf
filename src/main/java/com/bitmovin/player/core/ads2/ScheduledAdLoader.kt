/*
 * Marks a scheduled item as loading, gives it an ad config carrying the item's content-replacement
 * duration, and links its errors to the registered listener before marking it loaded.
 */
package com.bitmovin.player.core.ads2

class ScheduledAdLoader : AdBreakScheduler {
    private var errorListener: AdLoadListener? = null

    override fun release() {}

    override fun start() {}

    override fun setListener(listener: AdLoadListener) {
        this.errorListener = listener
    }

    @Synchronized
    override fun schedule(item: ScheduledAdItem) {
        item.status = AdBreakState.LOADING
        item.adConfig = DefaultAdConfig(replaceContentDuration = item.adItem.replaceContentDuration)
        // Reads errorListener when the error fires, so a listener set later still receives it.
        item.addErrorListener {
            errorListener?.onAdEvent(item, it.code.value, it.message, item.adConfig)
        }
        item.status = AdBreakState.LOADED
    }
}
