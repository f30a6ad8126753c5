/*
 * Base activity that shows ads through AdManager and reports back when an interstitial closes.
 * showInterstitial stores the class name in the static lastActivityName, and adClose calls
 * onAdFinished only in subscribers whose class name matches, then clears it. The static
 * lastAdShowTime throttles interval ads across every subclass. The subscriber methods receive
 * events only between the EventBus register in onCreate and the unregister in onDestroy.
 */
package com.braletor.film.video.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.braletor.film.video.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    protected boolean adShowing = false;
    public static String lastActivityName;
    public static boolean isAdEnabled = true;
    /**
     * One hour, shared across subclasses through lastAdShowTime; for example, a call 30 minutes
     * after the last interval ad returns without showing anything.
     */
    public static long adIntervalMillis = 60 * 60 * 1000;
    public static long lastAdLoadTime, lastAdShowTime;

    protected void onAdFinished() {

    }

    protected void showFeedAd(ViewGroup container) {
        if (AdConfig.adDisabled) {
            return;
        }

        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(this);
        adManager.showBanner(container);
    }

    protected void showAdWithInterval(ViewGroup container, ViewGroup bannerContainer) {
        if (AdConfig.adDisabled) {
            return;
        }
        if (System.currentTimeMillis() - lastAdShowTime < adIntervalMillis) {
            return;
        }
        lastAdShowTime = System.currentTimeMillis();

        preloadAd();

        // Any strategy other than 0 fills bannerContainer as well as container.
        if (AdConfig.adStrategy != 0) {
            showAdInto(bannerContainer);
        }
        showAdInto(container);
    }

    protected void showAdAtInterval(ViewGroup container) {
        if (AdConfig.adDisabled) {
            return;
        }
        if (System.currentTimeMillis() - lastAdShowTime < adIntervalMillis) {
            return;
        }
        lastAdShowTime = System.currentTimeMillis();

        preloadAd();
        showAdInto(container);
    }

    protected void showInterstitial() {
        if (AdConfig.adDisabled) {
            // With ads disabled, the caller continues at once, so subclasses reach onAdFinished
            // either way.
            onAdFinished();
            return;
        }

        lastActivityName = getClass().getName();

        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(this);
        adManager.showInterstitial();
    }

    private void showAdInto(ViewGroup container) {
        if (AdConfig.isHuawei() && AdConfig.adStrategy ==5) {
            return;
        }

        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(this);
        adManager.showInto(container);
    }

    private void preloadAd() {
        // Strategy 0, or strategy 4 on the huawei channel, skips loading; otherwise adShowing
        // stays true until an AdDialogCloseEvent clears it.
        if (AdConfig.adStrategy == 0 || (AdConfig.isHuawei() && AdConfig.adStrategy == 4)) {
            return;
        }

        // 实时加载
        adShowing = true;
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(this);
        adManager.load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (getClass().getName().equals(lastActivityName)) {
            lastActivityName = null;
            onAdFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adShowing) {
            adShowing = false;
        }
    }

    @Override
    protected void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
