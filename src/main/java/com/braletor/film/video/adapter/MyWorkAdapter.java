/*
 * Lists saved media in the item_my_work layout, with an optional edit mode in which tapping a row
 * selects or deselects it. convert draws every part of a row on every bind (icon, text, colours,
 * check mark, click listener, last-row view) because holders are reused between rows. A click in
 * edit mode goes to toggleSelection, which changes selectedItems and asks for the row to be bound
 * again, so convert draws the new state. Membership is checked with contains, so selection works
 * through the items' equals.
 */
package com.braletor.film.video.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import java.util.ArrayList;

import xingua.cucumber.player.R;

public class MyWorkAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    private boolean isVideo;//是否是视频
    //是否是编辑状态
    private boolean isEditMode;
    //选中颜色
    private int selectedColor;
    //没选中颜色
    private int unselectedColor;
    //选中的item的列表
    private ArrayList<MediaModel> selectedItems;


    /**
     * Each row gets a video thumbnail or a fixed audio icon, then name and "time   size" text,
     * then selection styling. The styling depends on isEditMode and on whether the item is in
     * selectedItems.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {

        // The thumbnail is centre-cropped before rounding its corners with a radius of 20, so the
        // corners are cut from the filled frame.
        ImageView iv1 = (ImageView) holder.getView(R.id.iv_item1);
        if (isVideo) {
            //视频显示缩略图
            Glide.with(getContext())
                    .load(item.getPath())
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)))
                    .placeholder(R.mipmap.ic_video)
                    .error(R.mipmap.ic_video)
                    .into(iv1);
        } else {
            // Audio rows use a fixed icon and skip Glide.
            iv1.setImageResource(R.mipmap.ic_audio);
        }
        TextView tv1 = (TextView) holder.getView(R.id.tv_item1);
        TextView tv2 = (TextView) holder.getView(R.id.tv_item2);
        tv1.setText(item.getName());
        // Three spaces separate the two values, for example "03:21   12MB".
        tv2.setText(item.getTime() + "   " + item.getSize());

        // This is the item's index in the adapter data, captured at bind time. The click handler
        // and the last-row check both use it.
        int curPos = getItemPosition(item);
        ImageView iv2 = (ImageView) holder.getView(R.id.iv_item2);

        //处于编辑状态
        if (isEditMode) {
            iv2.setVisibility(View.VISIBLE);
            // A lookup by equals, so an equal copy of the item also counts as selected.
            if (selectedItems.contains(item)) {//从集合中找数据信息.若集合有该数据则表示该数据是选中项
                tv1.setTextColor(selectedColor);
                tv2.setTextColor(selectedColor);
                holder.setImageResource(R.id.iv_item2, R.mipmap.ic_picker_t);//设置选中图
            } else {
                tv1.setTextColor(Color.BLACK);
                tv2.setTextColor(unselectedColor);
                holder.setImageResource(R.id.iv_item2, R.mipmap.ic_picker_f);//设置默认图标
            }
            //设置点击监听事件,但传递当前条目的data数据,若数据data选中集合就移除其数据,同时修改当前图标为默认图标
            //否则就说明该data数据没有选中,就往集合添加其数据,并设置图标为选中图标
            holder.itemView.setOnClickListener(v -> {
                // curPos comes from this bind, so the refresh targets the row as it was placed at
                // that time.
                toggleSelection(item, curPos, v);
            });
        } else {
            // Outside edit mode the check mark is hidden, and colours and icon go back to their
            // defaults so a reused holder shows no leftover selection.
            iv2.setVisibility(View.GONE);
            tv1.setTextColor(Color.BLACK);
            tv2.setTextColor(unselectedColor);
            holder.setImageResource(R.id.iv_item2, R.mipmap.ic_picker_f);//设置默认图标
            // This replaces any toggle listener left on a reused holder from edit mode, so a tap
            // does nothing here but print a line.
            holder.itemView.setOnClickListener(v -> {
                System.out.println("不需要做什么..");
            });
        }

        // Only the last row hides iv_item3: with 5 items, curPos 4 equals 5 - 1, so it is gone
        // there and shown on rows 0 to 3.
        holder.setGone(R.id.iv_item3, curPos == getItemCount() - 1);
    }

    //点击选中item的实现
    private void toggleSelection(MediaModel item, int curPos, View view) {
        // Adds only when absent, so each item (by equals) appears at most once in the list.
        if (selectedItems.contains(item)) {
            //选中项
            selectedItems.remove(item);//集合移除
        } else {
            selectedItems.add(item);
        }
        //修改图标样式刷新指定item,刷新后会执行onbind方法
        notifyItemChanged(curPos);
    }

    /**
     * Rows are inflated from item_my_work, and unselected secondary text is drawn in gray.
     */
    protected MyWorkAdapter(boolean isVideo) {
        super(R.layout.item_my_work);
        this.isVideo = isVideo;
        unselectedColor = Color.GRAY;
    }
}
