/*
 * Binds DataModel entries into item_tab2_two rows, loading img through Glide with a placeholder
 * and setting the title text.
 */
package com.braletor.film.video.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braletor.film.video.entity.DataModel;

import xingua.cucumber.player.R;

public class Tab2AdapterDown extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public Tab2AdapterDown() {
        super(R.layout.item_tab2_two);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel model) {
        Glide.with(getContext())
                .load(model.img)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));
        // The title view id comes from the androidx.media R class, not the app's own R.
        holder.setText(androidx.media.R.id.title, model.title);
    }
}
