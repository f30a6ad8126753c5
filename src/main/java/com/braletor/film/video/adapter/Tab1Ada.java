/*
 * Binds Tab1Model entries into item_tab1 rows, setting the name as text and loading the image at
 * path with Glide, without a placeholder.
 */
package com.braletor.film.video.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braletor.film.video.entity.Tab1Model;

import xingua.cucumber.player.R;

public class Tab1Ada extends BaseQuickAdapter<Tab1Model, BaseViewHolder> {

    public Tab1Ada() {
        super(R.layout.item_tab1);
    }

    @Override
    protected void convert(BaseViewHolder holder, Tab1Model tabModel) {
        holder.setText(R.id.tv, tabModel.name);
        // With no placeholder, a reused row may show its old image until the new load replaces it.
        Glide.with(getContext())
                .load(tabModel.path)
                .into((ImageView) holder.getView(R.id.iv));
    }
}
