/*
 * Tests the Unity banner bridge in one activity. Setup and load attach the banner to the content
 * view as INVISIBLE, show makes it VISIBLE, and each step sends named messages to the Unity game
 * object. The unit is served before every test; idle() lets the loader's answer arrive, and longer
 * idles run the reload timers.
 */
package com.privoza.libnativead.nativead

import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.MobileAds
import com.privoza.libnativead.R
import com.privoza.libnativead.content
import com.privoza.libnativead.idle
import com.privoza.libnativead.newActivity
import com.privoza.libnativead.servePaidAd
import com.privoza.libnativead.unityMessages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnityNativeBannerTest {
    private val activity = newActivity()
    private val banner = UnityNativeBanner()

    /**
     * The banner is expected as the first child of the activity's content view.
     */
    private fun bannerView() = activity.content().getChildAt(0)

    @Before
    fun serve() {
        servePaidAd("banner-unit", "Banner headline")
    }

    private fun setupAndLoad() {
        banner.setupNativeKey(activity, "banner-unit")
        banner.loadNativeBanner("AdsObject")
        idle()
    }

    @Test
    fun loadAttachesTheBannerInvisibleAndShowShowsIt() {
        setupAndLoad()
        // The show and paid messages already come during the load, while the banner is still
        // attached as INVISIBLE.
        assertEquals(listOf("AdsObject.onAdLoading()", "AdsObject.onLoadSuccess()", "AdsObject.onAdShow()", "AdsObject.OnAdPaidEvent(1500000|USD)"), unityMessages())
        assertTrue(banner.isNativeBannerLoaded)
        assertEquals(View.INVISIBLE, bannerView().visibility)

        banner.showNativeBanner("AdsObject")
        assertEquals(View.VISIBLE, bannerView().visibility)
        assertEquals("Banner headline", bannerView().findViewById<TextView>(R.id.appinstall_headline).text.toString())

        bannerView().findViewById<View>(R.id.appinstall_call_to_action_300dp).performClick()
        assertEquals("AdsObject.onAdClicked()", unityMessages().last())
    }

    @Test
    fun showWithoutSetupOrLoadAndLoadWithoutAdFail() {
        // Show fails both before setup and after a setup with no load; a load of the unserved unit
        // then sends onLoadFail.
        banner.showNativeBanner("AdsObject")
        banner.setupNativeKey(activity, "banner-empty")
        banner.showNativeBanner("AdsObject")
        banner.loadNativeBanner("AdsObject")
        idle()
        assertEquals(listOf("AdsObject.onAdShowFailed()", "AdsObject.onAdShowFailed()", "AdsObject.onAdLoading()", "AdsObject.onLoadFail()"), unityMessages())
        assertFalse(banner.isNativeBannerLoaded)
    }

    @Test
    fun inactiveAndActiveChangeVisibilityAndHideDetaches() {
        setupAndLoad()
        banner.activeNativeBanner()
        assertEquals(View.VISIBLE, bannerView().visibility)
        // Inactive only hides the banner, so it stays loaded; hide removes it from the content
        // view and clears the loaded flag.
        banner.inactiveNativeBanner()
        assertEquals(View.INVISIBLE, bannerView().visibility)
        assertTrue(banner.isNativeBannerLoaded)

        banner.hideNativeBanner()
        assertEquals(0, activity.content().childCount)
        assertFalse(banner.isNativeBannerLoaded)
    }

    @Test
    fun autoReloadLoadsAgainAfterTheReloadTime() {
        banner.setAutoReload(true)
        // The reload time is given in milliseconds as text: nothing reloads at 29 s, and a second
        // load starts at 30 s.
        banner.setTimeReload("30000")
        setupAndLoad()
        idle(29000)
        assertEquals(1, unityMessages().count { it == "AdsObject.onAdLoading()" })
        idle(1000)
        assertEquals(2, unityMessages().count { it == "AdsObject.onAdLoading()" })
    }

    @Test
    fun loadAndShowShowsTheBannerAndReloads() {
        banner.setupNativeKey(activity, "banner-unit")
        banner.loadAndShowNativeBanner("AdsObject")
        idle()
        assertEquals(View.VISIBLE, bannerView().visibility)
        // loadAndShow reloads by itself, with no setAutoReload call: within 60 s a second load
        // succeeds.
        idle(60000)
        assertEquals(2, unityMessages().count { it == "AdsObject.onLoadSuccess()" })
    }

    @Test
    fun setTestDeviceIdSetsTheSdkTestDevices() {
        banner.setTestDeviceId("TEST-DEVICE")
        // setTestDeviceId puts exactly that one id in the SDK's request configuration.
        assertEquals(listOf("TEST-DEVICE"), MobileAds.getRequestConfiguration().testDeviceIds)
    }
}
