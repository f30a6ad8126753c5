/*
 * Base fragment that inflates its layout from getLayoutId, binds views with ButterKnife and then
 * calls initView, all inside onCreateView. onFirstShow runs once per fragment instance, on the
 * first onViewCreated. Result code 1025 goes to onPermissionResult, and onDestroy cancels any tip
 * or loading dialog still held.
 */
package com.braletor.film.video.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * fragment 基类
 */
public abstract class BaseFragment extends QMUIFragment {
    protected Context context;
    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    @Override
    protected View onCreateView() {
        // Set again each time the view is created.
        context = getContext();
        //从布局中取出
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    protected void initView() {
    }

    /**
     * Set to false after the first onViewCreated, so a later view rebuild for the same instance
     * does not call onFirstShow again.
     */
    private boolean firstLoad = true;

    //懒加载回调
    protected void onFirstShow() {
    }

    //获取xml文件，子类重写
    protected abstract int getLayoutId();

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        if (firstLoad) {
            // Called before the flag is cleared, so onFirstShow runs when firstLoad is still true.
            onFirstShow();
            firstLoad = false;
        }
    }

    //结果处理
    protected void onPermissionResult() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 is handled, and the result code is not checked.
        if (requestCode == 1025) {//说明返回
            onPermissionResult();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels and clears each dialog field that is set, so none outlives the fragment.
        super.onDestroy();
        //碎片销毁，对话框就要销毁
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
