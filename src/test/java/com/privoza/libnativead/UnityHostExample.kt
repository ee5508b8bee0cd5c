/*
 * Runs the three Unity bridges in turn against one activity and one served ad unit, calling them
 * as the game's C# would, and prints what Unity received after each. Each bridge is set up with
 * the activity and key, loaded, idled, then shown; the collapsible banner is then collapsed, and
 * the full-screen ad waits out its countdown before it is closed.
 */
package com.privoza.libnativead

import android.view.View
import com.privoza.libnativead.nativead.UnityNativeBanner
import com.privoza.libnativead.nativead.UnityNativeCollapse
import com.privoza.libnativead.nativead.UnityNativeFullScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Plays the Unity game's part: drives each bridge as the game's C# would and prints every message
 * Unity receives. Not part of the test run; start it with `mvn -q test -Dtest=UnityHostExample`.
 */
@RunWith(RobolectricTestRunner::class)
class UnityHostExample {
    /**
     * How many Unity messages have been printed so far, so that each call prints only the new
     * ones.
     */
    private var printed = 0

    private fun printUnityMessages(bridge: String) {
        println(bridge)
        unityMessages().drop(printed).forEach { println("  $it") }
        printed = unityMessages().size
    }

    @Test
    fun playTheGame() {
        val activity = newActivity()
        serveAd("example-native-unit", "Space Farm 3000") {
            body = "Grow crops on Mars with friends."
            advertiser = "Red Planet Games"
            starRating = 4.5f
            paidValueMicros = 1500000
            currencyCode = "USD"
        }

        val banner = UnityNativeBanner()
        banner.setupNativeKey(activity, "example-native-unit")
        banner.loadNativeBanner("BannerObject")
        // idle() runs the loader's answer, which is posted on the main looper; without it the show
        // would find nothing loaded.
        idle()
        banner.showNativeBanner("BannerObject")
        printUnityMessages("Banner: load, show")

        val collapse = UnityNativeCollapse()
        collapse.setupNativeKey(activity, "example-native-unit")
        collapse.loadCollapse("CollapseObject")
        idle()
        collapse.showCollapse("CollapseObject")
        activity.findViewById<View>(R.id.imgHidden).performClick()
        printUnityMessages("Collapsible banner: load, show, collapse")

        val full = UnityNativeFullScreen()
        full.setupNativeKey(activity, "example-native-unit")
        full.loadNativeFull("FullObject")
        idle()
        full.showNativeFull("FullObject")
        // The full-screen test expects the close button to be visible by 3900 ms, so the click
        // below can close the ad.
        idle(3900)
        activity.findViewById<View>(R.id.imb_admob_closeAd).performClick()
        printUnityMessages("Full screen: load, show, countdown, close")
    }
}
