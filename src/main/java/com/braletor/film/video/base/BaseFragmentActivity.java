/*
 * Base for activities that host fragments. Its onCreate plays the enter slide, sets the subclass
 * layout, binds views with ButterKnife and then calls initView, in that order. finish plays the
 * reverse slide, result code 1025 goes to onPermissionResult, and onDestroy cancels any dialog
 * still held.
 */
package com.braletor.film.video.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import xingua.cucumber.player.R;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {

    //获取layout 文件
    protected abstract int getLayoutId();

    //抽取出来的回调
    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Unlike BaseActivity, there is no status bar setup and no context field.
        super.onCreate(savedInstanceState);
        //设置动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        //设置layout文件
        setContentView(getLayoutId());
        //绑定视图
        ButterKnife.bind(this);
        // Runs last, so views bound by ButterKnife are ready for use here.
        initView();
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish so that it applies to this closing
        // transition.
        super.finish();
        //设置返回动画
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 triggers the hook; the result code and data are ignored.
        if (requestCode == 1025) {//说明返回
            onPermissionResult();
        }
    }

    //结果处理
    protected void onPermissionResult() {
        // Hook for subclasses; the default only prints a line.
        System.out.println("BaseFragmentActivity-turnSystemPermissionBack");
    }


    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // Each dialog field that is set is cancelled and then cleared.
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

    }
}
