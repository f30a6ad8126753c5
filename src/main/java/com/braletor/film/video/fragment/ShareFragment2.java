/*
 * Second home tab page with the same grid, spacing and tap-then-ad-then-detail flow as
 * ShareFragment. Its items come from DataRepository.getItems(30, 30) and go to the adapter as
 * returned, with no cap applied here. A tap stores the model and calls showAd. The onAdFinished
 * override opens DetailSelfActivity for it with 1 and then clears the selection.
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
public class ShareFragment2 extends AdFragment {
    @BindView(R.id.list1)
    RecyclerView list1;

    private ShareAdapter adapter;
    private DataModel selectedModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

    /**
     * Same two-column grid as ShareFragment, listing at most 30 of the catalogue's films from the
     * 31st on, which 精选 does not show.
     */
    @Override
    protected void initView() {
        list1.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list1.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(getContext(), 10), QMUIDisplayHelper.dp2px(getContext(), 10)));

        adapter = new ShareAdapter();
        list1.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        // Loaded off the main thread; the adapter takes the list on the UI thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            List<DataModel> list = DataRepository.getItems(30, 30);
            getActivity().runOnUiThread(() -> adapter.setList(list));
        });
        // shutdown lets the single submitted task finish and then releases the thread.
        executor.shutdown();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the field adapter rather than the lambda's raw parameter so the item is returned as
        // a DataModel.
        selectedModel = this.adapter.getItem(position);
        showAd();
    }

    @Override
    protected void onAdFinished() {
        // Posted through list1 so the detail opens from the main thread's queue after the current
        // work.
        list1.post(() -> openSelectedDetail());
    }

    private void openSelectedDetail() {
        if (selectedModel != null) {
            DetailSelfActivity.start(context, selectedModel, 1);
        }
        // Reset even when nothing opened, so only a fresh tap makes the next onAdFinished open a
        // detail.
        selectedModel = null;
    }
}
