/*
 * Shows a fixed list of sticker images, in which each Integer is used as an image resource id on
 * the row's iv_item view.
 */
package com.braletor.film.video.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import xingua.cucumber.player.R;

public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickerAdapter(List<Integer> mList) {
        // The list given here becomes the adapter's data from the start.
        super(R.layout.item_sticker, mList);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer ig) {
        // ig must be a valid drawable resource id, or setting the image fails.
        holder.setImageResource(R.id.iv_item, ig);
    }
}
