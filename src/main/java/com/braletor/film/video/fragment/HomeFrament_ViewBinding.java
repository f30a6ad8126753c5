/*
 * Butter Knife binding for HomeFrament: the constructor finds each of the five @BindView views in
 * source by id and assigns it to the matching field; unbind does nothing.
 */
package com.braletor.film.video.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.youth.banner.Banner;

import xingua.cucumber.player.R;

public class HomeFrament_ViewBinding implements Unbinder {

    @UiThread
    public HomeFrament_ViewBinding(HomeFrament target, View source) {
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.tabSegment =  Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
        target.pager =  Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", QMUIViewPager.class);
        target.mBanner =  Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.flFeed =  Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
