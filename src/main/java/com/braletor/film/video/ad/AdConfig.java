/*
 * Static, mutable ad settings read by AdActivity and AdFragment: ad unit ids with getters and
 * setters, on/off flags, and an adStrategy number compared against 0, 4 and 5 elsewhere. The
 * huawei channel check changes which native id is returned.
 */
package com.braletor.film.video.ad;

import android.text.TextUtils;

import com.braletor.film.video.App;

import xingua.cucumber.player.R;

public class AdConfig {
    public static String umengAppKey = "YOUR_UMENG_APP_KEY";

    private static String appId = "YOUR_AD_APP_ID";

    private static String defaultAdId = "YOUR_DEFAULT_AD_ID";
    private static String splashAdId = "YOUR_SPLASH_AD_ID";
    private static String rewardAdId = "YOUR_REWARD_AD_ID";
    private static String interstitialAdId = "YOUR_INTERSTITIAL_AD_ID";
    private static String feedAdId = "YOUR_FEED_AD_ID";
    private static String customAdId = "";

    public static boolean adEnabled = true;
    public static boolean adDisabled = false;
    public static boolean bannerEnabled = true;
    public static int adStrategy = 1;

    public static String getAppId() {
        return appId;
    }

    public static String getInterstitialAdId() {
        return interstitialAdId;
    }

    public static String getRewardAdId() {
        return rewardAdId;
    }

    public static String getFeedAdId() {
        return feedAdId;
    }

    /**
     * The huawei channel gets defaultAdId; otherwise a non-empty customAdId wins, and a null or
     * empty one falls through to defaultAdId.
     */
    public static String getNativeAdId() {
        // 华为渠道使用默认广告id
        if (isHuawei()) {
            return defaultAdId;
        }

        if (!TextUtils.isEmpty(customAdId)) {
            return customAdId;
        }

        return defaultAdId;
    }

    public static String getSplashAdId() {
        return splashAdId;
    }

    public static boolean isHuawei() {
        // Reads the channel resource on each call, so App.getContext must already return a
        // context; the comparison is case-sensitive.
        return "huawei".equals(App.getContext().getString(R.string.channel));
    }

    public static void setAppId(String appId) {
        AdConfig.appId = appId;
    }

    public static void setInterstitialAdId(String interstitialAdId) {
        AdConfig.interstitialAdId = interstitialAdId;
    }

    public static void setRewardAdId(String rewardAdId) {
        AdConfig.rewardAdId = rewardAdId;
    }

    public static void setFeedAdId(String feedAdId) {
        AdConfig.feedAdId = feedAdId;
    }

    public static void setDefaultAdId(String defaultAdId) {
        AdConfig.defaultAdId = defaultAdId;
    }

    public static void setSplashAdId(String splashAdId) {
        AdConfig.splashAdId = splashAdId;
    }
}
