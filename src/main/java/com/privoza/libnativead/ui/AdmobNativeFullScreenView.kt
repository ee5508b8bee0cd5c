/*
 * Hosts a Google Mobile Ads NativeAdView in a full-screen overlay and holds back its close button
 * until a short countdown ends. The layout is inflated in the constructor. The host gets the ad
 * view from getNativeAdView to bind the ad, marks it loaded with setAdLoaded, and can adjust the
 * touch-blocking overlays, the call-to-action placement and the close-button padding before
 * calling showAd. The listener hears when the close button hides the view, or when showAd is
 * called before any ad is marked loaded. The running timer is state shared by showAd, its
 * callbacks and onDetachedFromWindow.
 */
package com.privoza.libnativead.ui

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.privoza.libnativead.R
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * The (Context, AttributeSet?) constructor lets this view be declared in XML layouts as well as
 * built in code.
 */
class AdmobNativeFullScreenView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), View.OnClickListener {
    private val TAG = "AdmobNativeFullScreenView"
    private lateinit var mRootView: View
    private val mContext: Context
    private lateinit var mNativeAdView: NativeAdView
    private lateinit var mBtnClosedAd: ImageButton
    private lateinit var mCountDownTextView: TextView
    private var mAdmobNativeFullScreenListener: AdmobNativeFullScreenListener? = null
    /**
     * Total countdown length in milliseconds before the close button appears; only startCountdown
     * reads it.
     */
    private val DEFAULT_COUNTDOWN_TIMER = 3900L
    private var mCountDownTimer: CountDownTimer? = null

    private lateinit var mContentV1: View
    private lateinit var mContentV2: View
    private lateinit var mContentV3: View
    /**
     * Only setAdLoaded changes this flag, and this class never clears it, so after a close a later
     * showAd displays the view again unless the caller resets it.
     */
    private var isAdLoaded = false
    fun setAdLoaded(adLoaded: Boolean) { isAdLoaded = adLoaded }
    fun isAdLoaded() = isAdLoaded

    private lateinit var mButtonCTA: TextView

    init {
        mContext = context
        initView()
    }

    private fun initView() {
        val mInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a non-null root, inflate attaches the layout's children to this RelativeLayout and
        // returns the root, so mRootView is this view itself.
        mRootView = mInflater.inflate(R.layout.admob_custom_ad_app_install_fullscreen, this)

        // init view
        mNativeAdView = mRootView.findViewById(R.id.admob_fullscreen__nativeAdView)
        mBtnClosedAd = mRootView.findViewById(R.id.imb_admob_closeAd)
        mCountDownTextView = mRootView.findViewById(R.id.txv_countdown)
        mContentV1 = mRootView.findViewById(R.id.ad_content_toggle_v1)
        mContentV2 = mRootView.findViewById(R.id.ad_content_toggle_v2)
        mContentV3 = mRootView.findViewById(R.id.ad_content_toggle_v3)
        mButtonCTA = mRootView.findViewById(R.id.appinstall_call_to_action_300dp)

        // content areas swallow all touches
        mContentV1.setOnTouchListener { v, event -> true }
        mContentV2.setOnTouchListener { v, event -> true }
        mContentV3.setOnTouchListener { v, event -> true }

        // render the media view on a hardware layer
        val mainMedia = mNativeAdView.findViewById<View>(R.id.appinstall_media)
        mainMedia.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // The close button is the only view here that routes clicks to onClick.
        mBtnClosedAd.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The view is hidden, not removed, so it stays in the hierarchy and a later showAd can
        // display it again.
        if (v === mBtnClosedAd) {
            visibility = INVISIBLE
            mAdmobNativeFullScreenListener?.onAdClosed()
        }
    }

    fun getNativeAdView(): NativeAdView {
        return mNativeAdView
    }

    /**
     * Each true flag hides its overlay and false shows it. INVISIBLE keeps the overlay's space,
     * and a visible overlay consumes touches, so (true, false, true) leaves only the second
     * overlay blocking taps.
     */
    fun setContentCTR(
        isAdsContentV1_Toggle: Boolean,
        isAdsContentV2_Toggle: Boolean,
        isAdsContentV3_Toggle: Boolean
    ) {
        if (isAdsContentV1_Toggle) {
            mContentV1.visibility = INVISIBLE
        } else {
            mContentV1.visibility = VISIBLE
        }

        if (isAdsContentV2_Toggle) {
            mContentV2.visibility = INVISIBLE
        } else {
            mContentV2.visibility = VISIBLE
        }
        if (isAdsContentV3_Toggle) {
            mContentV3.visibility = INVISIBLE
        } else {
            mContentV3.visibility = VISIBLE
        }
    }

    /**
     * The cast needs the CTA's parent to be a RelativeLayout, and strings outside the four cases
     * change nothing. addRule only adds, so rules from earlier calls stay on the same params. FULL
     * sets only the width and keeps any alignment already added.
     */
    fun setCallToActionCTR(position: String) {
        when (position) {
            "FULL" -> {
                val params = mButtonCTA.layoutParams as LayoutParams
                params.width = LayoutParams.MATCH_PARENT
                mButtonCTA.layoutParams = params
                mButtonCTA.requestLayout()
                // The enclosing ad view is asked to lay out again as well, so it re-measures
                // around the resized button.
                mNativeAdView.requestLayout()
            }
            "LEFT" -> {
                val params = mButtonCTA.layoutParams as LayoutParams
                params.width = mContext.resources.getDimensionPixelSize(R.dimen.dimen_150)
                params.addRule(ALIGN_PARENT_START)
                mButtonCTA.layoutParams = params
                mButtonCTA.requestLayout()
                mNativeAdView.requestLayout()
            }
            "RIGHT" -> {
                val params = mButtonCTA.layoutParams as LayoutParams
                params.width = mContext.resources.getDimensionPixelSize(R.dimen.dimen_150)
                params.addRule(ALIGN_PARENT_END)
                mButtonCTA.layoutParams = params
                mButtonCTA.requestLayout()
                mNativeAdView.requestLayout()
            }
            "CENTER" -> {
                val params = mButtonCTA.layoutParams as LayoutParams
                params.width = mContext.resources.getDimensionPixelSize(R.dimen.dimen_150)
                params.addRule(CENTER_HORIZONTAL)
                mButtonCTA.layoutParams = params
                mButtonCTA.requestLayout()
                mNativeAdView.requestLayout()
            }
        }
    }

    // SET SIZE CLOSE BUTTON
    fun setCloseButtonSize(size: String) {
        // Only padding changes here. TINY removes all padding, and an unknown string keeps the
        // current padding but still requests a layout.
        when (size) {
            "NORMAL" -> {
                val mPaddingCloseBtn = mContext.resources.getDimensionPixelSize(R.dimen.dimen_10)
                mBtnClosedAd.setPadding(
                    mPaddingCloseBtn,
                    mPaddingCloseBtn,
                    mPaddingCloseBtn,
                    mPaddingCloseBtn
                )
            }
            "LARGE" -> {
                val mPaddingCloseBtn = mContext.resources.getDimensionPixelSize(R.dimen.dimen_15)
                mBtnClosedAd.setPadding(
                    mPaddingCloseBtn,
                    mPaddingCloseBtn,
                    mPaddingCloseBtn,
                    mPaddingCloseBtn
                )
            }
            "SMALL" -> {
                val mPaddingCloseBtn = mContext.resources.getDimensionPixelSize(R.dimen.dimen_5)
                mBtnClosedAd.setPadding(
                    mPaddingCloseBtn,
                    mPaddingCloseBtn,
                    mPaddingCloseBtn,
                    mPaddingCloseBtn
                )
            }
            "TINY" -> {
                mBtnClosedAd.setPadding(0, 0, 0, 0)
            }
        }
        mBtnClosedAd.requestLayout()
    }

    fun setListener(listener: AdmobNativeFullScreenListener) {
        mAdmobNativeFullScreenListener = listener
    }

    fun showAd() {
        // Without a loaded ad, the view hides itself and reports failure without starting any
        // timer.
        if (!isAdLoaded) {
            visibility = INVISIBLE
            if (mAdmobNativeFullScreenListener != null)
                mAdmobNativeFullScreenListener!!.onAdShowFailed()
            return
        }
        mCountDownTextView.visibility = View.VISIBLE
        // The close button stays hidden until the countdown's onFinish runs, which is the only
        // place that makes it visible again.
        mBtnClosedAd.visibility = View.INVISIBLE
        visibility = View.VISIBLE
        // Moves this view above its siblings in the parent so the ad covers them.
        bringToFront()
        requestFocus()
        requestLayout()
        startCountdown()
    }

    private fun startCountdown() {
        // Ticks every 500 ms so the whole-second text updates close to each boundary; integer
        // division floors, so 3900 ms shows 3, 2, 1, 0 rather than starting at 3.9. An earlier
        // countdown is cancelled first, so only the newest one reveals the close button.
        mCountDownTimer?.cancel()
        mCountDownTimer = object : CountDownTimer(DEFAULT_COUNTDOWN_TIMER, 500) {
            override fun onTick(millisUntilFinished: Long) {
                val progress = millisUntilFinished / 1000
                mCountDownTextView.text = progress.toString()
            }

            // The final "0" is set here because the last onTick may fire with more than a second
            // remaining.
            override fun onFinish() {
                mCountDownTextView.text = "0"
                mCountDownTextView.visibility = View.INVISIBLE
                mBtnClosedAd.visibility = View.VISIBLE
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops timer callbacks from touching views after removal. Nothing restarts the
        // timer on reattach; only the next showAd does.
        mCountDownTimer?.cancel()
    }

    /**
     * onAdClosed fires after the view is already invisible. onAdShowFailed fires from showAd when
     * no ad has been marked loaded.
     */
    interface AdmobNativeFullScreenListener {
        fun onAdClosed()
        fun onAdShowFailed()
    }
}
