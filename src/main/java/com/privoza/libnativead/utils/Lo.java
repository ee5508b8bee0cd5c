/*
 * Sends each debug, error and info message, with its tag, straight to android.util.Log at the same
 * level.
 */
package com.privoza.libnativead.utils;

import android.util.Log;

/**
 * The library's log.
 */
public final class Lo {
    private Lo() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
