/*
 * Fragment counterpart of AdActivity. It shows ads through AdManager with the host activity and
 * shares AdActivity.lastActivityName, so an AdCloseEvent runs onAdFinished only in subscribers
 * whose class name matches the requester. Subscriptions last from onCreate to onDestroy.
 */
package com.braletor.film.video.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.braletor.film.video.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    private boolean adShowing = false;

    protected void onAdFinished() {

    }

    protected void showFeedAd(ViewGroup container) {
        // Unlike AdActivity.showFeedAd, strategy 0 and huawei with strategy 4 also skip the
        // banner here.
        if (AdConfig.adStrategy == 0 || (AdConfig.isHuawei() && AdConfig.adStrategy == 4)) {
            return;
        }

        if (AdConfig.adDisabled) {
            return;
        }

        AdManager adManager = AdManager.getInstance();
        // requireActivity throws when the fragment is not attached, so call this only while it is
        // attached.
        adManager.setActivity(requireActivity());
        adManager.showBanner(container);
    }

    protected void showAd() {
        if (AdConfig.adDisabled) {
            onAdFinished();
            return;
        }

        // The fragment's own class name is stored, so the host activity's adClose does not match
        // and only this fragment reacts.
        AdActivity.lastActivityName = getClass().getName();

        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(requireActivity());
        adManager.showInterstitial();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (getClass().getName().equals(AdActivity.lastActivityName)) {
            AdActivity.lastActivityName = null;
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
    public void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
