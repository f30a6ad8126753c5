/*
 * Shows media items in item_tab2_one rows as images loaded by Glide from each item's path, with
 * the launcher icon as placeholder.
 */
package com.braletor.film.video.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import xingua.cucumber.player.R;

public class Tab2AdapterTop extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public Tab2AdapterTop() {
        super(R.layout.item_tab2_one);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel localMedia) {
        // The path may point to a video, in which case Glide shows a frame from it.
        Glide.with(getContext())
                .load(localMedia.getPath())
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) holder.findView(R.id.img));
    }
}
