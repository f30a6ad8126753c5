/*
 * Player tab: a top bar with a button to MineFragment, a feed ad, a horizontal row of local videos
 * in list1 and a horizontal row of categories in list2, all set up once in onFirstShow. Each tap
 * stores a code in selectedTab, and for list taps an index in selectedPosition, then calls showAd.
 * The onAdFinished override reads both to choose where to go. Views are reached through
 * findCachedView, whose map onDestroyView clears so a recreated view is looked up afresh.
 */
package com.braletor.film.video.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braletor.film.video.activity.LocalVideoActivity;
import com.braletor.film.video.activity.MoreActivity;
import com.braletor.film.video.activity.function.SimplePlayer;
import com.braletor.film.video.ad.AdFragment;
import com.braletor.film.video.adapter.Tab1Ada;
import com.braletor.film.video.adapter.Tab2AdapterTop;
import com.braletor.film.video.entity.Tab1Model;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaLoader;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.permission.PermissionUtils;

import kotlin.Pair;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

import xingua.cucumber.player.R;

/**
 * Tab3: 播放器
 */
public final class PlayerFrament extends AdFragment {
    private Tab2AdapterTop tab2Adapter = new Tab2AdapterTop();
    private Tab1Ada tab1Adapter = new Tab1Ada();

    /**
     * Index into the adapter of the list last tapped; meaningful only when selectedTab is 0 or 1.
     */
    private int selectedPosition = -1;
    /**
     * Pending navigation after an ad: 0 plays a local video, 1 opens a category, 2 opens
     * LocalVideoActivity and 3 opens the 更多 list; -1 or any other value opens nothing.
     */
    private int selectedTab = -1;

    // 加载本地视频的方法
    private void loadLocalVideos() {
        // When loading finishes, the videos replace tab2Adapter's list and the empty view is
        // hidden, so the permission prompt goes away once videos arrive.
        MediaLoader.loadVideos(getActivity(), new MediaLoader.Callback() {
            @Override
            public final void onLoaded(ArrayList<MediaModel> arrayList) {
                getTab2Adapter().setList(arrayList);
                ((QMUIEmptyView) findCachedView(R.id.empty_view)).hide();
            }
        });
    }

    private void initTab1() {
        ((RecyclerView) findCachedView(R.id.list1)).setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        ((RecyclerView) findCachedView(R.id.list1)).setAdapter(tab2Adapter);
        tab2Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectedTab = 0;
                selectedPosition = position;
                showAd();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(R.id.qib_local)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedTab = 2;
                showAd();
            }
        });
        // Loads at once if either storage permission is held. Otherwise it shows the empty view
        // with a button that requests WRITE_EXTERNAL_STORAGE and loads only once that is granted.
        if (!XXPermissions.isGranted(this.context, "android.permission.MANAGE_EXTERNAL_STORAGE") && !XXPermissions.isGranted(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ((QMUIEmptyView) findCachedView(R.id.empty_view)).show(false, "未授予访问存储权限，无法访问本地视频！", "", "去授权", new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PermissionUtils.request(getActivity(), PlayerFrament.this.getString(R.string.permission_storage), new PermissionUtils.Callback() {
                        @Override
                        public final void onGranted() {
                            loadLocalVideos();
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
            });
        } else {
            loadLocalVideos();
        }
    }

    private void initTab2() {
        ((RecyclerView) findCachedView(R.id.list2)).setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        // Replaces the Tab1Ada made at field initialization, so the listener and the data go to
        // the instance that list2 actually shows.
        Tab1Ada tab1Ada = new Tab1Ada();
        this.tab1Adapter = tab1Ada;
        ((RecyclerView) findCachedView(R.id.list2)).setAdapter(tab1Ada);
        this.tab1Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectedPosition = position;
                selectedTab = 1;
                showAd();
            }
        });
        this.tab1Adapter.setList(Tab1Model.getList());
        ((ImageView) findCachedView(R.id.iv_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedTab = 3;
                showAd();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player;
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).setTitle("播放器");
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).addRightImageButton(R.mipmap.icon_mine, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // MineFragment is an activity, so it is started directly with an empty extras
                // array.
                AnkoInternals.internalStartActivity(PlayerFrament.this.requireActivity(), MineFragment.class, new Pair[0]);
            }
        });
        showFeedAd((FrameLayout) findCachedView(R.id.fl_feed));
        initTab1();
        initTab2();
    }

    @Override
    protected void onAdFinished() {
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                // Copies the field once so every branch below tests the same value.
                int selectedTab = PlayerFrament.this.selectedTab;
                // Code 0, a local video, is the else branch: the stored position must still index
                // tab2Adapter's current list, whose item supplies both the title and the path
                // passed to SimplePlayer.
                if (selectedTab != 0) {
                    if (selectedTab == 1) {
                        // Looks up the category name by tap position. getList must return the list
                        // in the same order initTab2 shows it.
                        MoreActivity.navigator.start(context, Tab1Model.getList().get(selectedPosition).name);
                    } else if (selectedTab == 2) {
                        // Code 2, from the qib_local button, needs no position.
                        AnkoInternals.internalStartActivity(PlayerFrament.this.requireActivity(), LocalVideoActivity.class, new Pair[0]);
                    } else if (selectedTab == 3) {
                        MoreActivity.navigator.start(context, "更多");
                    }
                } else {
                    // 播放本地视频
                    SimplePlayer.start(PlayerFrament.this.getActivity(), getTab2Adapter().getItem(selectedPosition).getName(), getTab2Adapter().getItem(selectedPosition).getPath());
                }
            }
        });
    }

    /**
     * Views keyed by boxed layout id, created lazily by findCachedView and emptied by
     * clearViewCache.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed so references into the old hierarchy are not
        // returned for a new one.
        clearViewCache();
    }

    /**
     * Returns the cached view for id, or else searches getView() and caches the result; with no
     * view yet it returns null without caching. For example, the first findCachedView(R.id.topbar)
     * searches and stores the top bar, and the next call returns it from the map. A null search
     * result is stored too, but because it reads back as null the next call searches again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final Tab2AdapterTop getTab2Adapter() {
        return tab2Adapter;
    }

}
