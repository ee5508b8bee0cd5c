package com.privoza.libnativead.utils;

/**
 * Height of the native ad layout, in dp.
 */
public enum AdSizeAdvanced {
    /**
     * HEIGHT_100DP binds the _100dp call-to-action view; HEIGHT_300DP binds the _300dp one.
     */
    HEIGHT_100DP(100),
    HEIGHT_300DP(300);

    private final int value;

    AdSizeAdvanced(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
