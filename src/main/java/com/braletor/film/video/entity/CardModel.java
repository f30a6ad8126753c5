/*
 * Returns a new fixed-size list of three asset URIs on each call, in the banner's order.
 */
package com.braletor.film.video.entity;

import java.util.Arrays;
import java.util.List;

/**
 * The home banner's pictures.
 */
public final class CardModel {
    private CardModel() {
    }

    public static List<String> getRecommend() {
        return Arrays.asList(
                "file:///android_asset/pics/banner1.png",
                "file:///android_asset/pics/banner2.png",
                "file:///android_asset/pics/banner3.png");
    }
}
