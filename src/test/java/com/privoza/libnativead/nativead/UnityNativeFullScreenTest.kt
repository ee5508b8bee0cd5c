/*
 * Tests the Unity full-screen bridge. After a load, show makes the ad visible with a countdown,
 * while the close button stays hidden until 3900 ms; close hides the ad and frees the bridge for a
 * new load. The close button's padding follows a size name and grows after a click.
 */
package com.privoza.libnativead.nativead

import android.view.View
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
class UnityNativeFullScreenTest {
    private val activity = newActivity()
    private val full = UnityNativeFullScreen()
    private val dimen = activity.resources::getDimensionPixelSize

    private fun view(id: Int) = activity.content().findViewById<View>(id)

    @Before
    fun setupAndServe() {
        servePaidAd("full-unit", "Full headline")
        full.setupNativeKey(activity, "full-unit")
    }

    private fun load() {
        full.loadNativeFull("AdsObject")
        idle()
    }

    @Test
    fun showCountsDownThenCloseEndsTheAdAndAllowsANewLoad() {
        load()
        // A second load while an ad is already held sends no new messages.
        load()
        assertEquals(listOf("AdsObject.onAdLoading()", "AdsObject.onLoadSuccess()", "AdsObject.onAdShow()", "AdsObject.OnAdPaidEvent(1500000|USD)"), unityMessages())

        full.showNativeFull("AdsObject")
        assertEquals(View.VISIBLE, activity.content().getChildAt(0).visibility)
        assertEquals(View.VISIBLE, view(R.id.txv_countdown).visibility)
        assertEquals(View.INVISIBLE, view(R.id.imb_admob_closeAd).visibility)
        // The close button is still INVISIBLE at 3800 ms and is VISIBLE by 3900 ms.
        idle(3800)
        assertEquals(View.INVISIBLE, view(R.id.imb_admob_closeAd).visibility)
        idle(100)
        assertEquals(View.VISIBLE, view(R.id.imb_admob_closeAd).visibility)

        // Close leaves the view attached but INVISIBLE, and the next load succeeds again.
        view(R.id.imb_admob_closeAd).performClick()
        assertEquals("AdsObject.onAdClosed()", unityMessages().last())
        assertEquals(View.INVISIBLE, activity.content().getChildAt(0).visibility)
        assertFalse(full.isNativeFullLoaded())
        load()
        assertTrue(full.isNativeFullLoaded())
        assertEquals(2, unityMessages().count { it == "AdsObject.onLoadSuccess()" })
    }

    @Test
    fun showWithNothingLoadedFails() {
        // Show with nothing loaded fails with a single message.
        full.showNativeFull("AdsObject")
        assertEquals(listOf("AdsObject.onAdShowFailed()"), unityMessages())
    }

    @Test
    fun closeButtonSizeByNameAndAClickMakesItLarge() {
        load()
        full.setCloseButtonSize("SMALL")
        assertEquals(dimen(R.dimen.dimen_5), view(R.id.imb_admob_closeAd).paddingTop)
        // A size name that the bridge does not know gives zero top padding.
        full.setCloseButtonSize("TINY")
        assertEquals(0, view(R.id.imb_admob_closeAd).paddingTop)

        // One click on the ad both reports onAdClicked and switches the close button to dimen_15
        // padding.
        view(R.id.appinstall_call_to_action_300dp).performClick()
        assertEquals("AdsObject.onAdClicked()", unityMessages().last())
        assertEquals(dimen(R.dimen.dimen_15), view(R.id.imb_admob_closeAd).paddingTop)
    }
}
