package com.privoza.libnativead.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private static ThreadUtils instance;

    private ThreadUtils() {
    }

    /**
     * Synchronized, so two threads calling first still share one instance.
     */
    public static synchronized ThreadUtils getInstance() {
        if (instance == null) instance = new ThreadUtils();
        return instance;
    }

    /**
     * Posts the runnable to the main looper, so it runs there after the messages already queued.
     */
    public void runOnUiMessage(Runnable runnable) {
        // Even on the main thread this defers; the runnable never runs inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
