// Stand-in for the Google Mobile Ads SDK's AdValue (not served by any registry here).
package com.google.android.gms.ads;

/**
 * What an ad earned: micros of the currency named by its code.
 */
public class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    public AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
