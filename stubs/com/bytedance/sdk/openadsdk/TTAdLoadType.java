package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK, which is not rebuilt here: how an ad is loaded.
 */
public enum TTAdLoadType {
    LOAD
}
