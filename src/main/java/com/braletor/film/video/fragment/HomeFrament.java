/*
 * Home screen: a top bar whose button opens MineFragment, an auto-scrolling card banner, a feed ad
 * slot, and two tabs over a non-swipeable pager holding ShareFragment and ShareFragment2. A banner
 * tap stores its index in clickedBannerPosition and calls showAd. The onAdFinished override then
 * opens a full-screen image preview at that index and resets it. initView builds everything in one
 * pass: initTabs adds the tabs before initPager links them to the pager, so tab order must match
 * page order.
 */
package com.braletor.film.video.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.braletor.film.video.ad.AdFragment;
import com.braletor.film.video.adapter.CardBannerAdapter;
import com.braletor.film.video.base.BaseFragment;
import com.braletor.film.video.entity.CardModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import xingua.cucumber.player.R;

public class HomeFrament extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    private CardBannerAdapter bannerAdapter;

    /**
     * -1 means no banner tap is waiting; any other value is the index into
     * CardModel.getRecommend() to preview after the ad.
     */
    private int clickedBannerPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initView() {
        topBar.addRightImageButton(R.mipmap.icon_mine, R.id.top_bar_right_image).setOnClickListener(this::openMine);
        // The adapter here and the preview in onAdFinished both read CardModel.getRecommend(), so
        // a tapped position maps to the same image in the preview as long as that list keeps its
        // order.
        bannerAdapter = new CardBannerAdapter(CardModel.getRecommend());
        mBanner.setAdapter(bannerAdapter);
        mBanner.setIndicator(new CircleIndicator(getActivity()));
        mBanner.setBannerGalleryEffect(0, 0);
        // 5000 ms, so the banner advances every five seconds.
        mBanner.setLoopTime(5000);
        bannerAdapter.setOnBannerListener(new OnBannerListener<String>() {
            @Override
            public void OnBannerClick(String s, int position) {
                clickedBannerPosition = position;
                showAd();
            }
        });

        showFeedAd(flFeed);

        initTabs();
        initPager();
    }

    private void initPager() {
        pages = new ArrayList<>();
        pages.add(new ShareFragment());
        pages.add(new ShareFragment2());
        pager.setAdapter(new FragmentAdapter(getChildFragmentManager(), pages));
        // Swiping is off, so pages change only through the tab segment.
        pager.setSwipeable(false);
        // false keeps the two tabs built in initTabs instead of taking titles from the adapter,
        // which supplies none.
        tabSegment.setupWithViewPager(pager, false);
    }

    private ArrayList<BaseFragment> pages;

    /**
     * Serves the fixed list built in initPager: getCount is its size, here 2, and getItem returns
     * the prebuilt instance at that index rather than a new one.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public FragmentAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    protected void onAdFinished() {
        // Posted through topBar so the preview starts from the main thread's queue after the
        // current work.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                if (clickedBannerPosition != -1) {
                    ImagePreview imagePreview = ImagePreview.getInstance();
                    imagePreview.setContext(requireContext());
                    imagePreview.setIndex(clickedBannerPosition);
                    imagePreview.setImageList(CardModel.getRecommend());
                    imagePreview.setShowIndicator(true);
                    imagePreview.setEnableClickClose(true);
                    imagePreview.start();
                }
                // Reset whether or not a preview opened, so a later onAdFinished with no new
                // banner tap does nothing.
                clickedBannerPosition = -1;
            }
        });
    }

    private void initTabs() {
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f);
        // White when not selected and the blue value when selected; the text grows from 16 sp to
        // 18 sp on selection, converted to pixels for this context.
        builder.setColor(Color.parseColor("#FFFFFF"), Color.parseColor("#0033FF"));
        builder.setTextSize(QMUIDisplayHelper.sp2px(getContext(), 16), QMUIDisplayHelper.sp2px(getContext(), 18));
        builder.setDynamicChangeIconColor(false);
        builder.setText("精选");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab = builder.build(getContext());

        // The builder keeps every earlier setting, so only the text changes: 精选 pairs with page 0
        // (ShareFragment) and 热门 with page 1 (ShareFragment2).
        builder.setText("热门");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab1 = builder.build(getContext());

        tabSegment.addTab(tab);
        tabSegment.addTab(tab1);
        tabSegment.notifyDataChanged();

    }

    private void openMine(View view) {
        // MineFragment extends AdActivity, so it is started as an activity through an Intent
        // rather than attached as a fragment.
        startActivity(new Intent(getContext(), MineFragment.class));
    }
}
