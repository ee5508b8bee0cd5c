/*
 * Checks NativeAdEcpm against the ad loader: the key count for each flow, the waterfall order, the
 * layout and views a shown ad gets, the listener's events, and what destroy and
 * destroyAllAdObjects release. Each test serves content for chosen unit ids and starts a load,
 * then calls idle() so that the loader's reply, posted on the main looper, arrives before the
 * assertions. One EventRecorder collects every event of a test, so each expected list gives the
 * full order.
 */
package com.privoza.libnativead.core

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.privoza.libnativead.EventRecorder
import com.privoza.libnativead.R
import com.privoza.libnativead.idle
import com.privoza.libnativead.serveAd
import com.privoza.libnativead.servePaidAd
import com.privoza.libnativead.ui.custom.CustomRatingBar
import com.privoza.libnativead.utils.AdSizeAdvanced
import com.privoza.libnativead.utils.FlowAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NativeAdEcpmTest {
    private val context = RuntimeEnvironment.getApplication()
    private val events = EventRecorder()

    /**
     * Loads and shows in one call into a fresh container; idle() delivers the loader's answer, and
     * after that the ad's view is in the container.
     */
    private fun showInNewContainer(ads: NativeAdEcpm, size: AdSizeAdvanced, key: String): FrameLayout {
        val container = FrameLayout(context)
        ads.startLoadAdAndShow(context, container, null, size, events, key)
        idle()
        return container
    }

    private fun FrameLayout.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Lays the container out as a parent lays out a wrap_content child, and gives the media view's height. */
    private fun FrameLayout.mediaHeightWhenWrapped(): Int {
        // A width of exactly 360 px and a height of at most 2000 px are what a parent passes a
        // wrap_content child; a media view that measures 0 here would disappear in such a layout.
        measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        layout(0, 0, measuredWidth, measuredHeight)
        return findViewById<View>(R.id.appinstall_media).height
    }

    @Test
    fun newInstanceChecksTheKeysOfEachFlow() {
        // The key count must equal FlowAd.value, which is 3 for WATERFALL_ECPM and 2 for
        // MEDIATION_DROP; an empty array only has to throw some RuntimeException.
        assertThrows(RuntimeException::class.java) { NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf()) }
        assertThrows(IllegalArgumentException::class.java) {
            NativeAdEcpm.newInstance(FlowAd.WATERFALL_ECPM, arrayOf("a", "b"))
        }
        assertThrows(IllegalArgumentException::class.java) {
            NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf("a", "b", "c"))
        }
        assertNotNull(NativeAdEcpm.newInstance(FlowAd.WATERFALL_ECPM, arrayOf("a", "b", "c")))
        assertNotNull(NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf("a", "b")))
    }

    @Test
    fun waterfallShowsTheFirstUnitThatFills() {
        // wf-1 is never served, so its load fails. wf-3 has content too, yet the second unit's
        // headline is expected, so the first unit that fills wins.
        serveAd("wf-2", "Second unit")
        serveAd("wf-3", "Third unit")
        val container = showInNewContainer(NativeAdEcpm.newInstance("wf-1", "wf-2", "wf-3"), AdSizeAdvanced.HEIGHT_300DP, "k")

        assertEquals(1, container.childCount)
        assertEquals("Second unit", container.text(R.id.appinstall_headline))
        // There is one loading event and no failed event for wf-1, so the listener sees the whole
        // waterfall as a single load.
        assertEquals(listOf("loading", "loaded", "impression"), events.events)
    }

    @Test
    fun allUnitsFailingGivesOneFailureAndTheNextLoadStartsAtTheFirstUnit() {
        val ads = NativeAdEcpm.newInstance("none-1", "none-2", "none-3")
        ads.setAdListener(events)
        ads.startLoadAd(context, "k")
        idle()
        // When all three units fail, the listener gets a single failed event, not one for each
        // unit.
        assertEquals(listOf("loading", "failed"), events.events)

        // Only the first unit fills now, so the loaded event proves that the next load starts over
        // at wf-1.
        serveAd("none-1", "First unit")
        ads.startLoadAd(context, "k")
        idle()
        assertEquals(listOf("loading", "failed", "loading", "loaded"), events.events)
    }

    @Test
    fun layoutFollowsTheSizeAndTheMediationAdapter() {
        serveAd("layout", "Layout")
        val ads = NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf("layout", ""))
        ads.startLoadAd(context, "k")
        idle()
        val container = FrameLayout(context)

        // The same container is reused for both sizes; the 100dp and 300dp layouts are told apart
        // by their own call-to-action ids.
        ads.showAd(context, container, null, AdSizeAdvanced.HEIGHT_100DP)
        assertNotNull(container.findViewById(R.id.appinstall_call_to_action_100dp))
        ads.showAd(context, container, null, AdSizeAdvanced.HEIGHT_300DP)
        assertNotNull(container.findViewById(R.id.appinstall_call_to_action_300dp))
        // The social context line is expected only for a Facebook mediation adapter.
        assertNull(container.findViewById(R.id.native_ad_social_context))
        assertTrue(container.mediaHeightWhenWrapped() > 0)

        serveAd("facebook", "Facebook") { mediationAdapterClassName = "com.google.ads.mediation.facebook.FacebookMediationAdapter" }
        val facebook = NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf("facebook", ""))
        facebook.startLoadAd(context, "k")
        idle()
        facebook.showAd(context, container, null, AdSizeAdvanced.HEIGHT_300DP)
        assertNotNull(container.findViewById(R.id.native_ad_social_context))
        assertTrue(container.mediaHeightWhenWrapped() > 0)
        // After setOnlyShowAdmob, even the Facebook ad gets the plain layout, still bound to its
        // own headline.
        facebook.setOnlyShowAdmob()
        facebook.showAd(context, container, null, AdSizeAdvanced.HEIGHT_300DP)
        assertNull(container.findViewById(R.id.native_ad_social_context))
        assertEquals("Facebook", container.text(R.id.appinstall_headline))
    }

    @Test
    fun bindingFillsTheViewsOfTheLayout() {
        // A null call to action leaves its button INVISIBLE, and a served rating of 0 is shown as
        // 5 stars.
        serveAd("bind-full", "Headline", cta = null) {
            advertiser = "Acme"
            starRating = 0f
            body = "Body text"
            extras.putString("social_context", "3 friends use it")
            // Even this short adapter name is enough for the social context line to be filled from
            // the extras.
            mediationAdapterClassName = "FacebookMediationAdapter"
        }
        val full = showInNewContainer(NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf("bind-full", "")), AdSizeAdvanced.HEIGHT_300DP, "k")
        assertEquals("Headline", full.text(R.id.appinstall_headline))
        assertEquals(View.INVISIBLE, full.findViewById<View>(R.id.appinstall_call_to_action_300dp).visibility)
        assertEquals("Acme", full.text(R.id.appinstall_store))
        assertTrue(full.findViewById<ImageView>(R.id.img_icon_store).drawable is BitmapDrawable)
        assertEquals(5f, full.findViewById<CustomRatingBar>(R.id.appinstall_stars).rating)
        assertEquals("Body text", full.text(R.id.admob_ad_body))
        assertEquals("3 friends use it", full.text(R.id.native_ad_social_context))

        // This ad has a store and no advertiser. The store name fills the same text view, the icon
        // is not a bitmap, the whitespace-only body is INVISIBLE, and with no rating served the
        // stars are GONE.
        serveAd("bind-small", "Small") {
            store = "Google Play"
            body = "  "
        }
        val small = showInNewContainer(NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf("bind-small", "")), AdSizeAdvanced.HEIGHT_100DP, "k")
        assertEquals("Install", small.text(R.id.appinstall_call_to_action_100dp))
        assertEquals("Google Play", small.text(R.id.appinstall_store))
        assertTrue(small.findViewById<ImageView>(R.id.img_icon_store).drawable !is BitmapDrawable)
        assertEquals(View.GONE, small.findViewById<View>(R.id.appinstall_stars).visibility)
        assertEquals(View.INVISIBLE, small.findViewById<View>(R.id.admob_ad_body).visibility)
    }

    @Test
    fun impressionClickAndPaidValueReachTheListener() {
        servePaidAd("events", "Events")
        val container = showInNewContainer(NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf("events", "")), AdSizeAdvanced.HEIGHT_300DP, "k")
        container.findViewById<View>(R.id.appinstall_call_to_action_300dp).performClick()

        // The paid event comes after the impression and carries the micros and currency code
        // unchanged; the click comes last.
        assertEquals(listOf("loading", "loaded", "impression", "paid 1500000 USD", "clicked"), events.events)
    }

    @Test
    fun destroyReleasesOnlyItsKeyAndDestroyAllClearsTheLoadingGuard() {
        serveAd("destroy", "Destroy")
        val ads = NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf("destroy", ""))
        // Two shows on one instance, kept under the keys first and second.
        val first = showInNewContainer(ads, AdSizeAdvanced.HEIGHT_300DP, "first")
        val second = showInNewContainer(ads, AdSizeAdvanced.HEIGHT_300DP, "second")
        events.events.clear()

        // After first is destroyed, clicks on its view report nothing, while the view shown under
        // second still reports its click.
        ads.destroy("first")
        first.findViewById<View>(R.id.appinstall_call_to_action_300dp).performClick()
        second.findViewById<View>(R.id.appinstall_call_to_action_300dp).performClick()
        assertEquals(listOf("clicked"), events.events)

        // destroyAllAdObjects also releases second, so its click adds no event.
        ads.destroyAllAdObjects()
        second.findViewById<View>(R.id.appinstall_call_to_action_300dp).performClick()
        assertEquals(listOf("clicked"), events.events)

        // The second startLoadAd comes while the first is still pending; two loaded events show
        // that destroyAllAdObjects cleared the guard that would otherwise drop it.
        ads.startLoadAd(context, "pending")
        ads.destroyAllAdObjects()
        ads.startLoadAd(context, "pending")
        idle()
        assertEquals(2, events.events.count { it == "loaded" })
    }
}
