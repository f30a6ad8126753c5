/*
 * First home tab page: a two-column grid of DataModel entries for the area 美国, loaded on a worker
 * thread and shown on the UI thread. A tap stores the tapped model and calls showAd. The
 * onAdFinished override then opens DetailSelfActivity for that model with 1 and clears the
 * selection.
 */
package com.braletor.film.video.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braletor.film.video.activity.DetailSelfActivity;
import com.braletor.film.video.ad.AdFragment;
import com.braletor.film.video.adapter.ShareAdapter;
import com.braletor.film.video.data.DataRepository;
import com.braletor.film.video.decoration.GridSpaceItemDecoration;
import com.braletor.film.video.entity.DataModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xingua.cucumber.player.R;

/**
 * A share Fragment
 */
public class ShareFragment extends AdFragment {
    @BindView(R.id.list1)
    RecyclerView list1;

    private ShareAdapter adapter;
    private DataModel selectedModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    protected void initView() {
        list1.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Span count 2 matches the GridLayoutManager; both spacing values are 10 dp converted to
        // pixels.
        list1.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(getContext(), 10), QMUIDisplayHelper.dp2px(getContext(), 10)));

        adapter = new ShareAdapter();
        list1.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        fetchDataAsync();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads through the field adapter, not the lambda's raw parameter, so the item comes back
        // typed as DataModel.
        selectedModel = this.adapter.getItem(position);
        showAd();
    }

    private void fetchDataAsync() {
        ExecutorService executor = Executors.newFixedThreadPool(3);
        executor.submit(this::loadData);
        // shutdown still lets the submitted load run, then lets the pool's threads end instead of
        // waiting for more work.
        executor.shutdown();
    }

    private void loadData() {
        List list = DataRepository.getListByArea("美国");
        getActivity().runOnUiThread(() -> showList(list));
    }

    /**
     * Example: 45 entries become entries 0 to 29, a list of 12 is shown whole, and an empty list
     * leaves the grid empty.
     */
    private void showList(List list) {
        // Shows at most the first 30 entries.
        adapter.setList(list.subList(0, Math.min(30, list.size())));
    }

    @Override
    protected void onAdFinished() {
        list1.post(() -> openSelectedDetail());
    }

    private void openSelectedDetail() {
        if (selectedModel != null) {
            DetailSelfActivity.start(context, selectedModel, 1);
        }
        // Cleared whether or not a detail opened, so a later onAdFinished without a new tap opens
        // nothing.
        selectedModel = null;
    }
}
