package com.braletor.film.video.util;

import java.util.Locale;

/**
 * Times as text.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** Milliseconds as mm:ss. */
    public static String format(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The label and the length from start to end, both in whole seconds, as mm:ss. */
    public static String format(String label, int endSeconds, int startSeconds) {
        return label + format((endSeconds - startSeconds) * 1000);
    }
}
