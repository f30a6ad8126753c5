/*
 * Binds ShareFragment's list1 field to the R.id.list1 RecyclerView found in the source view.
 * Butter Knife's helper throws when that view is missing or has another type.
 */
package com.braletor.film.video.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xingua.cucumber.player.R;

public class ShareFragment_ViewBinding implements Unbinder {

    @UiThread
    public ShareFragment_ViewBinding(ShareFragment target, View source) {
        target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
