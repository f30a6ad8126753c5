/*
 * Sets up three pages in a pager tied to a tab bar, and sends the tools buttons through one shared
 * video picker. Each tool method hands chooseVideo a callback that opens its tool with the picked
 * video. chooseVideo loads the device's videos, lists their names in a menu and passes the chosen
 * item to that callback. With no videos it shows a toast and never calls the callback.
 */
package com.braletor.film.video;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.braletor.film.video.activity.XiangCeActivity;
import com.braletor.film.video.activity.function.CompressActivity;
import com.braletor.film.video.activity.function.ExtractionAudioActivity;
import com.braletor.film.video.activity.function.ToGifActivity;
import com.braletor.film.video.adapter.FragmentAdapter;
import com.braletor.film.video.base.BaseFragment;
import com.braletor.film.video.base.BaseFragmentActivity;
import com.braletor.film.video.fragment.BlankFragment;
import com.braletor.film.video.fragment.HomeFrament;
import com.braletor.film.video.fragment.PlayerFrament;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.quexin.pickmedialib.MediaLoader;
import com.quexin.pickmedialib.MediaModel;

import java.util.ArrayList;
import java.util.Arrays;

import xingua.cucumber.player.R;

/**
 * The main screen: the home, tools and player pages under a tab bar. The tools page's buttons
 * call the methods below.
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * The callback that chooseVideo runs with the one video the user tapped.
     */
    private interface OnVideoChosen {
        void onChosen(MediaModel video);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Pages and titles pair by index (home, tools, player), so both lists must keep the same
        // length and order.
        ArrayList<BaseFragment> pages = new ArrayList<>(Arrays.asList(new HomeFrament(), new BlankFragment(), new PlayerFrament()));
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("首页", "工具", "播放器"));
        QMUIViewPager pager = findViewById(R.id.pager);
        // The tab bar reads its labels from this adapter's titles, because setupWithViewPager is
        // passed true.
        pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), pages, titles));
        ((QMUITabSegment) findViewById(R.id.tabs)).setupWithViewPager(pager, true);
    }

    public void toGif(View view) {
        // This tool gets only the file path, while compress and extractAudio pass the whole
        // MediaModel as the "MediaModel" extra.
        chooseVideo(video -> ToGifActivity.start(this, video.getPath()));
    }

    public void compress(View view) {
        chooseVideo(video -> startActivity(new Intent(this, CompressActivity.class).putExtra("MediaModel", video)));
    }

    public void extractAudio(View view) {
        chooseVideo(video -> startActivity(new Intent(this, ExtractionAudioActivity.class).putExtra("MediaModel", video)));
    }

    public void openAlbum(View view) {
        startActivity(new Intent(this, XiangCeActivity.class));
    }

    /** Offers the device's videos by name. */
    private void chooseVideo(OnVideoChosen then) {
        // The menu is built inside the loader's callback, so nothing shows until the list has
        // arrived.
        MediaLoader.loadVideos(this, videos -> {
            if (videos.isEmpty()) {
                Toast.makeText(this, "没有找到本地视频", Toast.LENGTH_SHORT).show();
                return;
            }
            // The names keep the list's order, so which in the click handler maps straight back to
            // videos.get(which). For example, tapping the third name picks videos.get(2).
            String[] names = new String[videos.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = videos.get(i).getName();
            }
            new QMUIDialog.MenuDialogBuilder(this)
                    .addItems(names, (dialog, which) -> {
                        // The menu closes before the tool opens, so it is not still open when the
                        // user comes back.
                        dialog.dismiss();
                        then.onChosen(videos.get(which));
                    })
                    .show();
        });
    }
}
