/*
 * Launch screen that gives PrivacyDialog the chance to show its privacy prompt before moving on to
 * LauncherActivity. Agreeing opens the launcher and closes this screen, declining just closes it.
 * When no prompt is shown, the launcher opens straight away.
 */
package com.braletor.film.video.activity;

import com.braletor.film.video.base.BaseActivity;
import com.braletor.film.video.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import xingua.cucumber.player.R;

/**
 * 启动页
 */
public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        // The listener is used only when showPrivacy returns true. A false return falls through to
        // the immediate launch below.
        if (!PrivacyDialog.showPrivacy(this,new PrivacyDialog.OnClickBottomListener(){
            @Override
            public void onYesClick() {
        AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
        finish();
            }

            @Override
            public void onNoClick() {
                finish();
            }
        })){
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
