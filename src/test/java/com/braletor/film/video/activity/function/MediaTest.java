/*
 * Tests the screens that show the device's media, against files the tests write into Robolectric's
 * external storage: videos made by ffmpeg through Screens.video, and small PNG pictures. The
 * player tab asks for storage permission, lists videos once it is granted, and opens SimplePlayer
 * for the tapped one. The local video list shows either its rows or an empty layout. SimplePlayer
 * leaves full screen before it closes, and the album previews pictures newest first. MediaLoader
 * sorts files into videos and pictures by name. The tests need ffmpeg on the machine; they wait
 * for asynchronous loading through Screens.waitUntil, and Screens.opened skips started intents
 * that name no class.
 */
package com.braletor.film.video.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletor.film.video.AppTest;
import com.braletor.film.video.MainActivity;
import com.braletor.film.video.Screens;
import com.braletor.film.video.activity.LocalVideoActivity;
import com.braletor.film.video.activity.XiangCeActivity;
import com.braletor.film.video.fragment.PlayerFrament;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.quexin.pickmedialib.MediaLoader;
import com.quexin.pickmedialib.MediaModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import xingua.cucumber.player.R;

/** The device's videos and pictures: player tab, local video list, player and album. */
public class MediaTest extends AppTest {
    /**
     * Root for every file the tests create.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    /**
     * Grants the permission directly, skipping the in-app explanation and the system request.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes an 8×8 PNG, creating its folders. The caller can then change the file's modified time
     * to set the order.
     */
    private File picture(String path) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }



    /**
     * Switches to page index 2 without animation, then idles the looper so the tab's fragment is
     * attached before the fragment list is searched.
     */
    private static PlayerFrament playerTab(MainActivity main) {
        ((QMUIViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerFrament) {
                return (PlayerFrament) fragment;
            }
        }
        throw new AssertionError("no player tab");
    }

    /**
     * Depth-first search for the first VideoView inside the player widget; null if there is none.
     */
    private static VideoView videoView(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoView found = videoView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void playerTabAsksForStorageThenPlaysTheTappedVideo() throws Exception {
        File video = Screens.video(new File(storage, "DCIM/trip.mp4"), "160x120", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayerFrament player = playerTab(main);
        RecyclerView videos = (RecyclerView) player.findCachedView(R.id.list1);
        View empty = player.findCachedView(R.id.empty_view);
        // Without the permission, the tab shows the empty view with a denial message.
        assertTrue(Screens.texts(empty).contains("未授予访问存储权限，无法访问本地视频！"));

        // The first tap opens an explanation dialog, and only its confirm button sends the system
        // request.
        Screens.tap(empty, "去授权");
        Screens.tapInDialog("去授权");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // After a denial the list stays empty and the empty view stays visible.
        Screens.answerPermissions(main, false);
        assertEquals("denied: nothing loads", 0, videos.getAdapter().getItemCount());
        assertTrue(empty.isShown());

        Screens.tap(empty, "去授权");
        Screens.tapInDialog("去授权");
        Screens.answerPermissions(main, true);
        // After a grant, loading runs in the background, so the test waits for the one video.
        Screens.waitUntil("the videos", () -> videos.getAdapter().getItemCount() == 1);
        assertFalse(empty.isShown());

        Screens.tapRow(videos, 0);
        // The tapped video starts SimplePlayer with the file name as "title" and the absolute path
        // as "rawId".
        Intent play = Screens.opened(main);
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("trip.mp4", play.getStringExtra("title"));
        assertEquals(video.getAbsolutePath(), play.getStringExtra("rawId"));
    }

    @Test
    public void localVideoListShowsTheVideosOrTheEmptyLayout() throws Exception {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        playerTab(main).findCachedView(R.id.qib_local).performClick();
        // Builds the list from the intent the tab started, before any video exists.
        LocalVideoActivity none = Robolectric.buildActivity(LocalVideoActivity.class, Screens.opened(main)).setup().get();
        Screens.waitUntil("the empty layout", () -> Screens.texts(none.getWindow().getDecorView()).contains("没有找到本地视频"));

        // A second list, built after the video is written, loads it.
        File video = Screens.video(new File(storage, "Movies/walk.mp4"), "160x120", 1);
        LocalVideoActivity local = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        RecyclerView list = local.findViewById(R.id.list);
        // View type 0 marks a video row rather than the empty layout, which also counts as one
        // item.
        Screens.waitUntil("the videos", () -> list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) == 0);
        // tapRow lays the list out, so the row's texts can be read below, and it also starts the
        // player.
        Screens.tapRow(list, 0);
        List<String> row = Screens.texts(list.getChildAt(0));
        assertEquals("walk.mp4", row.get(0));
        // The row shows name, size in KB, and a date of the form 2024-01-31 09:05 to the minute.
        assertTrue(row.get(1).endsWith("KB"));
        assertTrue(row.get(2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        Intent play = Screens.opened(local);
        assertEquals(video.getAbsolutePath(), play.getStringExtra("rawId"));
    }

    @Test
    public void playerPlaysLeavesFullScreenFirstAndCloses() throws Exception {
        File video = Screens.video(new File(storage, "Movies/song.mp4"), "160x120", 1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SimplePlayer.start launches the player from main, and follow builds it from that intent.
        SimplePlayer.start(main, "song.mp4", video.getAbsolutePath());
        SimplePlayer player = Screens.follow(main);
        assertTrue(Screens.texts(player.topBar).contains("song.mp4"));
        ShadowVideoView shadow = shadowOf(videoView(player.videoPlayer));
        assertEquals(video.getAbsolutePath(), shadow.getVideoPath());
        // The video path is set and playback has been started.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // The first back leaves full screen without finishing; only the second back finishes.
        Screens.tap(player.videoPlayer, "全屏");
        assertTrue(player.videoPlayer.isFullScreen());
        player.onBackPressed();
        assertFalse(player.videoPlayer.isFullScreen());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());

        // Built with only "rawId", the close icon in the top bar finishes it.
        SimplePlayer again = Robolectric.buildActivity(SimplePlayer.class, new Intent().putExtra("rawId", video.getPath())).setup().get();
        again.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void albumPreviewsAllPicturesFromTheTappedOne() throws Exception {
        File older = picture("DCIM/a.png");
        // Backdated by 60 s, so it sorts after the newer picture.
        older.setLastModified(System.currentTimeMillis() - 60_000);
        File newer = picture("Pictures/b.png");
        XiangCeActivity album = Robolectric.buildActivity(XiangCeActivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.list);
        // Pictures from both DCIM and Pictures are listed.
        Screens.waitUntil("the pictures", () -> grid.getAdapter().getItemCount() == 2);
        // Row 1 is the older picture, since the grid is newest first; the preview gets index 1 and
        // every path in that same order.
        Screens.tapRow(grid, 1);
        Intent preview = Screens.opened(album);
        assertEquals(1, preview.getIntExtra("index", -1));
        ArrayList<String> all = preview.getStringArrayListExtra("images");
        assertEquals(List.of(newer.getAbsolutePath(), older.getAbsolutePath()), all);
    }

    @Test
    public void loaderTellsVideosFromPicturesByName() throws Exception {
        // The videos include one with an upper-case extension. The folder also holds pictures, a
        // text file and a zero-byte .mp4.
        Screens.video(new File(storage, "Movies/a.mp4"), "160x120", 1);
        Screens.video(new File(storage, "Movies/b.MKV"), "160x120", 1);
        picture("DCIM/c.png");
        picture("DCIM/d.jpg");
        Files.write(new File(storage, "DCIM/e.txt").toPath(), new byte[]{1});
        new File(storage, "DCIM/empty.mp4").createNewFile();
        List<String> videos = new ArrayList<>();
        List<String> pictures = new ArrayList<>();
        List<MediaModel> videoModels = new ArrayList<>();
        MediaLoader.loadVideos(RuntimeEnvironment.getApplication(), found -> found.forEach(m -> {
            videos.add(m.getName());
            videoModels.add(m);
        }));
        MediaLoader.load(RuntimeEnvironment.getApplication(), found -> found.forEach(m -> pictures.add(m.getName())));
        // Both loaders report through callbacks, so the test waits until each list has something.
        Screens.waitUntil("both lists", () -> !videos.isEmpty() && !pictures.isEmpty());
        // Sorted because the order of delivery is not part of the check.
        videos.sort(null);
        pictures.sort(null);
        // The upper-case .MKV is taken as a video, while the zero-byte empty.mp4 and the .txt file
        // are left out.
        assertEquals(List.of("a.mp4", "b.MKV"), videos);
        assertEquals(List.of("c.png", "d.jpg"), pictures);
        // Either model would do, since both videos are 160x120 and one second long; 1000 ms shows
        // as "00:01".
        MediaModel video = videoModels.get(0);
        assertEquals(160, video.getWidth());
        assertEquals(120, video.getHeight());
        assertEquals("00:01", video.getDuration());
    }
}
