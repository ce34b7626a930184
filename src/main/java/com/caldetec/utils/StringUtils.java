package com.caldetec.utils;

/**
 * Text helpers for labels.
 */
public class StringUtils {
    /** Seconds as "mm:ss", e.g. 65 gives "01:05". */
    public static String timeToString(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
