/*
 * Turns web-view interaction reports into named events for an EventReporter. Each report method
 * works out a name with decode and passes it to dispatchWebEvent, which puts a decoded prefix in
 * front of it and calls EventReporter.sendEvent. Two static counters, seedCounter and stepCounter,
 * are shared by every instance and updated around each report. decode keeps its loop state in the
 * shared TableCipherState fields, so calls are serialized on TableCipherState.lock.
 */
package com.ironsource.adqualitysdk.sdk.tracking;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import java.util.Arrays;

import org.json.JSONObject;

final class WebViewEventSender extends WebViewEventHandler<WebView, View> {
    // Shared counters that drive the opaque branch checks in every method.
    private static int seedCounter = 1;
    /**
     * Together with useArray, this picks which input decode reads. Nothing in this class reassigns
     * either flag, so decode always reads the bytes of the encoded string.
     */
    private static boolean useBytes = true;
    private static int stepCounter;
    /**
     * Subtracted from every character that decode looks up in the table.
     */
    private static int key = 51;
    private static boolean useArray = true;
    /**
     * Lookup table that decode indexes with each input unit shifted by the offset.
     */
    private static char[] table = {};
    private EventReporter eventReporter;
    /**
     * Passed unchanged as the third argument of every sendEvent call.
     */
    private boolean flag;

    WebViewEventSender(EventReporter reporter, boolean z) {
        eventReporter = reporter;
        flag = z;
    }

    @Override
    public final void reportWebTap(final JSONObject jsonObject, final WebView webView, final View view) {
        // Each report method sets one counter from the other plus a constant, modulo 128. Starting
        // from non-negative values, both counters stay within 0 to 127.
        int entry = stepCounter + 107;
        seedCounter = entry % 128;
        dispatchWebEvent(decode(null, 126 - android.os.Process.getGidForName(""), null,
                "").intern(), jsonObject, webView, null,
                view);
        int exit = stepCounter + 49;
        seedCounter = exit % 128;
    }

    @Override
    public final void reportWebClick(final JSONObject jsonObject, final WebView webView, final View view) {
        int entry = seedCounter + 77;
        stepCounter = entry % 128;
        dispatchWebEvent(decode(null, 127 - ExpandableListView.getPackedPositionGroup(0L), null,
                "")
                .intern(), jsonObject, webView, null, view);
        int exit = seedCounter + 123;
        stepCounter = exit % 128;
        if (exit % 2 == 0) {
            return;
        }
        int fault = 49 / 0;
    }

    @Override
    public final void reportWebTouch(final JSONObject jsonObject, final WebView webView, final Object extra, final View view) {
        int entry = seedCounter + 81;
        stepCounter = entry % 128;
        // The parity of entry picks which of two offset expressions is passed to decode.
        dispatchWebEvent(decode(null, entry % 2 != 0 ? View.MeasureSpec.getSize(1) + 48 : 127 - View.MeasureSpec.getSize(0),
                null, "").intern(), jsonObject, webView, extra, view);
        int exit = seedCounter + 5;
        stepCounter = exit % 128;
        if (exit % 2 == 0) {
            return;
        }
        ((WebViewEventSender) null).superHashCode();
        throw null;
    }

    @Override
    public final void reportWebHover(final JSONObject jsonObject, final WebView webView, final Object extra, final View view) {
        int entry = seedCounter + 107;
        stepCounter = entry % 128;
        dispatchWebEvent(decode(null, 127 - (android.os.Process.myTid() >> 22), null,
                "").intern(),
                jsonObject, webView, extra, view);
        int exit = seedCounter + 89;
        stepCounter = exit % 128;
    }

    @Override
    public final void reportWebFocus(final JSONObject jsonObject, final WebView webView, final View view) {
        int entry = stepCounter + 117;
        seedCounter = entry % 128;
        dispatchWebEvent(decode(null, Drawable.resolveOpacity(0, 0) + 127, null, "")
                .intern(), jsonObject, webView, null, view);
        int exit = stepCounter + 123;
        seedCounter = exit % 128;
        if (exit % 2 != 0) {
            return;
        }
        ((WebViewEventSender) null).superHashCode();
        throw null;
    }

    @Override
    public final void reportWebLoad(final JSONObject jsonObject, final WebView webView, final View view) {
        int entry = seedCounter + 87;
        stepCounter = entry % 128;
        dispatchWebEvent(decode(null, 127 - TextUtils.getOffsetAfter("", 0), null,
                "").intern(), jsonObject, webView,
                null, view);
        int exit = stepCounter + 111;
        seedCounter = exit % 128;
    }

    @Override
    public final void reportWebScroll(final JSONObject jsonObject, final WebView webView, final Object extra, final View view) {
        int entry = seedCounter + 71;
        stepCounter = entry % 128;
        dispatchWebEvent(decode(null,
                entry % 2 != 0 ? (android.os.Process.myPid() << 75) * 74
                : (android.os.Process.myPid() >> 22) + 127, null,
                "")
                .intern(), jsonObject, webView, extra, view);
    }

    @Override
    public final void reportWebDrag(final JSONObject jsonObject, final WebView webView, final View view) {
        int entry = stepCounter + 61;
        seedCounter = entry % 128;
        // Here parity picks between two whole decode calls rather than two offsets. The chosen
        // result is interned before dispatch.
        dispatchWebEvent((entry % 2 == 0
                ? decode(null, 43 % TextUtils.getCapsMode("", 1, 0), null,
                "")
                : decode(null, 127 - TextUtils.getCapsMode("", 0, 0), null,
                "")).intern(), jsonObject, webView, null,
                view);
        int exit = stepCounter + 17;
        seedCounter = exit % 128;
    }

    private void dispatchWebEvent(final String eventName, final JSONObject jsonObject, final WebView webView, final Object extra, final View view) {
        // The full event name is a decoded prefix followed by eventName. The reporter, that name,
        // flag, false and the four objects are passed in a fixed order. Arrays.asList keeps null
        // elements, so the list always has four entries, with a null extra for tap, click, focus,
        // load and drag.
        EventReporter.sendEvent(eventReporter,
                new StringBuilder()
                .append(decode(null, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127, null,
                "")
                .intern()).append(eventName).toString(), flag, false, Arrays.asList(jsonObject, webView, extra, view));
        int exit = seedCounter + 55;
        stepCounter = exit % 128;
        if (exit % 2 == 0) {
            return;
        }
        throw null;
    }

    // Decodes an obfuscated string by reverse lookup in the character table.
    private static String decode(int[] codes, int offset, String text, String encoded) {
        // Only the input chosen by useBytes and useArray is read, so the other inputs may be null.
        // Output position i takes the input unit at length-1-i, which reverses the order. For a
        // three-unit input, output[0] comes from input[2] and output[2] comes from input[0].
        try {
            byte[] bytes = encoded != null ? encoded.getBytes("") : null;
            char[] chars = text != null ? text.toCharArray() : null;
            String result;
            // Every decode call overwrites the shared TableCipherState length and index fields.
            // Without this lock, concurrent calls would corrupt each other's loop counters.
            synchronized (TableCipherState.lock) {
                char[] source = table;
                int base = key;
                if (useBytes) {
                    char[] output = new char[TableCipherState.length = bytes.length];
                    TableCipherState.index = 0;
                    while (TableCipherState.index < TableCipherState.length) {
                        // The bytes path adds the offset before the lookup, while the other two
                        // paths subtract it. For example, a byte b in the last position gives
                        // output[0] = table[b + offset] - key.
                        output[TableCipherState.index] = (char) (source[bytes[TableCipherState.length - 1 - TableCipherState.index] + offset] - base);
                        TableCipherState.index++;
                    }
                    return new String(output);
                }
                if (useArray) {
                    char[] output = new char[TableCipherState.length = chars.length];
                    TableCipherState.index = 0;
                    while (TableCipherState.index < TableCipherState.length) {
                        output[TableCipherState.index] = (char) (source[chars[TableCipherState.length - 1 - TableCipherState.index] - offset] - base);
                        TableCipherState.index++;
                    }
                    return new String(output);
                }
                char[] output = new char[TableCipherState.length = codes.length];
                TableCipherState.index = 0;
                while (TableCipherState.index < TableCipherState.length) {
                    output[TableCipherState.index] = (char) (source[codes[TableCipherState.length - 1 - TableCipherState.index] - offset] - base);
                    TableCipherState.index++;
                }
                result = new String(output);
            }
            return result;
        } catch (Throwable thrown) {
            // Any failure leaves through rethrow unchanged, including the checked exception that
            // getBytes throws for an unsupported charset name.
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the given throwable as it is. The cast to T is erased, so checked exceptions pass
     * through without being wrapped or declared. The RuntimeException return type only lets
     * callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
