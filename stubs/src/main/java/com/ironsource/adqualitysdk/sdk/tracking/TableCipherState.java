// Stand-in for the ad-quality SDK's TableCipherState (not served by any registry here): the static
// fields that the vendored WebViewEventSender uses, so that it compiles.
package com.ironsource.adqualitysdk.sdk.tracking;

final class TableCipherState {
    static final Object lock = new Object();
    static int length;
    static int index;
}
