package com.braletor.film.video;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import xingua.cucumber.player.R;

/**
 * The application: gives its instance to code without a context, and the folders for work files
 * and saved results.
 */
public class App extends Application {
    private static App instance;

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The folder for work files. */
    public String getCachePath() {
        return folder(getCacheDir());
    }

    /** The public folder for saved results. */
    public String getSavePath() {
        return folder(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getString(R.string.app_name)));
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
