/*
 * Binds local media items into rows from the item_local_vid layout, showing name, size and time as
 * text and the item's path as a thumbnail loaded by Glide.
 */
package com.braletor.film.video.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import xingua.cucumber.player.R;

public class LocalVidAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public LocalVidAdapter() {
        super(R.layout.item_local_vid);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        // The title and time ids are taken from the androidx.media R class, while size and iv come
        // from the app's own R.
        helper.setText(androidx.media.R.id.title, item.getName());
        helper.setText(R.id.size, item.getSize());
        helper.setText(androidx.media.R.id.time, item.getTime());
        // The path is loaded as an image, so a video path shows a frame from it.
        Glide.with(getContext()).load(item.getPath()).into((ImageView) helper.getView(R.id.iv));

    }
}
