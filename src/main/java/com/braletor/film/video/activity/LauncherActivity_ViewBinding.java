/*
 * Binds LauncherActivity's splash container FrameLayout by id from the given view; ButterKnife's
 * required lookup throws if it is missing or of another type, and unbind clears nothing.
 */
package com.braletor.film.video.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xingua.cucumber.player.R;

public class LauncherActivity_ViewBinding implements Unbinder {
        @UiThread
        public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
            target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
        }

        @Override
        public void unbind() {

        }
  }
