package com.braletor.film.video.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names for new files: the time to the millisecond and a running number, without dots.
 */
public final class NameGenerator {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private NameGenerator() {
    }

    public static String generate() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.ROOT).format(new Date()) + "_" + COUNTER.incrementAndGet();
    }
}
