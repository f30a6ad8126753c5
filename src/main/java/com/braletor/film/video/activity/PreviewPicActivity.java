package com.braletor.film.video.activity;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.braletor.film.video.R.id;
import com.braletor.film.video.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import e.d0.d.g_2;
import e.d0.d.l;
import e.m;
import e.r;

import java.util.HashMap;

import xingua.cucumber.player.R;

/**
 * Full-screen preview of a single picture, with a back button in the top bar.
 */
public class PreviewPicActivity extends AdActivity {
    private HashMap viewCache;

    /**
     * Per-id cache of findViewById results. A null result is looked up again on the next call.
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

    public static final PreviewPicActivity.Navigator navigator = new PreviewPicActivity.Navigator((g_2)null);

    private final boolean checkImagePath() {
        this.getIntent().getStringExtra("imagePath");
        this.finish();
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_preview_pic;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout)this.getCachedView(id.topBar)).f().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PreviewPicActivity.this.finish();
            }
        });
        if(this.checkImagePath()) {
            Glide.with(this).load("imagePath").into((PhotoView)this.getCachedView(id.photoView));
        }

    }

    public static final class Navigator {
        private Navigator() {
        }

        public final void start(Context context, String path) {
            l.e(context, "context");
            l.e(path, "path");
            // The path is passed as the "imagePath" extra.
            org.jetbrains.anko.b.a.c(context, PreviewPicActivity.class, new m[]{r.a("imagePath", path)});
        }

        /**
         * Only delegates to the private constructor, for the static navigator instance.
         */
        public Navigator(g_2 marker) {
            this();
        }
    }
}
