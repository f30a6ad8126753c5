/*
 * Album screen that loads device media through MediaLoader into a three-column grid and opens a
 * full-screen image preview when an item is tapped. In onLoaded, the media paths are copied into
 * selectedPaths in the same order as the list given to the adapter. Because of that, a grid
 * position also serves as the preview index.
 */
package com.braletor.film.video.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.braletor.film.video.ad.AdActivity;
import com.braletor.film.video.adapter.MainAdapter3;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaLoader;
import com.quexin.pickmedialib.MediaModel;

import java.util.ArrayList;
import java.util.List;

import xingua.cucumber.player.R;

public class XiangCeActivity extends AdActivity {
    private MainAdapter3 adapter;
    /**
     * Runs parallel to the adapter's list. It is filled only in onLoaded, so before loading
     * finishes the preview would get an empty list.
     */
    private List<String> selectedPaths = new ArrayList<>();


    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.xiangce;
    }

    @Override
    protected void initView() {
        topbar.setTitle("我的相册");
        // Adds a custom white back icon on the left; tapping it finishes the activity through
        // onBackClick.
        View leftButton = topbar.addLeftImageButton(R.mipmap.back_white_icon, R.id.top_bar_left_image);
        leftButton.setOnClickListener(v -> onBackClick(v));

        adapter = new MainAdapter3();
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(adapter);

        // 点击后预览所有图片
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ImagePreview imagePreview = ImagePreview.getInstance();
            imagePreview.setContext(activity);
            // The tapped position indexes selectedPaths directly; for example, tapping the third
            // cell (position 2) opens the preview on the third loaded path.
            imagePreview.setIndex(position);
            imagePreview.setImageList(selectedPaths);
            imagePreview.setShowIndicator(true);
            imagePreview.setEnableClickClose(true);
            imagePreview.start();
        });

        MediaLoader.load(this, new MediaLoader.Callback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> medias) {
                // Paths are appended before setList, so by the time the grid shows items, each
                // position already has a matching path.
                for (int i = 0; i < medias.size(); i++) {
                    MediaModel media = medias.get(i);
                    selectedPaths.add(media.getPath());
                }
                adapter.setList(medias);
            }
        });

    }

    private void onBackClick(View view) {
        finish();
    }
}
