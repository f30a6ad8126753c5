/*
 * Video screen that plays an address passed in its intent. start() puts the title and address
 * under "title" and "rawId". initView reads them, sets the top bar, and hands the address to
 * NiceVideoPlayer with a TxVideoPlayerController. The view fields are filled by
 * SimplePlayer_ViewBinding. onDestroy releases playback through the NiceVideoPlayerManager
 * singleton.
 */
package com.braletor.film.video.activity.function;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.braletor.film.video.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import xingua.cucumber.player.R;

public class SimplePlayer extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    /**
     * 初始化视频
     */
    private void initPlayer() {
        String title = getIntent().getStringExtra("title");
        // The "rawId" extra is used directly as the playback address.
        String url = getIntent().getStringExtra("rawId");
        topBar.setTitle(title);
        // The left back icon closes the screen through onTopBarRightClick.
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.top_bar_right_image)
                .setOnClickListener(v -> onTopBarRightClick(v));
        //设置播放类型
        videoPlayer.setPlayerType(222);
        //传入播放地址
        videoPlayer.setUp(url, null);
        // The controller shows the same title as the top bar and is attached before start is
        // called.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    private void onTopBarRightClick(View v) {
        finish();
    }

    /**
     * Callers open the player through this method so both extras are always set.
     */
    public static void start(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }


    @Override
    protected void initView() {
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        // Release goes through the manager rather than the view itself.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void handleBackPressed() {
        // While the player is full screen, back leaves full screen instead of closing the screen.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else {
            super.handleBackPressed();
        }
    }

}
