/*
 * Binds XiangCeActivity's topbar and list fields by id from the given root view.
 * findRequiredViewAsType throws if a view is missing or has another type. unbind is empty, so both
 * references stay set.
 */
package com.braletor.film.video.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import xingua.cucumber.player.R;

public class XiangCeActivity_ViewBinding implements Unbinder {
  @UiThread
  public XiangCeActivity_ViewBinding(XiangCeActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
