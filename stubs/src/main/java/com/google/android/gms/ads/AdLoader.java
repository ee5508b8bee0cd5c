// Stand-in for the Google Mobile Ads SDK's AdLoader, a plain stand-in of the ad service: it serves the
// ad content that a caller of its own gave for an ad unit id with serve().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdContent;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.HashMap;
import java.util.Map;

public class AdLoader {
    private static final Map<String, NativeAdContent> INVENTORY = new HashMap<>();

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    /**
     * Gives the service an ad's content for one ad unit id; null takes it away again, so that unit
     * has no fill.
     */
    public static synchronized void serve(String adUnitId, NativeAdContent content) {
        INVENTORY.put(adUnitId, content);
    }

    private static synchronized NativeAdContent contentOf(String adUnitId) {
        return INVENTORY.get(adUnitId);
    }

    /**
     * Answers later on the main looper: a unit with content gets a new ad, any other a failure.
     */
    public void loadAd(AdRequest adRequest) {
        // Answers from the serve() inventory, never the network, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAdContent content = contentOf(adUnitId);
            if (content == null) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError());
                return;
            }
            if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(new NativeAd(content, adListener));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * Options are ignored in this stub, unlike the SDK, which applies them.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
