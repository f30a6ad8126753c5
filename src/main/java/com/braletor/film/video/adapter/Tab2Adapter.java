/*
 * Binds a given list of Tab2Model entries into item_tab2 rows: an image loaded by Glide from img,
 * title1 as plain text, and title2 wrapped in a dash prefix and book-title marks.
 */
package com.braletor.film.video.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braletor.film.video.entity.Tab2Model;

import java.util.List;

import xingua.cucumber.player.R;

public class Tab2Adapter extends BaseQuickAdapter<Tab2Model, BaseViewHolder> {

    public Tab2Adapter(List<Tab2Model> data) {
        super(R.layout.item_tab2, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Tab2Model model) {
        Glide.with(getContext())
                .load(model.img)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title1, model.title1);
        // For example, title2 "Spring" is shown as "-----《Spring》", and a null title2 is shown as
        // "-----《null》".
        holder.setText(R.id.title2, "-----《" + model.title2 + "》");
    }
}
