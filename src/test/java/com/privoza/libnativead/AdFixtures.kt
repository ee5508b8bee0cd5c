package com.privoza.libnativead

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAdContent
import com.privoza.libnativead.listener.NativeAdCustomListener
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Serves an ad with this headline and call to action for the unit, through the ad stand-in. */
fun serveAd(unit: String, headline: String, cta: String? = "Install", fill: NativeAdContent.() -> Unit = {}) {
    // fill runs last, so it can override the headline and call to action set above.
    AdLoader.serve(unit, NativeAdContent().apply {
        this.headline = headline
        // cta defaults to "Install"; null serves an ad with no call to action.
        callToAction = cta
        fill()
    })
}

/** Serves an ad that earns 1500000 micros in USD when it is shown. */
fun servePaidAd(unit: String, headline: String) = serveAd(unit, headline) {
    // 1500000 micros is 1.5 USD; listeners see it as "paid 1500000 USD".
    paidValueMicros = 1500000
    currencyCode = "USD"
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

/** The messages that the Unity stand-in received, as "gameObject.method(message)". */
fun unityMessages(): List<String> = ShadowLog.getLogsForTag("Unity").map { it.msg }

fun newActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

fun Activity.content(): ViewGroup = findViewById(android.R.id.content)

/**
 * Runs main-looper tasks due within millis of fake time; 0 runs only those already due, such as
 * posted ad answers.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
