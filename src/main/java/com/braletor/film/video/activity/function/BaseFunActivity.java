/*
 * Base for media function screens that receive a MediaModel through their launching intent and may
 * need storage write permission. A subclass calls loadMediaFromIntent first and stops if it
 * returns false, because by then the activity is already finishing. requestStoragePermission
 * passes a granted permission on to the subclass's onStoragePermissionGranted.
 */
package com.braletor.film.video.activity.function;

import android.Manifest;
import android.os.Parcelable;
import android.widget.Toast;

import com.braletor.film.video.ad.AdActivity;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.permission.PermissionUtils;

import xingua.cucumber.player.R;

public abstract class BaseFunActivity extends AdActivity {
    /**
     * Set only by loadMediaFromIntent; it stays null until that method succeeds.
     */
    protected MediaModel mediaModel;

    /**
     * 获取视频文件
     */
    protected final MediaModel getMediaModel() {
        return mediaModel;
    }

    /**
     * 从intent中获取视频数据
     */
    protected final boolean loadMediaFromIntent() {
        // The intent extra must be stored under the key "MediaModel"; anything missing or of
        // another type fails the check below.
        Parcelable parcelable = getIntent().getParcelableExtra("MediaModel");
        if (parcelable != null && parcelable instanceof MediaModel) {
            mediaModel = (MediaModel) parcelable;
            return true;
        }
        // On failure a toast is shown and the activity finishes, while mediaModel keeps its
        // previous value.
        Toast.makeText(this, "视频有误！", Toast.LENGTH_SHORT).show();
        finish();
        return false;
    }

    /**
     * 接收到存储读写权限时调用
     * */
    protected abstract void onStoragePermissionGranted();

    /**
     * 请求存储读写权限
     */
    protected final void requestStoragePermission() {
        // The rationale text comes from a string resource, and the subclass callback runs only
        // after the WRITE_EXTERNAL_STORAGE grant.
        PermissionUtils.request(this, getString(R.string.permission_storage), () ->
                onStoragePermissionGranted(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
