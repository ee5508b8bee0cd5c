package com.privoza.libnativead.utils;

public final class TextUtils {
    private TextUtils() {
    }

    /**
     * True for null, empty and whitespace-only text.
     */
    public static boolean isBlank(String text) {
        // trim removes only chars up to U+0020, so a non-breaking space is not blank.
        return text == null || text.trim().isEmpty();
    }
}
