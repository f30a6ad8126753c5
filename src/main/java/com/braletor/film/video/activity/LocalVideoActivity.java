/*
 * Lists the videos found on the device and plays a tapped one in SimplePlayer. initView sets up
 * the top bar, the banner ads and the list. It then loads the videos at once, or, when no storage
 * permission is held, shows an empty view whose button asks for permission and loads on grant.
 * Views are looked up through a small cache keyed by id.
 */
package com.braletor.film.video.activity;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braletor.film.video.R.id;
import com.braletor.film.video.activity.function.SimplePlayer;
import com.braletor.film.video.ad.AdActivity;
import com.braletor.film.video.adapter.LocalVidAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaLoader;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.permission.PermissionUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import xingua.cucumber.player.R;

public final class LocalVideoActivity extends AdActivity {
    /**
     * Created in initView. The loader callback and item clicks both use it, so it has to exist
     * before loadLocalVideos runs.
     */
    private LocalVidAdapter localVidAdapter;
    private HashMap viewCache;

    /**
     * Memoises findViewById by id: the first call stores the view and later calls return it. A
     * null lookup is stored too, but since a null get counts as a miss it is looked up again next
     * time.
     */
    public View getCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @RequiresApi(
            api = 29
    )
    private void loadLocalVideos() {
        ((QMUIEmptyView)this.getCachedView(id.emptyView)).hide();
        // Hides the empty view first so the permission prompt goes away. The loaded list then
        // replaces the adapter data, and empty_view becomes what an empty result shows.
        MediaLoader.loadVideos(this.activity, new MediaLoader.Callback() {
            @Override
            public final void onLoaded(ArrayList<MediaModel> list) {
                localVidAdapter.setList(list);
                localVidAdapter.setEmptyView(R.layout.empty_view);
            }
        });
    }

    @Override
    @RequiresApi(
            api = 29
    )
    protected void initView() {
        ((QMUITopBarLayout)this.getCachedView(id.topBar)).setTitle("我的视频");
        ((QMUITopBarLayout)this.getCachedView(id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LocalVideoActivity.this.finish();
            }
        });
        // Passes both banner containers to the base class's ad display, which is limited by an
        // interval.
        this.showAdWithInterval((FrameLayout)this.getCachedView(id.bannerView), (FrameLayout)this.getCachedView(id.bannerView2));
        this.localVidAdapter = new LocalVidAdapter();
        RecyclerView listView = (RecyclerView)this.getCachedView(id.list);
        // Throws if the layout has no list view.
        Intrinsics.checkNotNullExpressionValue(listView, "list");
        listView.setLayoutManager(new LinearLayoutManager(this.activity));
        listView.setAdapter(this.localVidAdapter);
        this.localVidAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                MediaModel item = localVidAdapter.getItem(i);
                Activity activity = LocalVideoActivity.this.activity;
                Intrinsics.checkNotNullExpressionValue(item, "item");
                // Opens the player with the item's name and file path.
                SimplePlayer.start(activity, item.getName(), item.getPath());
            }
        });
        // The prompt appears only when neither MANAGE_EXTERNAL_STORAGE nor WRITE_EXTERNAL_STORAGE
        // is granted; holding either one loads straight away.
        if(!XXPermissions.isGranted(this.activity, "android.permission.MANAGE_EXTERNAL_STORAGE") && !XXPermissions.isGranted(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ((QMUIEmptyView)this.getCachedView(id.emptyView)).show(false, "未授予访问存储权限，无法访问本地视频！", "", "去授权", new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Requests only WRITE_EXTERNAL_STORAGE, and onGranted loads the list.
                    PermissionUtils.request(LocalVideoActivity.this, LocalVideoActivity.this.getString(R.string.permission_storage), new PermissionUtils.Callback() {
                        @Override
                        public final void onGranted() {
                            loadLocalVideos();
                        }
                    }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                }
            });
        } else {
            this.loadLocalVideos();
        }

    }
}
