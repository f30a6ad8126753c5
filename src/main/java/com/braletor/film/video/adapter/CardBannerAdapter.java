/*
 * Shows a list of image addresses as full-size, centre-cropped pages in a banner, loading each one
 * with Glide. The banner library calls onCreateHolder to build a bare ImageView for a page and
 * onBindView to fill it with the string at that position. The holder keeps the ImageView so it
 * does not have to be looked up again on each bind.
 */
package com.braletor.film.video.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import xingua.cucumber.player.R;

/**
 * Items are plain strings, and each one is passed to Glide as the image source.
 */
public class CardBannerAdapter extends BannerAdapter<String, CardBannerAdapter.ImageViewHolder> {
    /**
     * The list is handed to the banner base class, which owns it from here on.
     */
    public CardBannerAdapter(List<String> mDatas) {
        super(mDatas);
    }

    @Override
    public ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // No layout is inflated: the page is just one ImageView created in code.
        ImageView imageView = new ImageView(parent.getContext());
        // -1 is MATCH_PARENT for both sides, so the image fills the whole banner page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindView(ImageViewHolder holder, String data, int position, int size) {
        // Glide is bound to the item view's lifecycle, and the placeholder shows until the image
        // loads or if it is not found.
        Glide.with(holder.itemView)
                .load(data)
                .placeholder(R.mipmap.ic_empty)
                .into(holder.imageView);
    }


    /**
     * Inner, not static, so each holder carries a reference to its adapter.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
