// Part of the stand-in for the Google Mobile Ads SDK: the content of one ad, as a test or the example
// gives it to AdLoader.serve for an ad unit id. Not a class of the real SDK.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

public class NativeAdContent {
    public String headline;
    public String body;
    public String callToAction;
    public Drawable icon;
    public String store;
    public String advertiser;
    public Float starRating;
    public Bundle extras = new Bundle();
    public String mediationAdapterClassName;
    /** The paid value in micros; reported only with a currency code. */
    public long paidValueMicros;
    public String currencyCode;
}
