// Stand-in for the Google Mobile Ads SDK's OnPaidEventListener (not served by any registry here).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
