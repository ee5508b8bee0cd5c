package com.privoza.libnativead

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAdContent
import com.privoza.libnativead.listener.NativeAdCustomListener

/** Serves an ad with this headline and call to action for the unit, through the ad stand-in. */
fun serveAd(unit: String, headline: String, cta: String? = "Install", fill: NativeAdContent.() -> Unit = {}) {
    AdLoader.serve(unit, NativeAdContent().apply {
        this.headline = headline
        callToAction = cta
        fill()
    })
}

/** Keeps every event that NativeAdEcpm sends, in order. */
class EventRecorder : NativeAdCustomListener() {
    val events = mutableListOf<String>()
    override fun onAdLoading() { events += "loading" }
    override fun onAdLoaded() { events += "loaded" }
    override fun onAdLoadFailed() { events += "failed" }
    override fun onAdImpression() { events += "impression" }
    override fun onAdClicked() { events += "clicked" }
    override fun onAdPaidEvent(adValue: Long, currencyCode: String) { events += "paid $adValue $currencyCode" }
}
