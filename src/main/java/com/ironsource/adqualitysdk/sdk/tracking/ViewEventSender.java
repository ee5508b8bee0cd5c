package com.ironsource.adqualitysdk.sdk.tracking;

import android.app.Activity;
import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Arrays;

import org.json.JSONObject;

final class ViewEventSender extends ViewEventHandler<View, Activity> {
    // Shared counters that drive the opaque branch checks in every method.
    private static int seedCounter = 1;
    private static int stepCounter;
    private static char shift = '\u0006';
    private static char[] charTable = {};
    private EventReporter eventReporter;
    private boolean flag;

    ViewEventSender(EventReporter reporter, boolean z) {
        eventReporter = reporter;
        flag = z;
    }

    @Override
    public final void reportTap(final JSONObject jsonObject, final View view, final Activity activity) {
        int entry = seedCounter + 45;
        stepCounter = entry % 128;
        byte key;
        int length;
        if (entry % 2 == 0) {
            key = (byte) (View.MeasureSpec.getSize(0) + 71);
            length = KeyEvent.normalizeMetaState(0) + 11;
        } else {
            key = (byte) (35 - View.MeasureSpec.getSize(1));
            length = KeyEvent.normalizeMetaState(0) + 87;
        }
        dispatchEvent(decode("", key, length).intern(), jsonObject, view, null, activity);
        int exit = seedCounter + 71;
        stepCounter = exit % 128;
    }

    @Override
    public final void reportClick(final JSONObject jsonObject, final View view, final Activity activity) {
        int entry = stepCounter + 101;
        seedCounter = entry % 128;
        dispatchEvent(decode("",
                (byte) (113 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                (ViewConfiguration.getTapTimeout() >> 16) + 16).intern(), jsonObject, view, null, activity);
        int exit = seedCounter + 33;
        stepCounter = exit % 128;
        if (exit % 2 == 0) {
            return;
        }
        ((ViewEventSender) null).superHashCode();
        throw null;
    }

    @Override
    public final void reportTouch(final JSONObject jsonObject, final View view, final Object extra, final Activity activity) {
        int entry = seedCounter + 1;
        stepCounter = entry % 128;
        byte key;
        int length;
        if (entry % 2 != 0) {
            key = (byte) (124 >> TextUtils.getOffsetAfter("", 0));
            length = 54 >> TextUtils.getOffsetBefore("", 1);
        } else {
            key = (byte) (TextUtils.getOffsetAfter("", 0) + 56);
            length = TextUtils.getOffsetBefore("", 0) + 9;
        }
        dispatchEvent(decode("", key, length).intern(), jsonObject, view, extra, activity);
        int exit = seedCounter + 39;
        stepCounter = exit % 128;
    }

    @Override
    public final void reportScroll(final JSONObject jsonObject, final View view, final Object extra, final Activity activity) {
        int entry = stepCounter + 75;
        seedCounter = entry % 128;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        dispatchEvent(decode("",
                (byte) (6 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)), Color.argb(0, 0, 0, 0) + 15)
                .intern(), jsonObject, view, extra, activity);
        int exit = stepCounter + 85;
        seedCounter = exit % 128;
    }

    @Override
    public final void reportLoad(final JSONObject jsonObject, final View view, final Activity activity) {
        int entry = stepCounter + 125;
        seedCounter = entry % 128;
        byte key;
        int length;
        if (entry % 2 != 0) {
            key = (byte) (28 - (ViewConfiguration.getJumpTapTimeout() >> 16));
            length = TextUtils.indexOf("", "") + 8;
        } else {
            key = (byte) (66 << ViewConfiguration.getJumpTapTimeout() / 80);
            length = 101 % TextUtils.indexOf("", "");
        }
        dispatchEvent(decode("", key, length).intern(), jsonObject, view, null, activity);
    }

    @Override
    public final void reportHover(final JSONObject jsonObject, final View view, final Activity activity) {
        int entry = stepCounter + 23;
        seedCounter = entry % 128;
        byte key;
        int length;
        if (entry % 2 != 0) {
            key = (byte) TextUtils.indexOf("", "", 0);
            length = View.resolveSize(0, 0) + 12;
        } else {
            key = (byte) TextUtils.indexOf("", "", 1);
            length = View.resolveSize(0, 0) * 7;
        }
        dispatchEvent(decode("", key, length).intern(), jsonObject, view, null, activity);
        int exit = stepCounter + 91;
        seedCounter = exit % 128;
    }

    @Override
    public final void reportKey(final JSONObject jsonObject, final View view, final Object extra, final Activity activity) {
        int entry = seedCounter + 107;
        stepCounter = entry % 128;
        byte key;
        int length;
        if (entry % 2 != 0) {
            key = (byte) ((byte) KeyEvent.getModifierMetaStateMask() * 17);
            length = 16777236 >> Color.rgb(1, 0, 0);
        } else {
            key = (byte) (111 - (byte) KeyEvent.getModifierMetaStateMask());
            length = Color.rgb(0, 0, 0) + 16777236;
        }
        dispatchEvent(decode("", key, length).intern(), jsonObject, view, extra, activity);
        int exit = seedCounter + 95;
        stepCounter = exit % 128;
        if (exit % 2 == 0) {
            return;
        }
        ((ViewEventSender) null).superHashCode();
        throw null;
    }

    @Override
    public final void reportFocus(final JSONObject jsonObject, final View view, final Activity activity) {
        int entry = seedCounter + 73;
        stepCounter = entry % 128;
        dispatchEvent(decode("", (byte) (161 - AndroidCharacter.getMirror('0')),
                10 - MotionEvent.axisFromString("")).intern(), jsonObject, view, null, activity);
        int exit = stepCounter + 123;
        seedCounter = exit % 128;
        if (exit % 2 != 0) {
            return;
        }
        ((ViewEventSender) null).superHashCode();
        throw null;
    }

    private void dispatchEvent(final String eventName, final JSONObject jsonObject, final View view, final Object extra, final Activity activity) {
        EventReporter.sendEvent(eventReporter,
                new StringBuilder()
                .append(decode("",
                (byte) (47 - View.MeasureSpec.getMode(0)), Color.red(0) + 15).intern()).append(eventName).toString(), flag,
                false, Arrays.asList(jsonObject, view, extra, activity));
        int exit = stepCounter + 115;
        seedCounter = exit % 128;
        if (exit % 2 == 0) {
            int fault = 27 / 0;
        }
    }

    // Decodes an obfuscated string with a digraph substitution over charTable.
    private static String decode(String input, byte key, int length) {
        char[] source = input != null ? input.toCharArray() : null;
        String result;
        synchronized (CipherState.lock) {
            char[] table = charTable;
            char size = shift;
            char[] output = new char[length];
            if (length % 2 != 0) {
                length--;
                output[length] = (char) (source[length] - key);
            }
            if (length > 1) {
                CipherState.index = 0;
                while (CipherState.index < length) {
                    CipherState.first = source[CipherState.index];
                    CipherState.second = source[CipherState.index + 1];
                    if (CipherState.first == CipherState.second) {
                        output[CipherState.index] = (char) (CipherState.first - key);
                        output[CipherState.index + 1] = (char) (CipherState.second - key);
                    } else {
                        CipherState.firstRow = CipherState.first / size;
                        CipherState.firstColumn = CipherState.first % size;
                        CipherState.secondRow = CipherState.second / size;
                        CipherState.secondColumn = CipherState.second % size;
                        if (CipherState.firstColumn == CipherState.secondColumn) {
                            CipherState.firstRow = (CipherState.firstRow + size - 1) % size;
                            CipherState.secondRow = (CipherState.secondRow + size - 1) % size;
                            int firstIndex = CipherState.firstRow * size + CipherState.firstColumn;
                            int secondIndex = CipherState.secondRow * size + CipherState.secondColumn;
                            output[CipherState.index] = table[firstIndex];
                            output[CipherState.index + 1] = table[secondIndex];
                        } else if (CipherState.firstRow == CipherState.secondRow) {
                            CipherState.firstColumn = (CipherState.firstColumn + size - 1) % size;
                            CipherState.secondColumn = (CipherState.secondColumn + size - 1) % size;
                            int firstIndex = CipherState.firstRow * size + CipherState.firstColumn;
                            int secondIndex = CipherState.secondRow * size + CipherState.secondColumn;
                            output[CipherState.index] = table[firstIndex];
                            output[CipherState.index + 1] = table[secondIndex];
                        } else {
                            int firstIndex = CipherState.firstRow * size + CipherState.secondColumn;
                            int secondIndex = CipherState.secondRow * size + CipherState.firstColumn;
                            output[CipherState.index] = table[firstIndex];
                            output[CipherState.index + 1] = table[secondIndex];
                        }
                    }
                    CipherState.index += 2;
                }
            }
            result = new String(output);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
