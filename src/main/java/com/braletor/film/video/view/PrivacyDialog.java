package com.braletor.film.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import xingua.cucumber.player.R;

/**
 * The consent dialog of the first start. Once the user agreed, it is not shown again.
 */
public final class PrivacyDialog {
    private static final String AGREED = "agreed";

    public interface OnClickBottomListener {
        void onYesClick();

        void onNoClick();
    }

    private PrivacyDialog() {
    }

    /** Shows the dialog and returns true, or returns false when the user agreed before. */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (preferences.getBoolean(AGREED, false)) {
            return false;
        }
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage(activity.getString(R.string.privacy_message))
                .addAction("不同意", (d, index) -> {
                    d.dismiss();
                    listener.onNoClick();
                })
                .addAction("同意", (d, index) -> {
                    preferences.edit().putBoolean(AGREED, true).apply();
                    d.dismiss();
                    listener.onYesClick();
                })
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return true;
    }
}
