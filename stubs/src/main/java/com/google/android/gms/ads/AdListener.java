// Stand-in for the Google Mobile Ads SDK's AdListener (not served by any registry here).
package com.google.android.gms.ads;

/**
 * Events of one ad; each is a no-op unless overridden.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdSwipeGestureClicked() {
    }
}
