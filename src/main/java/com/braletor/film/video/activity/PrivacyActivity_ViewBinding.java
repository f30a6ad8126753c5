package com.braletor.film.video.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import xingua.cucumber.player.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    target.webView = c_2.c(source, R.id.webView, "field 'webView'", WebView.class);
    target.topBar = c_2.c(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }
}
