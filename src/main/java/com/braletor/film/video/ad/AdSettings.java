package com.braletor.film.video.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletor.film.video.App;

/**
 * The user's ad settings, kept across starts.
 */
public final class AdSettings {
    private static final String PERSONALIZED = "personalized";

    private AdSettings() {
    }

    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    /** Whether ads may be personalised; on until the user turns it off. */
    public static boolean isPersonalizedEnabled() {
        return preferences().getBoolean(PERSONALIZED, true);
    }

    public static void setPersonalizedEnabled(boolean enabled) {
        preferences().edit().putBoolean(PERSONALIZED, enabled).apply();
    }
}
