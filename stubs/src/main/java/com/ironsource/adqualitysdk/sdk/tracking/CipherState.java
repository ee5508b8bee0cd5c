// Stand-in for the ad-quality SDK's CipherState (not served by any registry here): the static fields
// that the vendored ViewEventSender uses, so that it compiles.
package com.ironsource.adqualitysdk.sdk.tracking;

final class CipherState {
    static final Object lock = new Object();
    static int index;
    static char first;
    static char second;
    static int firstRow;
    static int firstColumn;
    static int secondRow;
    static int secondColumn;
}
