/*
 * Base screen for activities. It sets the status bar style, plays slide transitions on enter and
 * exit, inflates the subclass layout, binds views and calls the subclass set-up hooks in a fixed
 * order. It also offers a short-lived tip dialog and one reusable loading dialog, and cancels both
 * when the activity is destroyed. Result code 1025 from a started activity is routed to an
 * overridable hook, and the back key goes through handleBackPressed so subclasses can intercept
 * it.
 */
package com.braletor.film.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import xingua.cucumber.player.R;

public abstract class BaseActivity extends QMUIActivity {
    /**
     * context, mContext, baseActivity and activity all point at this same activity once onCreate
     * has run.
     */
    protected Context context;
    protected Context mContext;
    protected Activity baseActivity;
    protected Activity activity;
    /**
     * Holds at most one loading dialog, and it is replaced by each showLoading call.
     */
    private QMUITipDialog loadingDialog;

    //布局id
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses choose the style through isLightStatusBar, which is read once here, before
        // the layout is set.
        if (isLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = mContext = this;
        activity = this;
        this.baseActivity = this;
        //动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Runs before setContentView, so window settings that must come before the content can go
        // here.
        onPreCreate();
        // ButterKnife.bind must come after setContentView, because it looks its views up in the
        // content just set, and initView runs only after the views are bound.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();//界面控件
    }

    //子类可以重写
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so that this exit animation is the one used for the closing
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    //子类可以重写
    protected void onPreCreate() {
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    // The back key and the top bar's back button; subclasses that refuse back override this.
    protected void handleBackPressed() {
        // Subclasses that skip the super call here block going back.
        super.onBackPressed();
    }

    //初始化视图
    protected abstract void initView();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 reaches the hook, and the result code and data are not checked.
        if (requestCode == 1025) {//说明返回
            turnSystemPermissionBack();
        }
    }

    /**
     * Hook for subclasses; the default only prints a line.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * Tracks only the latest tip, which onDestroy uses. Earlier tips are still closed by their own
     * delayed dismiss.
     */
    private QMUITipDialog tipDialog;

    /**
     * Each call builds a new tip, and the dismiss posted 1000 ms later closes that tip.
     */
    public void showTip(View view, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        // Icon type 3 is passed as a raw number to the QMUI builder.
        builder.setIconType(3);
        builder.setTipWord(tip);
        // The local copy pins this tip for the delayed dismiss, since the field may be replaced by
        // a later call before 1000 ms pass.
        QMUITipDialog shown = tipDialog = builder.create();
        tipDialog.show();
        // Posted on the given view, so the view must still be attached for the dismiss to run.
        view.postDelayed(() -> {
            dismissTip(shown);
        }, 1000);
    }

    private void dismissTip(QMUITipDialog dialog) {
        // The isShowing check skips a tip that is already closed, for example one cancelled in
        // onDestroy before the delay ended.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Each call closes the loading dialog still shown and builds a new one.
     */
    public void showLoading(String message) {
        // Closes the previous loading dialog first, so two never stack.
        dismissLoading();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(1);
        builder.setTipWord(message);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Safe to call before any showLoading, and the field is kept, so calling it again only
        // dismisses the same dialog again.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Cancels each dialog still held and clears the field, so a dialog is not left open after
        // the activity has been destroyed.
        super.onDestroy();
        //对话框移除
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        //加载框移除
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
