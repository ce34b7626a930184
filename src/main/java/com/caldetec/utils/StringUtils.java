package com.caldetec.utils;

import java.util.Locale;

/**
 * Text helpers for labels.
 */
public class StringUtils {
    /** Seconds as "mm:ss", e.g. 65 gives "01:05". */
    public static String timeToString(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
