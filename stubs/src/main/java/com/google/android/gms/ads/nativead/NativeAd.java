// Stand-in for the Google Mobile Ads SDK's NativeAd (not served by any registry here): an ad made by
// AdLoader from the content served for its unit.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    private final NativeAdContent content;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionReported;
    private boolean destroyed;

    public NativeAd(NativeAdContent content, AdListener adListener) {
        this.content = content;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return content.headline;
    }

    public String getBody() {
        return content.body;
    }

    public String getCallToAction() {
        return content.callToAction;
    }

    public Image getIcon() {
        if (content.icon == null) return null;
        Drawable drawable = content.icon;
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    public String getStore() {
        return content.store;
    }

    public String getAdvertiser() {
        return content.advertiser;
    }

    public Float getStarRating() {
        return content.starRating;
    }

    public Bundle getExtras() {
        return content.extras;
    }

    /**
     * Unlike the SDK, which may give null, this stub always returns a new ResponseInfo carrying
     * only the adapter class name.
     */
    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(content.mediationAdapterClassName);
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /**
     * Here destroy only sets a flag that stops later impression and click reports; the SDK's
     * destroy also frees the ad's resources.
     */
    public void destroy() {
        destroyed = true;
    }

    /**
     * The first time the ad is shown in a view: an impression, then its paid value where it has
     * one.
     */
    void reportImpression() {
        if (destroyed || impressionReported) return;
        impressionReported = true;
        if (adListener != null) adListener.onAdImpression();
        if (onPaidEventListener != null && content.currencyCode != null)
            onPaidEventListener.onPaidEvent(new AdValue(content.paidValueMicros, content.currencyCode));
    }

    void reportClick() {
        if (!destroyed && adListener != null) adListener.onAdClicked();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
