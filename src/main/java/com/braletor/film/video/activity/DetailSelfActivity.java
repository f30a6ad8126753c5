package com.braletor.film.video.activity;

import android.content.Context;
import android.content.Intent;

import com.braletor.film.video.entity.DataModel;

/**
 * The page of a film picked on the home screen; it shows the film as DetailActivity does.
 */
public class DetailSelfActivity extends DetailActivity {

    public static void start(Context context, DataModel model, int type) {
        context.startActivity(new Intent(context, DetailSelfActivity.class).putExtra(DATA, model).putExtra("type", type));
    }
}
