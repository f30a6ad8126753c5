package com.chad.library.adapter.base.d;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Stand-in for the list adapter library, which no registry serves: the item click listener.
 */
public interface d_2 {
    void b(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
