/*
 * Shows one image, whose path comes in the imagePath extra, zoomable in a PhotoView loaded through
 * Glide; Navigator.start sets that extra and initView closes the screen when it is missing.
 */
package com.braletor.film.video.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.braletor.film.video.R.id;
import com.braletor.film.video.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import xingua.cucumber.player.R;

public class PreviewPicActivity extends AdActivity {
    private HashMap viewCache;

    /**
     * Lazily built cache from id to view around findViewById.
     */
    public View getCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    public static final PreviewPicActivity.Navigator navigator = new PreviewPicActivity.Navigator();

    /**
     * Returns true for a non-empty path. Otherwise it finishes the activity and returns false, so
     * both a null and an empty path close the screen.
     */
    private final boolean checkImagePath() {
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("imagePath"))) {
            return true;
        }
        this.finish();
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_preview_pic;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout)this.getCachedView(id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PreviewPicActivity.this.finish();
            }
        });
        // Glide loads only after the path check, with the request tied to this activity.
        if(this.checkImagePath()) {
            Glide.with(this).load(this.getIntent().getStringExtra("imagePath")).into((PhotoView)this.getCachedView(id.photoView));
        }

    }

    public static final class Navigator {
        private Navigator() {
        }

        /**
         * Puts the path under "imagePath", the key checkImagePath reads.
         */
        public final void start(Context context, String path) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(path, "path");
            AnkoInternals.internalStartActivity(context, PreviewPicActivity.class, new Pair[]{TuplesKt.to("imagePath", path)});
        }
    }
}
