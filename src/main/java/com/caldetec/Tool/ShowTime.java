/*
 * Formats a seconds count as minutes and zero-padded seconds, dropping fractions; for example
 * 125.7 becomes "2:05".
 */
package com.caldetec.Tool;

public class ShowTime {
    public static String getTimeString(double seconds) {
        int min = (int) seconds / 60;
        int sec = (int) (seconds - min * 60);
        String out;
        if (sec < 10) {
            out = min + ":" + "0" + sec;
        } else {
            out = min + ":" + sec;
        }
        return out;
    }
}
