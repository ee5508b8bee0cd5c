package com.privoza.libnativead.utils;

/**
 * How the ad units are used; value is the number of keys that the flow takes.
 */
public enum FlowAd {
    /**
     * newInstance rejects a key array whose length is not value.
     */
    WATERFALL_ECPM(3),
    MEDIATION_DROP(2);

    public final int value;

    FlowAd(int value) {
        this.value = value;
    }
}
