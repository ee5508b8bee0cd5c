package com.privoza.libnativead.listener

/**
 * Events of one NativeAdEcpm load; each is a no-op, so a caller overrides only those it needs.
 */
abstract class NativeAdCustomListener {
    /**
     * Sent before any unit of the flow is requested.
     */
    open fun onAdLoading() {}
    open fun onAdLoaded() {}
    /**
     * Sent once per load, only after every unit of the flow has failed.
     */
    open fun onAdLoadFailed() {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
    /**
     * adValue is in micros of the currency given by currencyCode.
     */
    open fun onAdPaidEvent(adValue: Long, currencyCode: String) {}
}
