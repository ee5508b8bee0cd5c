/*
 * Wraps a full-screen native ad view for Unity. Setup creates one AdmobNativeFullScreenView;
 * loadNativeFull attaches it to the activity's content root and fills it through loadNativeAd;
 * showNativeFull displays it. The view's loaded flag links these steps: a load is skipped while
 * the flag is true, and closing or failing to show the ad destroys it and clears the flag so the
 * next load can go ahead. Ad callbacks go out as named events to the given Unity game object.
 */
package com.privoza.libnativead.nativead

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.privoza.libnativead.listener.NativeAdListener
import com.privoza.libnativead.ui.AdmobNativeFullScreenView
import com.privoza.libnativead.utils.AdSizeAdvanced

class UnityNativeFullScreen : UnityNativeAd() {
    var mAdmobFullView: AdmobNativeFullScreenView? = null

    /**
     * The view is constructed on the calling thread and only hidden on the UI thread, so
     * mAdmobFullView is non-null as soon as this returns.
     */
    override fun setupNativeKey(activity: Activity, nativeKey: String) {
        super.setupNativeKey(activity, nativeKey)
        mAdmobFullView = AdmobNativeFullScreenView(activity, null)
        mActivity?.runOnUiThread {
            mAdmobFullView?.visibility = View.INVISIBLE
        }
    }

    fun setControlParams(ctr1: Boolean, ctr2: Boolean, ctr3: Boolean, ctaPosition: String) {
        mActivity?.runOnUiThread {
            mAdmobFullView?.setContentCTR(ctr1, ctr2, ctr3)
            mAdmobFullView?.setCallToActionCTR(ctaPosition)
        }
    }

    fun setCloseButtonSize(size: String) {
        mActivity?.runOnUiThread {
            mAdmobFullView?.setCloseButtonSize(size)
        }
    }

    fun loadNativeFull(listenerGameObject: String) {
        // Returns without sending any event when an ad is already loaded, so Unity gets no
        // callback for that call.
        if (isNativeFullLoaded()) return
        mAdmobFullView?.let { fullScreen ->
            mActivity?.runOnUiThread {
                // The parent check keeps the view from being added twice across loads. If this is
                // called off the UI thread, the attach is posted and may run after loadNativeAd
                // starts.
                if (fullScreen.parent == null) {
                    val viewGroup = mActivity?.findViewById<ViewGroup>(android.R.id.content)
                    viewGroup?.addView(fullScreen)
                }
            }
            mActivity!!.let { activity ->
                loadNativeAd(
                    activity, fullScreen, fullScreen.getNativeAdView(),
                    AdSizeAdvanced.HEIGHT_300DP,
                    object : NativeAdListener {
                        override fun onLoadSuccess() {
                            fullScreen.setAdLoaded(true)
                            sendUnityEvent(listenerGameObject, "onLoadSuccess", "")
                        }

                        override fun onLoadFail() {
                            fullScreen.setAdLoaded(false)
                            sendUnityEvent(listenerGameObject, "onLoadFail", "")
                        }

                        override fun onAdLoading() {
                            fullScreen.setAdLoaded(false)
                            sendUnityEvent(listenerGameObject, "onAdLoading", "")
                        }

                        override fun onAdShow() {
                            sendUnityEvent(listenerGameObject, "onAdShow", "")
                        }

                        override fun onAdClicked() {
                            // After any click the close button is switched to "LARGE", whatever
                            // size was set earlier with setCloseButtonSize.
                            mActivity?.runOnUiThread {
                                mAdmobFullView?.setCloseButtonSize("LARGE")
                            }
                            sendUnityEvent(listenerGameObject, "onAdClicked", "")
                        }

                        override fun onAdPaidEvent(adValue: Long, currencyCode: String) {
                            val adInfo = "${adValue}|$currencyCode"
                            sendUnityEvent(listenerGameObject, "OnAdPaidEvent", adInfo)
                        }

                    })
            }
        }
    }

    fun showNativeFull(listenerGameObject: String) {
        val mAdmobFullScreenAdsListener = object : AdmobNativeFullScreenView.AdmobNativeFullScreenListener {
            override fun onAdClosed() {
                sendUnityEvent(listenerGameObject, "onAdClosed", "")
                // Destroying the ad and clearing the flag lets the next loadNativeFull get past
                // its early return.
                destroyNativeAd()
                mAdmobFullView?.setAdLoaded(false)
            }

            override fun onAdShowFailed() {
                sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
                destroyNativeAd()
                mAdmobFullView?.setAdLoaded(false)
            }
        }
        // Fails with onAdShowFailed only when the view or activity is null. A view with no loaded
        // ad is still asked to showAd.
        if (mAdmobFullView != null) {
            val activity = mActivity
            if (activity != null) {
                activity.runOnUiThread {
                    mAdmobFullView!!.setListener(mAdmobFullScreenAdsListener)
                    mAdmobFullView?.showAd()
                }
            } else {
                sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
            }
        } else {
            sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
        }
    }

    fun isNativeFullLoaded(): Boolean {
        return mAdmobFullView?.isAdLoaded() ?: false
    }
}
