/*
 * Shows each media item as a single image in the item_mainadapte1r layout, loaded by Glide from
 * the item's path with no placeholder.
 */
package com.braletor.film.video.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import xingua.cucumber.player.R;

public class MainAdapter3 extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public MainAdapter3() {
        super(R.layout.item_mainadapte1r);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        // findView is used here, so the img view must exist in the layout for the cast and load to
        // work.
        Glide.with(getContext()).load(item.getPath()).into((ImageView) holder.findView(R.id.img));
    }
}
