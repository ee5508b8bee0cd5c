/*
 * Wraps an inflated native ad layout, hands its NativeAdView to callers, and shows itself only
 * after setAdLoaded(true), otherwise hiding and notifying the listener.
 */
package com.privoza.libnativead.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.privoza.libnativead.R
import com.google.android.gms.ads.nativead.NativeAdView

class AdmobNativeBannerView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val TAG = "AdmobNativeBannerView"
    /**
     * Only setAdLoaded changes this flag, and showAd reads it to choose between showing the ad and
     * reporting failure.
     */
    private var isAdLoaded = false
    private var mAdmobNativeBannerListener: AdmobNativeBannerListener? = null
    private var mContext = context
    private lateinit var mRootView: View
    private lateinit var mNativeAdView: NativeAdView

    init {
        initView()
    }

    private fun initView() {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With this view as root, inflate attaches the layout as a child and returns this view, so
        // the lookup below searches the inflated tree.
        mRootView = inflater.inflate(R.layout.admob_custom_ad_app_install_banner, this)
        mNativeAdView = mRootView.findViewById(R.id.admob_banner__nativeAdView)
    }

    fun getNativeAdView(): NativeAdView {
        return mNativeAdView
    }

    fun setListener(listener: AdmobNativeBannerListener) {
        mAdmobNativeBannerListener = listener
    }

    fun setAdLoaded(adLoaded: Boolean) {
        this.isAdLoaded = adLoaded
    }

    fun isAdLoaded(): Boolean {
        return isAdLoaded
    }

    fun showAd() {
        if (isAdLoaded) {
            this.visibility = View.VISIBLE
            this.bringToFront()
            this.requestFocus()
        } else {
            // INVISIBLE hides the view but keeps its layout space, and the listener, if set, is
            // told the show failed.
            this.visibility = View.INVISIBLE
            mAdmobNativeBannerListener?.onAdShowFailed()
        }
    }

    interface AdmobNativeBannerListener {
        fun onAdShowFailed()
    }
}
