/*
 * Tests the Unity collapsible-banner bridge. A shown ad opens expanded at dimen_285 high with its
 * collapse button; the button shrinks it to dimen_65 and hides the media. The control params
 * choose which content views show and where the call to action sits. Setup with a served unit runs
 * before every test, and idle() delivers each load.
 */
package com.privoza.libnativead.nativead

import android.view.View
import android.widget.RelativeLayout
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
class UnityNativeCollapseTest {
    private val activity = newActivity()
    private val collapse = UnityNativeCollapse()
    /**
     * Dimension resources are read in pixels, so the expected sizes follow the device density.
     */
    private val dimen = activity.resources::getDimensionPixelSize

    private fun view(id: Int) = activity.content().findViewById<View>(id)

    @Before
    fun setupAndServe() {
        servePaidAd("collapse-unit", "Collapse headline")
        collapse.setupNativeKey(activity, "collapse-unit")
    }

    @Test
    fun showExpandsAndTheCollapseButtonMinimizes() {
        collapse.loadCollapse("AdsObject")
        idle()
        assertTrue(collapse.isNativeCollapseLoaded())
        collapse.showCollapse("AdsObject")
        assertEquals(View.VISIBLE, activity.content().getChildAt(0).visibility)
        assertEquals(dimen(R.dimen.dimen_285), view(R.id.admob_collapse__nativeAdView).layoutParams.height)
        assertEquals(View.VISIBLE, view(R.id.imgHidden).visibility)

        // Collapsing sends onMinimize before any click, and the call to action can still be
        // clicked in the collapsed form.
        view(R.id.imgHidden).performClick()
        assertEquals(dimen(R.dimen.dimen_65), view(R.id.admob_collapse__nativeAdView).layoutParams.height)
        assertEquals(View.GONE, view(R.id.rll_ad_app_install__mediaContainer).visibility)
        view(R.id.appinstall_call_to_action_300dp).performClick()
        assertEquals(
            listOf("AdsObject.onAdLoading()", "AdsObject.onLoadSuccess()", "AdsObject.onAdShow()", "AdsObject.OnAdPaidEvent(1500000|USD)", "AdsObject.onMinimize()", "AdsObject.onAdClicked()"),
            unityMessages()
        )
    }

    @Test
    fun loadAndShowShowsWithoutAShowCall() {
        // The ad becomes visible, expanded with its collapse button, without any showCollapse
        // call.
        collapse.loadAndShowCollapse("AdsObject")
        idle()
        assertEquals(View.VISIBLE, activity.content().getChildAt(0).visibility)
        assertEquals(View.VISIBLE, view(R.id.imgHidden).visibility)
    }

    @Test
    fun controlParamsToggleContentAndPlaceTheCallToAction() {
        // With true, false, true, the test expects v1 and v3 INVISIBLE and v2 VISIBLE. LEFT gives
        // the call to action a width of dimen_150, aligned to the parent's left, already at load.
        collapse.setControlParams(true, false, true, "LEFT")
        collapse.loadCollapse("AdsObject")
        idle()
        assertEquals(View.INVISIBLE, view(R.id.ad_content_toggle_v1).visibility)
        assertEquals(View.VISIBLE, view(R.id.ad_content_toggle_v2).visibility)
        assertEquals(View.INVISIBLE, view(R.id.ad_content_toggle_v3).visibility)
        val cta = view(R.id.appinstall_call_to_action_300dp).layoutParams as RelativeLayout.LayoutParams
        assertEquals(dimen(R.dimen.dimen_150), cta.width)
        assertEquals(RelativeLayout.TRUE, cta.getRules(View.LAYOUT_DIRECTION_LTR)[RelativeLayout.ALIGN_PARENT_LEFT])

        collapse.showCollapse("AdsObject")
        view(R.id.imgHidden).performClick()
        // Showing again after a collapse must keep the LEFT placement, with no right alignment
        // left over.
        collapse.showCollapse("AdsObject")
        val expanded = view(R.id.appinstall_call_to_action_300dp).layoutParams as RelativeLayout.LayoutParams
        assertEquals(RelativeLayout.TRUE, expanded.getRules(View.LAYOUT_DIRECTION_LTR)[RelativeLayout.ALIGN_PARENT_LEFT])
        assertEquals(0, expanded.getRules(View.LAYOUT_DIRECTION_LTR)[RelativeLayout.ALIGN_PARENT_RIGHT])
    }

    @Test
    fun showWithNothingLoadedFailsAndHideDetaches() {
        // Show before any load fails with one message and sends nothing else.
        collapse.showCollapse("AdsObject")
        assertEquals(listOf("AdsObject.onAdShowFailed()"), unityMessages())

        collapse.loadCollapse("AdsObject")
        idle()
        // Hide removes the view and clears the loaded flag, so a later show fails as if nothing
        // had loaded.
        collapse.hideNativeCollapse()
        assertEquals(0, activity.content().childCount)
        assertFalse(collapse.isNativeCollapseLoaded())
        collapse.showCollapse("AdsObject")
        assertEquals("AdsObject.onAdShowFailed()", unityMessages().last())
    }
}
