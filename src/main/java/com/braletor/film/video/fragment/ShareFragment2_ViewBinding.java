/*
 * Butter Knife binding that sets ShareFragment2.list1 to the RecyclerView with id list1, throwing
 * if source lacks that view or it is another type; unbind does nothing.
 */
package com.braletor.film.video.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xingua.cucumber.player.R;

public class ShareFragment2_ViewBinding implements Unbinder {
    /**
     * 从源视图中绑定目标实例的视图字段
     *
     * @param target 目标实例
     * @param source 源
     */
    @UiThread
    public ShareFragment2_ViewBinding(ShareFragment2 target, View source) {
        target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
