/*
 * Hosts an AdMob NativeAdView inside a RelativeLayout and switches it between an expanded card and
 * a minimized strip. Construction inflates the layout, binds every child view and wires touch
 * handling. Callers mark the ad loaded with setAdLoaded before showExpandView; otherwise the
 * listener gets onAdShowFailed instead. The collapse button runs minimizeView and then notifies
 * the listener. Both states edit the same LayoutParams objects in place, so each transition must
 * undo the rules the other one added.
 */
package com.privoza.libnativead.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privoza.libnativead.R
import com.privoza.libnativead.utils.Lo
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Registers itself as click listener only for the collapse button, so onClick needs no other
 * branches.
 */
class AdmobNativeCollapseView : RelativeLayout, View.OnClickListener {
    private val TAG = "AdmobNativeCollapseView"
    private var mContext: Context
    private lateinit var mRootView: View
    private var mAdmobNativeCollapseListener: AdmobNativeCollapseListener? = null
    private lateinit var mNativeAdView: NativeAdView
    private lateinit var mCollapseButton: ImageView
    private lateinit var mBtnCallToAction: TextView
    private lateinit var mTextInfoContainer: LinearLayout
    /**
     * Defaults to false and changes only through setAdLoaded; showExpandView reads it to choose
     * between expanding and reporting failure.
     */
    private var isAdLoaded = false
    /**
     * Holds the value matched by setCTASize, expected to be "FULL", "LEFT", "RIGHT" or "CENTER";
     * it is kept so each expand can reapply the same placement.
     */
    private var mCtaPosition: String = "FULL"
    private lateinit var mContentV1: View
    private lateinit var mContentV2: View
    private lateinit var mContentV3: View
    private lateinit var mMediaContainer: RelativeLayout

    fun setAdLoaded(adLoaded: Boolean) {
        isAdLoaded = adLoaded
    }

    /**
     * This constructor takes attrs so the view can be inflated from XML, and it runs initView, so
     * every lateinit field is bound before any public method can run.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    private fun initView() {
        val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the parent attaches the inflated layout to this view, so the later
        // lookups search the attached hierarchy.
        mRootView = mInflater.inflate(R.layout.admob_custom_ad_app_install_collapse, this)
        mNativeAdView = mRootView.findViewById(R.id.admob_collapse__nativeAdView)
        mMediaContainer = mRootView.findViewById(R.id.rll_ad_app_install__mediaContainer)
        mCollapseButton = mRootView.findViewById(R.id.imgHidden)
        mBtnCallToAction = mRootView.findViewById(R.id.appinstall_call_to_action_300dp)
        mTextInfoContainer = mRootView.findViewById(R.id.lnl_ad_text_info_container)
        mContentV1 = mRootView.findViewById(R.id.ad_content_toggle_v1)
        mContentV2 = mRootView.findViewById(R.id.ad_content_toggle_v2)
        mContentV3 = mRootView.findViewById(R.id.ad_content_toggle_v3)
        mCollapseButton.setOnClickListener(this)
        // Returning false after performClick leaves the touch unconsumed, so normal dispatch to
        // the children still goes on.
        mRootView.setOnTouchListener { v: View, _: MotionEvent? ->
            v.performClick()
            false
        }
        // The content toggle views swallow all touches
        mContentV1.setOnTouchListener { _: View?, _: MotionEvent? -> true }
        mContentV2.setOnTouchListener { _: View?, _: MotionEvent? -> true }
        mContentV3.setOnTouchListener { _: View?, _: MotionEvent? -> true }
    }

    /**
     * Minimizing comes before the callback, so the listener already sees the collapsed layout.
     */
    override fun onClick(v: View) {
        if (v == mCollapseButton) {
            minimizeView()
            if (mAdmobNativeCollapseListener != null) {
                mAdmobNativeCollapseListener!!.onMinimize()
            }
        }
    }

    fun getNativeAdView(): NativeAdView {
        return mNativeAdView
    }

    fun isAdLoaded(): Boolean {
        return isAdLoaded
    }

    interface AdmobNativeCollapseListener {
        fun onMinimize()
        fun onAdShowFailed()
    }

    fun setListener(listener: AdmobNativeCollapseListener) {
        mAdmobNativeCollapseListener = listener
    }

    /**
     * A true flag makes that toggle view INVISIBLE. It keeps its space but, not being VISIBLE, no
     * longer receives touches, so its swallowing listener stops taking effect. False shows it
     * again.
     */
    fun setContentCTR(isAdsContentV1_Toggle: Boolean, isAdsContentV2_Toggle: Boolean, isAdsContentV3_Toggle: Boolean) {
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
     * The placement is applied at once, whatever the current state, and stored for later expands.
     */
    fun setCallToActionCTR(position: String) {
        mCtaPosition = position
        setCTASize()
    }

    /**
     * Each branch edits the CTA's existing LayoutParams in place, so rules added by earlier calls
     * stay until removed. CENTER_VERTICAL, which minimizeView adds, is cleared here, and so is its
     * ALIGN_PARENT_END wherever the position does not use it. An
     * unrecognized position string matches no branch and leaves the layout untouched, though it is
     * still stored.
     */
    private fun setCTASize() {
        when (mCtaPosition) {
            "FULL" -> {
                val layoutParamsFull = mBtnCallToAction.layoutParams as LayoutParams
                layoutParamsFull.addRule(BELOW, mMediaContainer.id)
                layoutParamsFull.removeRule(CENTER_VERTICAL)
                layoutParamsFull.width = LinearLayout.LayoutParams.MATCH_PARENT
                mBtnCallToAction.layoutParams = layoutParamsFull
                Lo.e(TAG, "setCTASize: FULL")
            }
            "LEFT" -> {
                val layoutParamsLeft = mBtnCallToAction.layoutParams as LayoutParams
                layoutParamsLeft.addRule(BELOW, mMediaContainer.id)
                layoutParamsLeft.removeRule(CENTER_VERTICAL)
                layoutParamsLeft.removeRule(ALIGN_PARENT_END)
                layoutParamsLeft.width = mContext.resources.getDimensionPixelSize(R.dimen.dimen_150)
                layoutParamsLeft.addRule(ALIGN_PARENT_START)
                mBtnCallToAction.layoutParams = layoutParamsLeft
                Lo.e(TAG, "setCTASize: LEFT")
            }
            "RIGHT" -> {
                val layoutParamsRight = mBtnCallToAction.layoutParams as LayoutParams
                layoutParamsRight.addRule(BELOW, mMediaContainer.id)
                layoutParamsRight.removeRule(CENTER_VERTICAL)
                layoutParamsRight.width = mContext.resources.getDimensionPixelSize(R.dimen.dimen_150)
                layoutParamsRight.addRule(ALIGN_PARENT_END)
                mBtnCallToAction.layoutParams = layoutParamsRight
                Lo.e(TAG, "setCTASize: RIGHT")
            }
            "CENTER" -> {
                val layoutParamsCenter = mBtnCallToAction.layoutParams as LayoutParams
                layoutParamsCenter.addRule(BELOW, mMediaContainer.id)
                layoutParamsCenter.removeRule(CENTER_VERTICAL)
                layoutParamsCenter.removeRule(ALIGN_PARENT_END)
                layoutParamsCenter.width = mContext.resources.getDimensionPixelSize(R.dimen.dimen_150)
                layoutParamsCenter.addRule(CENTER_HORIZONTAL)
                mBtnCallToAction.layoutParams = layoutParamsCenter
                Lo.e(TAG, "setCTASize: CENTER")
            }
        }
    }

    /**
     * Expands to the dimen_285 height and shows the media and collapse button. It then reapplies
     * the stored CTA placement, which clears the CENTER_VERTICAL rule that minimizeView added.
     */
    fun showExpandView() {
        if (isAdLoaded) {
            val params = mNativeAdView.layoutParams as LayoutParams
            params.height = mContext.resources.getDimensionPixelSize(R.dimen.dimen_285)
            mNativeAdView.layoutParams = params
            mCollapseButton.visibility = VISIBLE
            mMediaContainer.visibility = VISIBLE
            setCTASize()
            val paramLnl = mTextInfoContainer.layoutParams as LayoutParams
            // START_OF is removed before it is added again, so the text is anchored to the
            // collapse button rather than to the CTA, which no longer sits beside it.
            paramLnl.removeRule(START_OF)
            paramLnl.addRule(START_OF, mCollapseButton.id)
            mTextInfoContainer.layoutParams = paramLnl
        } else {
            // With no listener set, a failed show does nothing at all.
            if (mAdmobNativeCollapseListener != null) {
                mAdmobNativeCollapseListener!!.onAdShowFailed()
            }
        }
    }

    /**
     * Shrinks the ad to the dimen_65 strip, hides the media and collapse button, and moves the CTA
     * beside the text.
     */
    private fun minimizeView() {
        mCollapseButton.visibility = GONE
        mMediaContainer.visibility = GONE
        val layoutParams = mBtnCallToAction.layoutParams as LayoutParams
        layoutParams.width = mContext.resources.getDimensionPixelSize(R.dimen.dimen_100)
        // The expanded placement rules are dropped first, so the CTA is no longer held below the
        // hidden media container. CENTER_VERTICAL plus ALIGN_PARENT_END then pin it to the end
        // edge at dimen_100 width.
        layoutParams.removeRule(BELOW)
        layoutParams.removeRule(ALIGN_PARENT_START)
        layoutParams.removeRule(CENTER_HORIZONTAL)
        layoutParams.addRule(CENTER_VERTICAL)
        layoutParams.addRule(ALIGN_PARENT_END)
        mBtnCallToAction.layoutParams = layoutParams
        val paramLnl = mTextInfoContainer.layoutParams as LayoutParams
        // The text container is re-anchored to end where the CTA begins, so the two do not overlap
        // in the narrow strip.
        paramLnl.removeRule(START_OF)
        paramLnl.addRule(START_OF, mBtnCallToAction.id)
        mTextInfoContainer.layoutParams = paramLnl
        val params = mNativeAdView.layoutParams as LayoutParams
        params.height = mContext.resources.getDimensionPixelSize(R.dimen.dimen_65)
        mNativeAdView.layoutParams = params
    }
}
