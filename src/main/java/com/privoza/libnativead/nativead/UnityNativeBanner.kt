/*
 * Shows a native ad banner over the Unity activity's content view and reports its events to a
 * Unity game object by name. Every load goes through mReloadRunnable on a main-looper Handler: it
 * destroys the previous ad, clears the loaded flag and calls loadBanner, then reposts itself after
 * mTimeReload ms while isAutoReload is set. setupNativeKey must be called first, because it
 * creates the banner view; without that view the other methods do nothing or report
 * onAdShowFailed. hideNativeBanner stops the cycle, destroys the ad and detaches the view, while
 * inactiveNativeBanner and activeNativeBanner only change visibility.
 */
package com.privoza.libnativead.nativead

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.privoza.libnativead.listener.NativeAdListener
import com.privoza.libnativead.ui.AdmobNativeBannerView
import com.privoza.libnativead.utils.AdSizeAdvanced

class UnityNativeBanner : UnityNativeAd() {
    private var mAdmobNativeBannerView: AdmobNativeBannerView? = null

    /**
     * Read by mReloadRunnable after each load. Clearing it stops the next repost.
     */
    private var isAutoReload = false
    /**
     * When set, a successful load calls showNativeBanner itself.
     */
    internal var isAutoShow = false

    /**
     * 60000 ms, so one minute between reloads unless setTimeReload changes it.
     */
    private val DEFAULT_TIME_RELOAD = 60000L
    private var mTimeReload = DEFAULT_TIME_RELOAD
    /**
     * Kept here because reload runs take no argument and must reuse the last game object name.
     */
    private var mListenerGameObject: String = ""
    private val mReloadNativeAdHandler = Handler(Looper.getMainLooper())

    // Drops the current ad, loads a new one and reschedules itself while auto reload is on
    private val mReloadRunnable: Runnable = object : Runnable {
        override fun run() {
            destroyNativeAd()
            // Cleared before loadBanner because loadBanner returns early while the view reports a
            // loaded ad. Without this step, a reload would never start a new load.
            mAdmobNativeBannerView?.setAdLoaded(false)
            loadBanner(mListenerGameObject)

            if (isAutoReload) {
                // Reposting this same object lets removeCallbacks in hideNativeBanner cancel the
                // cycle.
                mReloadNativeAdHandler.postDelayed(this, mTimeReload)
            }
        }
    }

    override fun setupNativeKey(activity: Activity, nativeKey: String) {
        super.setupNativeKey(activity, nativeKey)
        mAdmobNativeBannerView = AdmobNativeBannerView(activity, null)
        // Created hidden and not yet attached; loadBanner adds it to the content view.
        mAdmobNativeBannerView?.setVisibility(View.INVISIBLE)
    }

    fun setAutoReload(reload: Boolean) {
        isAutoReload = reload
    }

    /**
     * Parses a decimal millisecond string, so text that is not a number throws
     * NumberFormatException. The new value applies from the next repost.
     */
    fun setTimeReload(timeReloadInMillisecond: String) {
        mTimeReload = timeReloadInMillisecond.toLong()
    }

    fun setAutoShow(autoShow: Boolean) {
        isAutoShow = autoShow
    }

    /**
     * Runs one load. It repeats only if setAutoReload(true) was called beforehand.
     */
    fun loadNativeBanner(listenerGameObject: String) {
        mListenerGameObject = listenerGameObject
        mReloadNativeAdHandler.post(mReloadRunnable)
    }

    /**
     * Reports onAdShowFailed to Unity when either the view or the activity is missing; otherwise
     * the show happens on the UI thread.
     */
    fun showNativeBanner(listenerGameObject: String) {
        val listener = object : AdmobNativeBannerView.AdmobNativeBannerListener {
            override fun onAdShowFailed() {
                sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
            }
        }

        if (mAdmobNativeBannerView != null) {
            if (mActivity != null) {
                mActivity!!.runOnUiThread(Runnable {
                    val bannerView = mAdmobNativeBannerView!!
                    bannerView.setListener(listener)
                    bannerView.showAd()
                })
            } else {
                sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
            }
        } else {
            sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
        }
    }

    fun loadAndShowNativeBanner(listenerGameObject: String) {
        // Turns auto show on, so each load shows the banner, and auto reload on before posting, so
        // this first run also schedules the next reload after mTimeReload.
        isAutoShow = true
        isAutoReload = true
        mListenerGameObject = listenerGameObject
        mReloadNativeAdHandler.post(mReloadRunnable)
    }

    /**
     * Auto reload is cleared and pending runs are removed before the ad is destroyed, so no queued
     * run reloads the hidden banner.
     */
    fun hideNativeBanner() {
        isAutoReload = false
        mReloadNativeAdHandler.removeCallbacks(mReloadRunnable)
        destroyNativeAd()

        mAdmobNativeBannerView?.let {
            it.setAdLoaded(false)
            mActivity?.runOnUiThread(Runnable {
                it.setVisibility(View.INVISIBLE)

                // Detaching lets a later loadBanner add the view to the content view again.
                if (it.getParent() != null) {
                    val viewGroup = it.getParent() as ViewGroup
                    viewGroup.removeView(it)
                }
            })
        }
    }

    /**
     * Only hides the view; the ad and any reload cycle keep running.
     */
    fun inactiveNativeBanner() {
        mAdmobNativeBannerView?.let {
            mActivity?.runOnUiThread(Runnable {
                it.setVisibility(View.INVISIBLE)
            })
        }
    }

    fun activeNativeBanner() {
        mAdmobNativeBannerView?.let {
            mActivity?.runOnUiThread(Runnable {
                it.setVisibility(View.VISIBLE)
            })
        }
    }

    private fun loadBanner(listenerGameObject: String) {
        // Returns without loading while the view reports a loaded ad. mReloadRunnable clears that
        // flag before calling here.
        if (isNativeBannerLoaded) {
            return
        }

        mAdmobNativeBannerView?.let {
            mActivity?.runOnUiThread(Runnable {
                // Attaches the view to the activity's android.R.id.content root only when it has
                // no parent, so repeated loads do not add it twice.
                if (it.getParent() == null) {
                    val viewGroup =
                        mActivity?.findViewById<ViewGroup>(android.R.id.content)

                    viewGroup?.apply {
                        viewGroup.addView(it)
                    }
                }
            })
            // Fills the banner's NativeAdView at a height of 300dp and turns each ad event into a
            // Unity message to the game object.
            loadNativeAd(
                mActivity!!, it, it.getNativeAdView(),
                AdSizeAdvanced.HEIGHT_300DP, object : NativeAdListener {
                    override fun onLoadSuccess() {
                        // Marked as loaded before the auto show and before onLoadSuccess is sent,
                        // so isNativeBannerLoaded is already true when Unity gets the event.
                        it.setAdLoaded(true)
                        if (isAutoShow) {
                            showNativeBanner(listenerGameObject)
                        }
                        sendUnityEvent(listenerGameObject, "onLoadSuccess", "")
                    }

                    override fun onLoadFail() {
                        it.setAdLoaded(false)
                        sendUnityEvent(listenerGameObject, "onLoadFail", "")
                    }

                    override fun onAdLoading() {
                        // A load in progress counts as not loaded.
                        it.setAdLoaded(false)
                        sendUnityEvent(listenerGameObject, "onAdLoading", "")
                    }

                    override fun onAdShow() {
                        sendUnityEvent(listenerGameObject, "onAdShow", "")
                    }

                    override fun onAdClicked() {
                        sendUnityEvent(listenerGameObject, "onAdClicked", "")
                    }

                    override fun onAdPaidEvent(adValue: Long, currencyCode: String) {
                        // Joins the value and currency with a pipe; for example, 1500 and USD give
                        // "1500|USD". This Unity method name starts with a capital letter, unlike
                        // the other events.
                        val content = "$adValue|$currencyCode"
                        sendUnityEvent(listenerGameObject, "OnAdPaidEvent", content)
                    }
                })
        }
    }

    /**
     * False until setupNativeKey has created the view.
     */
    val isNativeBannerLoaded: Boolean
        get() = if (mAdmobNativeBannerView != null) mAdmobNativeBannerView!!.isAdLoaded() else false
}
