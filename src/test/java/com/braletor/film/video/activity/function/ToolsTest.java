/*
 * Drives the video tool screens under Robolectric against small real video files made by
 * Screens.video, and checks what each screen shows and what it leaves on disk. Before each test,
 * external-storage write permission is granted and Screens.playersKnowFiles is called. The tool
 * helper builds a screen from a MediaModel extra and checks that back is refused while its loading
 * view is up. It then dismisses the dialog that appears and resumes the screen. Each test waits on
 * a view state, then inspects the save and cache folders named by App.getContext(). Compression
 * results are measured by running the external ffprobe program.
 */
package com.braletor.film.video.activity.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.braletor.film.video.App;
import com.braletor.film.video.AppTest;
import com.braletor.film.video.Screens;
import com.braletor.film.video.activity.PreviewPicActivity;
import com.braletor.film.video.view.VideoSliceSeekBar;
import com.quexin.pickmedialib.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import xingua.cucumber.player.R;

/** The video tools on real video files: to GIF, picture preview, compress, extract audio. */
public class ToolsTest extends AppTest {

    /**
     * Runs before each test, so every screen built later already has the permission and runs after
     * Screens.playersKnowFiles.
     */
    @Before
    public void storageGrantedAndPlayersReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.playersKnowFiles();
    }

    /**
     * Creates the named file in the app's files folder through Screens.video at 320x240 with the
     * number 3, and passes extra options through. The tests treat 3 as three seconds: the GIF
     * range ends at 00:03 and the audio seek bar max is about 3000. They pass x264 pairs such as
     * -crf 0 or -crf 51 to change how large the file comes out.
     */
    private static File video(String name, String... options) throws Exception {
        return Screens.video(new File(RuntimeEnvironment.getApplication().getFilesDir(), name), "320x240", 3, options);
    }

    /**
     * Wraps the file as the MediaModel the tools read from the MediaModel extra. The 320, 240 and
     * 00:03 values match what video() makes, and the two empty strings are passed as they are.
     */
    private static MediaModel model(File video) {
        return new MediaModel(video.getPath(), video.getName(), "", "", 320, 240, "00:03");
    }

    /** Opens the tool on the video; back is refused while it starts working. */
    private static <T extends Activity> ActivityController<T> tool(Class<T> type, File video) {
        // Only create() runs here, so the screen is still starting and its loading view and
        // refused back press can be checked before start and resume.
        ActivityController<T> tool = Robolectric.buildActivity(type, new Intent().putExtra("MediaModel", model(video))).create();
        assertTrue(loading(tool.get()));
        // Back is pressed while loading: the screen must not finish, and a dialog must be showing
        // instead.
        tool.get().onBackPressed();
        assertFalse(tool.get().isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so that dialog does not stay showing over the rest of the test.
        ShadowDialog.getLatestDialog().dismiss();
        // Returns the controller rather than the activity, so a test can drive pause, stop and
        // destroy itself, as extractedAudioPlaysAndIsSaved does.
        return tool.start().resume().visible();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds ToGifActivity from the videoPath extra and then calls the VideoView's registered
     * prepared listener by hand. It passes a MediaPlayer really prepared on the same file, so the
     * screen gets its prepared callback before the tests read the time labels.
     */
    private static ToGifActivity preparedGif(File video) throws Exception {
        ToGifActivity gif = Robolectric.buildActivity(ToGifActivity.class, new Intent().putExtra("videoPath", video.getPath())).setup().get();
        VideoView view = gif.findViewById(R.id.video_view);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        return gif;
    }

    /**
     * True while the QMUIEmptyView with id empty_view is in its loading state; tests wait for it
     * to turn false to know that a tool has finished.
     */
    private static boolean loading(Activity activity) {
        return ((com.qmuiteam.qmui.widget.QMUIEmptyView) activity.findViewById(R.id.empty_view)).isLoading();
    }

    @Test
    public void chosenRangeBecomesAGifThatOpensInThePreview() throws Exception {
        // For the three-second clip, the default range runs from 00:00 to 00:03, so the cut length
        // also shows 00:03.
        ToGifActivity gif = preparedGif(video("clip.mp4"));
        assertEquals("00:00", text(gif, R.id.tv_time1));
        assertEquals("00:03", text(gif, R.id.tv_time2));
        assertEquals("裁剪时长：00:03", text(gif, R.id.tv_video_cutter_time));

        // Tapping the top bar's right text runs the conversion. The result must be an img_*.gif in
        // the save folder that starts with the GIF8 signature. It is handed to PreviewPicActivity
        // under imagePath while the GIF screen finishes.
        gif.findViewById(R.id.top_bar_right_text).performClick();
        Intent preview = Screens.opened(gif);
        assertEquals(PreviewPicActivity.class.getName(), preview.getComponent().getClassName());
        File result = new File(preview.getStringExtra("imagePath"));
        assertEquals(new File(App.getContext().getSavePath()), result.getParentFile());
        assertTrue(result.getName().matches("img_.+\\.gif"));
        assertArrayEquals("GIF8".getBytes(), Arrays.copyOf(Files.readAllBytes(result.toPath()), 4));
        assertTrue(gif.isFinishing());
    }

    @Test
    public void rangeIsInWholeSecondsAndAFailedRunLeavesNoFile() throws Exception {
        // A three-byte file that is not a video makes the conversion fail. After the failure
        // toast, the save folder must hold no files at all.
        File bad = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bad.mp4");
        Files.write(bad.toPath(), new byte[]{1, 2, 3});
        ToGifActivity failing = Robolectric.buildActivity(ToGifActivity.class, new Intent().putExtra("videoPath", bad.getPath())).setup().get();
        failing.findViewById(R.id.top_bar_right_text).performClick();
        Screens.waitUntil("the failure", () -> "处理失败，可能格式不支持或已处理过！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new File(App.getContext().getSavePath()).list().length);

        ToGifActivity gif = preparedGif(video("clip.mp4"));
        VideoSliceSeekBar bar = gif.findViewById(R.id.video_seek_bar);
        // Progress is read as milliseconds and shown in whole seconds. Left 1999 shows 00:01
        // rather than 00:02, and 2999 minus 1999 is 1000 ms, so the length shows 00:01.
        bar.setLeftProgress(1999);
        bar.setRightProgress(2999);
        assertEquals("00:01", text(gif, R.id.tv_time1));
        assertEquals("裁剪时长：00:01", text(gif, R.id.tv_video_cutter_time));
    }

    @Test
    public void previewShowsThePictureAndClosesWithoutOne() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.png");
        // The picture is an app icon copied from the source tree, so the path resolves against the
        // folder the tests run in.
        Files.copy(new File("src/main/res/mipmap-xxhdpi/ic_play.png").toPath(), picture.toPath());
        PreviewPicActivity preview = Robolectric.buildActivity(PreviewPicActivity.class,
                new Intent().putExtra("imagePath", picture.getPath())).setup().get();
        assertFalse(preview.isFinishing());
        Screens.waitUntil("the picture", () -> ((ImageView) preview.findViewById(R.id.photoView)).getDrawable() != null);
        // Without an imagePath extra, the preview screen finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(PreviewPicActivity.class).setup().get().isFinishing());
    }

    @Test
    public void compressedVideoIsSavedUnderTheTypedName() throws Exception {
        // -crf 0 makes a lossless and therefore large source, so the tool's output is smaller and
        // counts as a success.
        CompressActivity compress = tool(CompressActivity.class, video("my trip.mp4", "-c:v", "libx264", "-crf", "0")).get();
        Screens.waitUntil("the compression", () -> !loading(compress));
        assertTrue(Screens.texts(compress.findViewById(R.id.empty_view)).contains("压缩成功~"));
        // The compressed result lands first in the cache folder; ffprobe must report 212x160 for
        // the 320x240 source.
        File cached = new File(App.getContext().getCachePath()).listFiles()[0];
        assertEquals("212x160", probeSize(cached));

        EditText name = compress.findViewById(R.id.et_compress);
        // An empty name keeps the screen open with a dialog asking for a file name. With trip, the
        // file is saved as trip.mp4 in the save folder and the cached copy is removed.
        name.setText("");
        Screens.tap(compress.findViewById(R.id.top_bar), "保存");
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入文件名！"));
        name.setText("trip");
        Screens.tap(compress.findViewById(R.id.top_bar), "保存");
        Screens.waitUntil("the save", compress::isFinishing);
        assertTrue(new File(App.getContext().getSavePath(), "trip.mp4").isFile());
        assertFalse(cached.exists());
    }

    @Test
    public void resultNotSmallerThanTheSourceCountsAsFailedAndNoVideoClosesTheScreen() throws Exception {
        // -crf 51 is the coarsest quality, so the source is already tiny and compression cannot
        // shrink it. The tool must report failure and leave the cache folder empty.
        CompressActivity compress = tool(CompressActivity.class, video("small.mp4", "-c:v", "libx264", "-crf", "51")).get();
        Screens.waitUntil("the compression", () -> !loading(compress));
        assertTrue(Screens.texts(compress.findViewById(R.id.empty_view)).contains("非常抱歉，此视频好像压缩不成功！"));
        assertEquals(0, new File(App.getContext().getCachePath()).list().length);

        // With no MediaModel extra, the screen shows the error toast and finishes during setup;
        // the controller is still taken through destroy so that path runs too.
        ActivityController<CompressActivity> none = Robolectric.buildActivity(CompressActivity.class).setup();
        assertEquals("视频有误！", ShadowToast.getTextOfLatestToast());
        assertTrue(none.get().isFinishing());
        none.pause().stop().destroy();
    }

    @Test
    public void extractedAudioPlaysAndIsSaved() throws Exception {
        ActivityController<ExtractionAudioActivity> screen = tool(ExtractionAudioActivity.class, video("my song.mp4"));
        ExtractionAudioActivity extract = screen.get();
        Screens.waitUntil("the audio", () -> !loading(extract));
        // The extracted audio is named audio_*.mp3 and described as its duration, three spaces and
        // its size in KB, for example 00:03   12.5KB.
        String name = text(extract, R.id.tv_audio_name);
        assertTrue(name.matches("audio_.+\\.mp3"));
        assertTrue(text(extract, R.id.tv_audio_des).matches("00:03   [\\d.]+KB"));
        SeekBar seek = extract.findViewById(R.id.seek_bar_audio);
        // The seek bar max is the audio length in milliseconds, allowed to be 100 away from 3000
        // because the encoded audio may differ slightly from the video's length.
        assertEquals(3000, seek.getMax(), 100);

        View play = extract.findViewById(R.id.iv_audio_playback);
        // The first tap starts playback and the bar advances. The second tap pauses, and half a
        // second of main-looper time must then leave the bar where it was.
        play.performClick();
        Screens.waitUntil("the playback", () -> seek.getProgress() > 0);
        play.performClick();
        int paused = seek.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(paused, seek.getProgress());

        // Saving writes a non-empty file, under the name the screen showed, into the save folder
        // and closes the screen.
        Screens.tap(extract.findViewById(R.id.topbar), "保存");
        Screens.waitUntil("the save", extract::isFinishing);
        assertTrue(new File(App.getContext().getSavePath(), name).length() > 0);
        screen.pause().stop().destroy();
        // mediaPlayer is read by reflection; after destroy it must be in the END state, which a
        // MediaPlayer reaches once released.
        MediaPlayer player = ReflectionHelpers.getField(extract, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Runs ffprobe on the host, so it must be on the PATH. With csv=s=x:p=0 it prints the first
     * video stream's size as WIDTHxHEIGHT, for example 212x160. Output is read fully before
     * waitFor.
     */
    private static String probeSize(File video) throws Exception {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height", "-of", "csv=s=x:p=0", video.getPath()).start();
        String size = new String(probe.getInputStream().readAllBytes()).trim();
        probe.waitFor();
        return size;
    }
}
