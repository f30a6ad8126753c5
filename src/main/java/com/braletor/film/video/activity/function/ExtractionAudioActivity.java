/*
 * Extracts the audio track of the picked video into an MP3 in the app cache with FFmpeg, then lets
 * the user play it and save it. initView builds the cache path and starts extraction. On success,
 * the UI thread adds a save button and sets up a MediaPlayer with a seek bar. ProgressHandler
 * polls the playback position every 50 ms on the main looper while audio plays. playPosition is
 * shared by the play button, seek bar, lifecycle methods and handler, while isSeeking keeps the
 * handler off the bar during a drag. Saving copies the cache file on a worker thread once
 * onStoragePermissionGranted runs.
 */
package com.braletor.film.video.activity.function;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ffmpeg.FFmpegCallback;
import ffmpeg.FFmpegCommand;

import com.braletor.film.video.App;
import com.braletor.film.video.util.FileCache;
import com.braletor.film.video.util.NameGenerator;
import com.braletor.film.video.util.TimeFormatter;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xingua.cucumber.player.R;

/**
 * Description: 提取音频
 */
public final class ExtractionAudioActivity extends BaseFunActivity {

    /**
     * Created with the activity and configured by setupPlayer after extraction succeeds; onDestroy
     * releases it.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final ProgressHandler progressHandler = new ProgressHandler();
    private String outPutPath;
    private String outPutName;
    /**
     * Playback position in milliseconds, the same unit as the seek bar, whose max is set to the
     * player's duration.
     */
    private int playPosition;
    /**
     * True while the user drags the seek bar, so the handler does not move the thumb under the
     * finger.
     */
    private boolean isSeeking;
    /**
     * Filled lazily by findCachedViewById.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_extraction_audio;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedViewById(R.id.topbar);
        topBar.setTitle("音频提取");
        topBar.addLeftBackImageButton().setOnClickListener(v -> handleBackPressed());
        // Extraction starts only when loadMediaFromIntent reports a usable media item.
        if (loadMediaFromIntent()) {
            outPutName = "audio_" + NameGenerator.generate() + ".mp3";
            outPutPath = App.getContext().getCachePath() + '/' + outPutName;
            extractAudio();
        }
    }

    private void extractAudio() {
        // -vn drops the video stream and -acodec mp3 encodes the audio as MP3 into the cache file;
        // each path is one argument, so it may hold spaces.
        List<String> cmd = Arrays.asList("-i", getMediaModel().getPath(), "-vn", "-acodec", "mp3", outPutPath);

        // Each callback that touches views does so through runOnUiThread.
        FFmpegCommand.execute(cmd, 0, new FFmpegCallback() {
            @Override
            public void onFailure() {
                // The retry button puts the empty view back into its loading state and reruns the
                // same command to the same outPutPath.
                runOnUiThread(() -> ((QMUIEmptyView) findCachedViewById(R.id.empty_view)).show(false, "提取失败了！", null, "重试", v -> {
                    //重试
                    ((QMUIEmptyView) findCachedViewById(R.id.empty_view)).show(true, "正在提取...", null, null, null);
                    extractAudio();
                }));
            }

            @Override
            public void onProgress(float progress) {

                //这里不显示进度
            }

            @Override
            public void onSuccess() {
                // The save button is added only here, so saving cannot be requested before the MP3
                // exists.
                runOnUiThread(() -> {
                    //右上角添加功能
                    ((QMUITopBarLayout) findCachedViewById(R.id.topbar)).addRightTextButton("保存", R.id.top_bar_right_text)
                            .setOnClickListener(v -> requestStoragePermission());

                    ((QMUIEmptyView) findCachedViewById(R.id.empty_view)).show("提取成功~", null);

                    //设置播放器
                    setupPlayer();
                });

            }
        });
    }

    /**
     * Shows the file name, the source duration and the output size. It then prepares the player
     * synchronously; a prepare IOException is rethrown unchecked.
     */
    private void setupPlayer() {
        findCachedViewById(R.id.ll_audio).setVisibility(View.VISIBLE);
        ((TextView) findCachedViewById(R.id.tv_audio_name)).setText(outPutName);
        ((TextView) findCachedViewById(R.id.tv_audio_des)).setText(getMediaModel().getDuration());
        ((TextView) findCachedViewById(R.id.tv_audio_des)).append("   ");
        ((TextView) findCachedViewById(R.id.tv_audio_des)).append(FileCache.getFileSize(new File(outPutPath)));
        /*音频播放*/
        try {
            mediaPlayer.setDataSource(outPutPath);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(mp -> ((SeekBar) findCachedViewById(R.id.seek_bar_audio)).setMax(mediaPlayer.getDuration()));
            // At the end of playback the icon, playPosition and seek bar return to the start, so
            // the next tap plays from 0.
            mediaPlayer.setOnCompletionListener(mp -> {
                ((QMUIAlphaImageButton) findCachedViewById(R.id.iv_audio_playback)).setImageResource(R.mipmap.ic_play);
                playPosition = 0;
                ((SeekBar) findCachedViewById(R.id.seek_bar_audio)).setProgress(playPosition);
                mediaPlayer.seekTo(playPosition);

            });
            mediaPlayer.prepare();
            // Pausing stores the current position. Starting seeks to playPosition first, so a
            // seek-bar drag made while paused takes effect.
            findCachedViewById(R.id.iv_audio_playback).setOnClickListener(v -> {


                if (mediaPlayer.isPlaying()) {
                    playPosition = mediaPlayer.getCurrentPosition();
                    ((QMUIAlphaImageButton) findCachedViewById(R.id.iv_audio_playback)).setImageResource(R.mipmap.ic_play);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.seekTo(playPosition);
                    ((QMUIAlphaImageButton) findCachedViewById(R.id.iv_audio_playback)).setImageResource(R.mipmap.ic_pause);
                    mediaPlayer.start();
                    // Starts the polling loop, which ends by itself once the player stops playing.
                    progressHandler.sendProgressMessage();
                }
            });

            /*seekBar*/
            ((SeekBar) findCachedViewById(R.id.seek_bar_audio)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // fromUser is ignored, so the time label follows both drags and handler updates.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    ((TextView) findCachedViewById(R.id.tv_play_time)).setText(TimeFormatter.format(progress));

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isSeeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The player seeks only when the drag ends, not at each intermediate step.
                    isSeeking = false;
                    playPosition = ((SeekBar) findCachedViewById(R.id.seek_bar_audio)).getProgress();
                    mediaPlayer.seekTo(playPosition);
                }
            });

        } catch (IOException e) {
            throw new RuntimeException(e);
        }


    }

    /**
     * The copy runs off the UI thread. The cache file is deleted and the saved file scanned only
     * if the copy succeeds. On failure the cache file is kept and an error is shown.
     */
    @Override
    protected void onStoragePermissionGranted() {
        ((QMUIEmptyView) findCachedViewById(R.id.empty_view)).show(true, "正在保存...", null, null, null);
        //保存
        new Thread(() -> {
            String toPath = App.getContext().getSavePath() + "/" + outPutName;
            boolean b = FileCache.copyFile(outPutPath, toPath);
            if (b) {
                //保存成功
                //删除缓存
                FileCache.deleteFile(outPutPath);
                MediaUtils.scanFile(this, toPath);
                runOnUiThread(() -> {
                    Toast.makeText(ExtractionAudioActivity.this, "保存成功~", Toast.LENGTH_SHORT).show();
                    finish();
                });

            } else {
                runOnUiThread(() -> ((QMUIEmptyView) findCachedViewById(R.id.empty_view)).show("保存失败了！", "请检查视频是否有误！"));
            }
        }).start();


    }

    /**
     * 按id查找视图并缓存
     */
    public View findCachedViewById(int id) {
        // A lookup that returns null is stored, but it is looked up again next time, because get
        // returns null for it.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        // Removes the cache MP3 when the screen closes without saving.
        FileCache.deleteFile(outPutPath);
        // Pending updates are dropped before release, so handleMessage never queries a released
        // player.
        progressHandler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Remembers the position and pauses, so onResume can seek back to it. The icon resets to
        // play in either case.
        playPosition = mediaPlayer.getCurrentPosition();
        ((QMUIAlphaImageButton) findCachedViewById(R.id.iv_audio_playback)).setImageResource(R.mipmap.ic_play);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mediaPlayer.seekTo(playPosition);
    }

    @Override
    protected void handleBackPressed() {
        // The empty view is loading both during extraction and during saving, and back is blocked
        // with a dialog in both cases.
        if (((QMUIEmptyView) findCachedViewById(R.id.empty_view)).isLoading()) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setMessage("正在提取或保存中，请稍后！");
            builder.addAction("确定", (dialog, index) -> dialog.dismiss());
            builder.show();
        } else {
            super.handleBackPressed();
        }
    }

    /**
     * Bound to the main looper so handleMessage can update the seek bar directly.
     */
    private final class ProgressHandler extends Handler {

        /**
         * Reposting this task sends a fresh message, which keeps the loop going at one update per
         * 50 ms, about 20 per second.
         */
        private final Runnable updateTask = this::sendProgressMessage;

        ProgressHandler() {
            super(Looper.getMainLooper());
        }

        private void sendProgressMessage() {
            sendEmptyMessage(0);
        }

        @Override
        public void handleMessage(Message msg) {

            // Returning here without reposting ends the loop after a pause or completion. The next
            // start sends a new message.
            if (!mediaPlayer.isPlaying()) {
                return;
            }
            playPosition = mediaPlayer.getCurrentPosition();
            if (!isSeeking) {
                ((SeekBar) findCachedViewById(R.id.seek_bar_audio)).setProgress(playPosition);
            }
            //每隔50ms发送一条消息
            postDelayed(updateTask, 50);
        }
    }
}
