/*
 * Base class for native ads that report to Unity. setupNativeKey builds a NativeAdEcpm for the key
 * and must run first; until then loadNativeAd only reports onLoadFail. loadNativeAd runs on the UI
 * thread through ThreadUtils. It makes a fresh key, starts the load into the given view and relays
 * each NativeAdCustomListener event, with a log line, to the caller's NativeAdListener. The key of
 * the latest load is kept so that destroyNativeAd releases that same ad. Subclasses pass results
 * to Unity game objects by name through sendUnityEvent.
 */
package com.privoza.libnativead.nativead

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.privoza.libnativead.core.NativeAdEcpm
import com.privoza.libnativead.listener.NativeAdCustomListener
import com.privoza.libnativead.listener.NativeAdListener
import com.privoza.libnativead.utils.AdSizeAdvanced
import com.privoza.libnativead.utils.FlowAd
import com.privoza.libnativead.utils.Lo
import com.privoza.libnativead.utils.ThreadUtils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.nativead.NativeAdView
import com.unity3d.player.UnityPlayer
import java.util.Random

abstract class UnityNativeAd {
    val TAG = "UnityNativeAd"
    private val KEY_ADMOB_ADVANCED_TEST = "ca-app-pub-3940256099942544/2247696110"
    protected var mActivity: Activity? = null
    /**
     * Key of the most recent load. Each loadNativeAd call overwrites it, so destroyNativeAd can
     * reach only the latest ad.
     */
    private var mKeyNativeAd = ""

    /**
     * Sets a new global MobileAds request configuration built from an empty builder, listing only
     * this one test device.
     */
    fun setTestDeviceId(testDeviceId: String) {
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder().setTestDeviceIds(listOf(testDeviceId)).build()
        )
    }

    private var nativeAd: NativeAdEcpm? = null

    open fun setupNativeKey(activity: Activity, nativeKey: String) {
        mActivity = activity

        val data = arrayOf(nativeKey, "")
        // The key goes first in the array passed with FlowAd.MEDIATION_DROP. Calling this again
        // replaces the previous NativeAdEcpm.
        nativeAd = NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, data)
    }

    protected fun loadNativeAd(
        context: Context, view: ViewGroup, mNativeAdView: NativeAdView,
        adSize: AdSizeAdvanced, onLoadNativeAds: NativeAdListener
    ) {
        // The null check, the key change and the load start all run together in one UI-thread
        // message.
        ThreadUtils.getInstance().runOnUiMessage {
            if (null == nativeAd) {
                onLoadNativeAds.onLoadFail()
                return@runOnUiMessage
            }

            // Stored before the load starts, so a later destroyNativeAd targets this load and not
            // an earlier one.
            mKeyNativeAd = randomKey()

            nativeAd?.setOnlyShowAdmob()
            nativeAd?.startLoadAdAndShow(
                context, view, mNativeAdView, adSize,
                object : NativeAdCustomListener() {
                    override fun onAdLoading() {
                        Lo.e(TAG, "onAdLoading")
                        onLoadNativeAds.onAdLoading()
                    }

                    override fun onAdLoaded() {
                        Lo.e(TAG, "onAdLoaded")
                        onLoadNativeAds.onLoadSuccess()
                    }

                    override fun onAdLoadFailed() {
                        Lo.e(TAG, "onAdLoadFailed")
                        onLoadNativeAds.onLoadFail()
                    }

                    override fun onAdImpression() {
                        Lo.e(TAG, "onAdImpression")
                        onLoadNativeAds.onAdShow()
                    }

                    override fun onAdPaidEvent(adValue: Long, currencyCode: String) {
                        Lo.e(TAG, "onAdPaidEvent")
                        onLoadNativeAds.onAdPaidEvent(adValue, currencyCode)
                    }

                    override fun onAdClicked() {
                        Lo.e(TAG, "onAdClicked")
                        onLoadNativeAds.onAdClicked()
                    }
                }, mKeyNativeAd
            )
        }
    }

    /**
     * Does nothing before setupNativeKey, because nativeAd is still null then.
     */
    protected fun destroyNativeAd() {
        nativeAd?.destroy(mKeyNativeAd)
    }

    protected fun sendUnityEvent(gameObj: String, methodName: String, message: String) {
        UnityPlayer.UnitySendMessage(gameObj, methodName, message)
    }

    private fun randomKey(): String {
        // Joins the current milliseconds with a random int, which may be negative. For example,
        // 5000 and -3 give "5000-3", and 5000 and 17 give "500017".
        return "" + System.currentTimeMillis() + Random().nextInt()
    }
}
