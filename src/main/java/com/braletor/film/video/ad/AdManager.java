/*
 * Wraps the ad SDK behind one shared instance that holds the current screen weakly. Every request
 * needs the SDK ready and that screen still present. Banners and feed ads go through loadInto,
 * which puts the loaded view into a container or empties the container on error. showInterstitial
 * and load report through EventBus instead of a callback. Every early exit and both SDK callbacks
 * end in an event, so a waiting screen learns the outcome either way.
 */
package com.braletor.film.video.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.braletor.film.video.App;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Drives the ad SDK for the screens: banners and feed ads into a container, and interstitials
 * whose end (closed or not shown) is posted as AdCloseEvent.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    /**
     * The reference is weak so the shared instance does not keep a closed screen in memory. It
     * starts empty, so calls made before setActivity take the early-exit paths.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    /**
     * init must come first: until the SDK reports ready, every request below returns early.
     */
    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getContext(), AdConfig.getAppId(), callback);
    }

    public static boolean isInitialized() {
        return TTAdSdk.isSdkReady();
    }

    /** The SDK's manager. */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The screen that the next ads belong to. */
    public void setActivity(Activity activity) {
        // Each call replaces the previous screen. Ads requested later are created for this screen
        // and shown over it.
        this.activity = new WeakReference<>(activity);
    }

    public void showBanner(ViewGroup container) {
        loadInto(container, AdConfig.getNativeAdId());
    }

    /** A feed ad into the container. */
    public void showInto(ViewGroup container) {
        loadInto(container, AdConfig.getFeedAdId());
    }

    /** Shows an interstitial; AdCloseEvent follows when it closes or cannot show. */
    public void showInterstitial() {
        Activity current = activity.get();
        // A finishing screen also counts as absent, because showing a dialog over it can fail. The
        // event still posts, so the caller carries on.
        if (!isInitialized() || current == null || current.isFinishing()) {
            EventBus.getDefault().post(new AdCloseEvent());
            return;
        }
        load(current, AdConfig.getInterstitialAdId(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                EventBus.getDefault().post(new AdCloseEvent());
            }

            @Override
            public void onNativeExpressAdLoad(View ad) {
                Dialog dialog = new Dialog(current);
                dialog.setContentView(ad);
                // The close event posts on dismiss, that is when the user closes the ad, not when
                // it appears.
                dialog.setOnDismissListener(d -> EventBus.getDefault().post(new AdCloseEvent()));
                dialog.show();
            }
        });
    }

    /** Loads an ad ahead of showing; AdDialogCloseEvent follows when the load is done. */
    public void load() {
        // Unlike showInterstitial, a finishing screen does not stop this load. A loaded ad and an
        // error post the same event, so callers cannot tell the two apart.
        Activity current = activity.get();
        if (!isInitialized() || current == null) {
            EventBus.getDefault().post(new AdDialogCloseEvent());
            return;
        }
        load(current, AdConfig.getInterstitialAdId(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                EventBus.getDefault().post(new AdDialogCloseEvent());
            }

            @Override
            public void onNativeExpressAdLoad(View ad) {
                EventBus.getDefault().post(new AdDialogCloseEvent());
            }
        });
    }

    private void loadInto(ViewGroup container, String codeId) {
        Activity current = activity.get();
        // A null container or a missing screen makes this a silent no-op that posts no event,
        // unlike the interstitial paths.
        if (container == null || !isInitialized() || current == null) {
            return;
        }
        load(current, codeId, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error the container is emptied, so an ad from an earlier load does not stay.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(View ad) {
                // Clearing first leaves exactly one ad in the container when a slot is reloaded.
                container.removeAllViews();
                container.addView(ad);
            }
        });
    }

    private static void load(Activity activity, String codeId, TTAdNative.NativeExpressAdListener listener) {
        // Each load builds a fresh slot, and a fresh TTAdNative for the given screen.
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).build();
        get().createAdNative(activity).loadNativeExpressAd(slot, listener);
    }
}
