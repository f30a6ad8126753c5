/*
 * Reads R.string.channel through the application, so it works only after App.onCreate has set the
 * instance.
 */
package com.braletor.film.video.entity;

import com.braletor.film.video.App;

import xingua.cucumber.player.R;

/**
 * This build's channel.
 */
public final class ChannelIdConfig {
    private ChannelIdConfig() {
    }

    public static String getValue() {
        return App.getContext().getString(R.string.channel);
    }
}
