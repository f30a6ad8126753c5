/*
 * Lets the user choose a time range of a video with a two-thumb seek bar and exports that range as
 * a GIF through an FFmpeg command. The start methods put the path under the "videoPath" extra,
 * which initView reads before setting up the looping preview. The save button asks for storage
 * permission, then saveGif shows an interstitial. The export runs from onAdFinished, using the
 * cutStart and cutEnd seconds written by the seek bar listener. The FFmpeg callback deletes the
 * partial GIF on failure, or scans it and opens the preview on success.
 */
package com.braletor.film.video.activity.function;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import ffmpeg.FFmpegCallback;
import ffmpeg.FFmpegCommand;

import com.braletor.film.video.App;
import com.braletor.film.video.util.FileCache;
import com.braletor.film.video.util.TimeFormatter;
import com.braletor.film.video.activity.PreviewPicActivity;
import com.braletor.film.video.ad.AdActivity;
import com.braletor.film.video.view.VideoSliceSeekBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.permission.PermissionUtils;

import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import xingua.cucumber.player.R;

public class ToGifActivity extends AdActivity {

    /**
     * Range bounds in whole seconds, truncated from the seek bar's millisecond values; both stay 0
     * until the seek bar first reports a change.
     */
    private int cutStart,cutEnd;
    private String videoPath;
    /**
     * Created lazily by showProgress and reused; dismissProgress drops the reference only when the
     * dialog was showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume; 0 until the
     * first pause while playing.
     */
    private int resumePosition;

    public static final Companion companion = new Companion();
    private HashMap viewCache;

    /**
     * Reached only after storage permission is granted; the export runs later from onAdFinished,
     * once the interstitial closes or at once when ads are disabled.
     */
    public final void saveGif() {
        showInterstitial();
    }

    /**
     * The seek bar is set up in onPrepared because the duration in milliseconds is only known
     * then; the bar spans 0 to the full duration, and a minimum gap of 0 lets both thumbs meet.
     */
    private final void initVideoPlayer() {
        // 设置视频的预加载完成监听
        ((VideoView) this.findViewCached(com.braletor.film.video.R.id.video_view)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer it) {
                ((VideoSliceSeekBar) ToGifActivity.this.findViewCached(com.braletor.film.video.R.id.video_seek_bar)).setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                    @Override
                    public final void SeekBarValueChanged(int leftValue, int rightValue) {
                        TextView textView = (TextView) ToGifActivity.this.findViewCached(com.braletor.film.video.R.id.tv_time1);
                        textView.setText(MediaUtils.formatTime(leftValue));
                        textView = (TextView) ToGifActivity.this.findViewCached(com.braletor.film.video.R.id.tv_time2);
                        textView.setText(MediaUtils.formatTime(rightValue));
                        // Example: thumbs at 1500 and 4200 ms give cutStart 1 and cutEnd 4, so the
                        // export trims 3 seconds starting at second 1.
                        ToGifActivity.this.cutStart = leftValue / 1000;
                        ToGifActivity.this.cutEnd = rightValue / 1000;
                        textView = (TextView) ToGifActivity.this.findViewCached(com.braletor.film.video.R.id.tv_video_cutter_time);
                        textView.setText(TimeFormatter.format("裁剪时长：", ToGifActivity.this.cutEnd, ToGifActivity.this.cutStart));
                    }
                });
                VideoSliceSeekBar seekBar = (VideoSliceSeekBar) ToGifActivity.this.findViewCached(com.braletor.film.video.R.id.video_seek_bar);
                seekBar.setMaxValue(it.getDuration());
                seekBar = (VideoSliceSeekBar) ToGifActivity.this.findViewCached(com.braletor.film.video.R.id.video_seek_bar);
                seekBar.setLeftProgress(0);
                seekBar = (VideoSliceSeekBar) ToGifActivity.this.findViewCached(com.braletor.film.video.R.id.video_seek_bar);
                seekBar.setRightProgress(it.getDuration());
                ((VideoSliceSeekBar) ToGifActivity.this.findViewCached(com.braletor.film.video.R.id.video_seek_bar)).setProgressMinDiff(0);
            }
        });
        // 播放视频
        VideoView videoView = (VideoView) this.findViewCached(com.braletor.film.video.R.id.video_view);
        this.playVideo(videoView, this.videoPath);
    }

    /**
     * Restarting in the completion listener loops the preview until the activity pauses it.
     */
    private final void playVideo(final VideoView videoPlayer, String videoPath) {
        videoPlayer.setVideoPath(videoPath);
        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoPlayer.start();
            }
        });
        videoPlayer.start();
    }

    public static final void start(Context context, String path) {
        companion.start(context, path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_to_gif;
    }

    @Override
     protected void initView() {
        ((QMUITopBarLayout) this.findViewCached(com.braletor.film.video.R.id.topBar)).setTitle("视频转GIF");
        ((QMUITopBarLayout) this.findViewCached(com.braletor.film.video.R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUITopBarLayout) this.findViewCached(com.braletor.film.video.R.id.topBar))
                .addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_text)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        checkStoragePermissionAndSave();
                    }
                });
        // Must come before initVideoPlayer, which hands this path to the VideoView; it is null
        // when the activity was started without the extra.
        videoPath = this.getIntent().getStringExtra("videoPath");
        initVideoPlayer();
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        ((VideoView) this.findViewCached(com.braletor.film.video.R.id.video_view)).post(new Runnable() {
            @Override
            public final void run() {
                VideoView videoView = (VideoView) ToGifActivity.this.findViewCached(com.braletor.film.video.R.id.video_view);
                if (videoView.isPlaying()) {
                    ((VideoView) ToGifActivity.this.findViewCached(com.braletor.film.video.R.id.video_view)).pause();
                }

                ToGifActivity.this.showProgress();
                App app = App.getContext();
                // One path serves both the command and the callback's cleanup or preview. In the
                // command, -ss before -i seeks to cutStart and -t keeps cutEnd minus cutStart
                // seconds. The output is a GIF at 10 frames per second, 320 pixels wide, with the
                // height scaled in proportion.
                String picPath = app.getSavePath() + "/" + "img_" + FileCache.getUniqueName() + ".gif";
                // 命令按空白分隔参数，路径中含空白时无法作为单个参数传入
                if (videoPath == null || containsWhitespace(videoPath)) {
                    // Takes the same cleanup-and-toast path as a failed FFmpeg run, which also
                    // dismisses the dialog just shown.
                    ToGifActivity.this.createGifCallback(picPath).onFailure();
                    return;
                }
                // 截取所选片段并转为GIF
                FFmpegCommand.execute(
                        "-ss " + ToGifActivity.this.cutStart + " -i " + videoPath
                                + " -t " + (cutEnd - cutStart)
                                + " -f gif -b 2000k -r 10 -vf scale=320:-1 "
                                + picPath,
                        0, ToGifActivity.this.createGifCallback(picPath)
                );
            }
        });
    }

    /**
     * Uses Character.isWhitespace, so tabs and newlines count as well as spaces; an empty string
     * returns false.
     */
    private static boolean containsWhitespace(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (Character.isWhitespace(value.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each id goes through findViewById once and is then served from viewCache; a null result is
     * stored but looked up again next time, because get then returns null.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View  view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * onFailure and onSuccess use runOnUiThread so that the dialog, toasts and navigation run on
     * the UI thread whatever thread calls them; onProgress only logs.
     */
    protected FFmpegCallback createGifCallback(final String picPath) {
        return new FFmpegCallback() {
            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public final void run() {
                                ToGifActivity.this.dismissProgress();
                                // Removes any partial output from the media store, the gallery and
                                // the disk before telling the user.
                                MediaUtils.deleteFromMediaStore(mContext, picPath);
                                MediaUtils.removeFromGallery(mContext, picPath);
                                FileCache.delete(picPath);
                                Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                );
            }

            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public final void run() {
                                ToGifActivity.this.dismissProgress();
                                // Scanning makes the new GIF visible to gallery apps before the
                                // preview opens and this activity finishes.
                                MediaUtils.scanFile(mContext, picPath);
                                Toast.makeText(ToGifActivity.this.getApplicationContext(), "保存成功~", Toast.LENGTH_SHORT).show();
                                PreviewPicActivity.Navigator navigator = PreviewPicActivity.navigator;
                                Context mContext = ToGifActivity.this.mContext;
                                navigator.start(mContext, picPath);
                                finish();
                            }
                        }
                );
            }
        };
    }

    /**
     * A dialog that is not showing stays cached for showProgress to reuse.
     */
    protected void dismissProgress() {
        if (this.progressDialog != null) {
            if (progressDialog.isShowing()) {
                ProgressDialog dialog = this.progressDialog;
                dialog.dismiss();
                this.progressDialog = (ProgressDialog) null;
            }
        }
    }
    protected void checkStoragePermissionAndSave() {
        PermissionUtils.request(
                this,
                this.getString(R.string.permission_storage),
                new PermissionUtils.Callback() {
                    @Override
                    public final void onGranted() {
                        ToGifActivity.this.saveGif();
                    }
                },
                "android.permission.WRITE_EXTERNAL_STORAGE"
        );
    }

    /**
     * Not cancelable, so the user cannot dismiss it while FFmpeg writes the file; a second call
     * does not show it twice.
     */
    protected void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);

            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setMessage("处理中...");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onPause() {
        // The position is stored only while playing, so pausing an already paused player keeps the
        // earlier position.
        VideoView videoView = (VideoView) this.findViewCached(com.braletor.film.video.R.id.video_view);
        if (videoView.isPlaying()) {
            videoView = (VideoView) this.findViewCached(com.braletor.film.video.R.id.video_view);
            this.resumePosition = videoView.getCurrentPosition();
            ((VideoView) this.findViewCached(com.braletor.film.video.R.id.video_view)).pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoView videoView = (VideoView) this.findViewCached(com.braletor.film.video.R.id.video_view);
        // Seeks and restarts whenever the player is not playing, including the first resume, when
        // resumePosition is still 0.
        if (!videoView.isPlaying()) {
            ((VideoView) this.findViewCached(com.braletor.film.video.R.id.video_view)).seekTo(this.resumePosition);
            ((VideoView) this.findViewCached(com.braletor.film.video.R.id.video_view)).start();
        }
    }

    public static final class Companion {
        public final void start(Context context, String path) {
            // The "videoPath" key must match the one initView reads.
            AnkoInternals.internalStartActivity(context, ToGifActivity.class, new Pair[]{TuplesKt.to("videoPath", path)});
        }

        private Companion() {
        }
    }
}
