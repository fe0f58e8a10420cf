/*
 * Redeclares seven of the AdEventListener callbacks for IMA, each one only delegating to the
 * parent's no-op default, so implementers still override just the events they need.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdQuartile

internal interface ImaAdEventListener : AdEventListener {
    override fun onAdBreakStarted() = super.onAdBreakStarted()

    override fun onAdQuartile(quartile: AdQuartile) = super.onAdQuartile(quartile)

    override fun onAdBreakFinished() = super.onAdBreakFinished()

    override fun onAdBreakSkipped() = super.onAdBreakSkipped()

    override fun onAdClicked() = super.onAdClicked()

    override fun onAdError() = super.onAdError()

    override fun onContentComplete() = super.onContentComplete()
}
