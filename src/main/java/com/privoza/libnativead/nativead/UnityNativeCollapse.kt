/*
 * Bridges a collapsible native ad view to Unity. Setup creates one AdmobNativeCollapseView. Every
 * load goes through mReloadRunnable on a main-looper handler, which destroys the previous ad,
 * attaches the view to the activity's content root and starts a new load, then reposts itself
 * every mTimeReload ms while isAutoReload is true. Ad callbacks are forwarded as named events to
 * the Unity game object passed in, and isAutoShow makes a successful load call showCollapse.
 * hideNativeCollapse stops the cycle and detaches the view.
 */
package com.privoza.libnativead.nativead

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.privoza.libnativead.listener.NativeAdListener
import com.privoza.libnativead.ui.AdmobNativeCollapseView
import com.privoza.libnativead.utils.AdSizeAdvanced

class UnityNativeCollapse : UnityNativeAd() {
    private var mAdmobCollapseView: AdmobNativeCollapseView? = null
    private var isAutoShow = false
    private var isAutoReload = false
    private var mTimeReload: Long = 60000

    private var mListenerGameObject: String = ""

    /**
     * The view is built inside runOnUiThread, so when this is called from another thread
     * mAdmobCollapseView stays null until that block runs, and a showCollapse made before then
     * reports onAdShowFailed.
     */
    override fun setupNativeKey(activity: Activity, nativeKey: String) {
        super.setupNativeKey(activity, nativeKey)
        mActivity?.runOnUiThread {
            mAdmobCollapseView = AdmobNativeCollapseView(activity, null).apply {
                visibility = View.INVISIBLE
            }
        }
    }

    fun setControlParams(ctr1: Boolean, ctr2: Boolean, ctr3: Boolean, ctaPosition: String) {
        mActivity?.runOnUiThread {
            mAdmobCollapseView?.setContentCTR(ctr1, ctr2, ctr3)
            mAdmobCollapseView?.setCallToActionCTR(ctaPosition)
        }
    }

    fun setAutoShow(autoShow: Boolean) {
        isAutoShow = autoShow
    }

    fun setAutoReload(reload: Boolean) {
        isAutoReload = reload
    }

    /**
     * Expects milliseconds as text, so "30000" reloads every 30 s. Text that is not a whole number
     * makes toLong throw NumberFormatException. The new value applies from the next repost.
     */
    fun setTimeReload(timeReloadInMillisecond: String) {
        mTimeReload = timeReloadInMillisecond.toLong()
    }

    /**
     * The listener name is kept in a field because mReloadRunnable reads it again on every repeat.
     */
    fun loadCollapse(listenerGameObject: String) {
        mListenerGameObject = listenerGameObject
        mReloadNativeAdHandler.post(mReloadRunnable)
    }

    /**
     * Does not check isNativeCollapseLoaded and only fails when the view or activity is null. Each
     * call replaces the view's listener, so minimize and show-failure events go to this
     * listenerGameObject.
     */
    fun showCollapse(listenerGameObject: String) {
        val mAdmobNativeCollapseListener = object : AdmobNativeCollapseView.AdmobNativeCollapseListener {
            override fun onMinimize() {
                sendUnityEvent(listenerGameObject, "onMinimize", "")
            }

            override fun onAdShowFailed() {
                sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
            }

        }
        if (mAdmobCollapseView != null) {
            val activity = mActivity
            if(activity != null) {
                activity.runOnUiThread {
                    mAdmobCollapseView!!.setListener(mAdmobNativeCollapseListener)
                    mAdmobCollapseView?.visibility = View.VISIBLE
                    mAdmobCollapseView?.showExpandView()
                }
            } else {
                sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
            }
        } else {
            sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
        }
    }

    fun loadAndShowCollapse(listenerGameObject: String) {
        // The flag stays true afterwards, so every later load, including auto reloads, also shows
        // the view on success.
        isAutoShow = true
        mListenerGameObject = listenerGameObject
        mReloadNativeAdHandler.post(mReloadRunnable)
    }

    fun hideNativeCollapse() {
        // Both steps are needed: clearing the flag stops a running reload from reposting, and
        // removeCallbacks drops one that is already queued.
        isAutoReload = false
        mReloadNativeAdHandler.removeCallbacks(mReloadRunnable)
        destroyNativeAd()
        mAdmobCollapseView?.run {
            setAdLoaded(false)
            mActivity?.runOnUiThread {
                visibility = View.INVISIBLE
                if (parent != null) {
                    val vp = parent as ViewGroup
                    vp.removeView(this)
                }
            }
        }
    }

    fun isNativeCollapseLoaded(): Boolean {
        return mAdmobCollapseView?.isAdLoaded() ?: false
    }

    private val DEFAULT_TIME_RELOAD = 60000L
    private val mReloadNativeAdHandler = Handler(Looper.getMainLooper())

    // Reloads the ad and reschedules itself while auto reload is enabled
    private val mReloadRunnable = object : Runnable {
        override fun run() {
            // The repost is scheduled right after the load call, so the interval counts from when
            // loading starts, not from when it finishes.
            destroyNativeAd()
            loadNativeCollapse(mListenerGameObject)
            if (isAutoReload) {
                mReloadNativeAdHandler.postDelayed(this, mTimeReload)
            }
        }
    }

    private fun loadNativeCollapse(listenerGameObject: String) {
        mAdmobCollapseView?.let { adCollapseView ->
            mActivity?.runOnUiThread {
                // This is reached only from mReloadRunnable on the main looper, so the block runs
                // at once and the view is attached before loadNativeAd starts. The parent check
                // avoids adding it twice.
                if (adCollapseView.parent == null) {
                    val viewGroup = mActivity?.findViewById<ViewGroup>(android.R.id.content)
                    viewGroup?.addView(adCollapseView)
                }
            }
            mActivity!!.let { activity ->
                loadNativeAd(
                    activity, adCollapseView, adCollapseView.getNativeAdView(),
                    AdSizeAdvanced.HEIGHT_300DP,
                    object : NativeAdListener {
                        override fun onLoadSuccess() {
                            adCollapseView.setAdLoaded(true)
                            // With auto show on, showCollapse is called before onLoadSuccess is
                            // sent to Unity.
                            if (isAutoShow) {
                                showCollapse(listenerGameObject)
                            }
                            sendUnityEvent(listenerGameObject, "onLoadSuccess", "")
                        }

                        override fun onLoadFail() {
                            adCollapseView.setAdLoaded(false)
                            sendUnityEvent(listenerGameObject, "onLoadFail", "")
                        }

                        override fun onAdLoading() {
                            adCollapseView.setAdLoaded(false)
                            sendUnityEvent(listenerGameObject, "onAdLoading", "")
                        }

                        override fun onAdShow() {
                            sendUnityEvent(listenerGameObject, "onAdShow", "")
                        }

                        override fun onAdClicked() {
                            sendUnityEvent(listenerGameObject, "onAdClicked", "")
                        }

                        override fun onAdPaidEvent(adValue: Long, currencyCode: String) {
                            // Sent as value|currency, so adValue 1500 with "USD" gives "1500|USD".
                            // The event name starts with a capital O, unlike the others.
                            val adInfo = "${adValue}|$currencyCode"
                            sendUnityEvent(listenerGameObject, "OnAdPaidEvent", adInfo)
                        }
                    })
            }
        }
    }
}
