/*
 * Shows one film that arrives in the launching intent as a serialized DataModel under DATA. start
 * builds that intent and initView reads it back. A missing model closes the page right after the
 * back button is wired.
 */
package com.braletor.film.video.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletor.film.video.base.BaseActivity;
import com.braletor.film.video.entity.DataModel;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import xingua.cucumber.player.R;

/**
 * A film's page: its picture, title, genres, area and text.
 */
public class DetailActivity extends BaseActivity {
    /**
     * This key is package-visible so that DetailSelfActivity stores the film under the same key
     * this class reads.
     */
    static final String DATA = "data";

    public static void start(Context context, DataModel model) {
        context.startActivity(new Intent(context, DetailActivity.class).putExtra(DATA, model));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        // getSerializableExtra returns null when the extra is absent, and the check below handles
        // that case.
        DataModel model = (DataModel) getIntent().getSerializableExtra(DATA);
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        if (model == null) {
            finish();
            return;
        }
        // The title shows both in the top bar and in title1. title2 joins genres and area with
        // three spaces: genres "动作 / 科幻" and area "A" give "动作 / 科幻   A". A null field prints as
        // "null".
        topBar.setTitle(model.title);
        // Glide shows the placeholder while img loads.
        Glide.with(this).load(model.img).placeholder(R.mipmap.ic_empty).into((ImageView) findViewById(R.id.img));
        ((TextView) findViewById(R.id.title1)).setText(model.title);
        ((TextView) findViewById(R.id.title2)).setText(model.movieContentType + "   " + model.area);
        ((TextView) findViewById(R.id.content)).setText(model.content);
    }
}
