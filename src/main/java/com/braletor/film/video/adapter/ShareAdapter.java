/*
 * Binds DataModel entries into item_share rows, with a Glide-loaded image from img (showing a
 * placeholder until it loads), the title, and the movieContentType as second line.
 */
package com.braletor.film.video.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braletor.film.video.entity.DataModel;

import xingua.cucumber.player.R;

public class ShareAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public ShareAdapter() {
        super(R.layout.item_share);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel dataModel) {
        Glide.with(getContext())
                .load(dataModel.img)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));

        holder.setText(R.id.title1, dataModel.title);
        // Both texts are set as read from the model fields.
        holder.setText(R.id.title2, dataModel.movieContentType);
    }
}
