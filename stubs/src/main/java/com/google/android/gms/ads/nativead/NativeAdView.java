// Stand-in for the Google Mobile Ads SDK's NativeAdView (not served by any registry here): a
// FrameLayout that holds the views an ad is bound to.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View callToActionView;
    private View iconView;
    private View starRatingView;
    private View storeView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    /**
     * Ignored here; the SDK shows media in it.
     */
    public void setMediaView(MediaView mediaView) {
    }

    /**
     * Binds the ad: it reports its impression, and a click on the call to action view reports a
     * click.
     */
    public void setNativeAd(NativeAd ad) {
        // Impression counted at binding, not on display.
        if (callToActionView != null) callToActionView.setOnClickListener(v -> ad.reportClick());
        ad.reportImpression();
    }
}
