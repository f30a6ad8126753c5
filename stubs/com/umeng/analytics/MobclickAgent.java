package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK, which is not rebuilt here: page calls do nothing.
 */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
