/*
 * Tests the start of the app from the manifest's launch intent. The consent dialog must be agreed
 * once, and agreeing leads to LauncherActivity; refusing closes the app. The splash applies the
 * repository's default config served by ConfigServer and opens MainActivity. On the main screen,
 * the tools page offers the device's videos for GIF conversion and opens the album. Only the
 * splash test starts a server, and the @After method stops it when one was started.
 */
package com.braletor.film.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.braletor.film.video.activity.LauncherActivity;
import com.braletor.film.video.activity.StartActivity;
import com.braletor.film.video.activity.XiangCeActivity;
import com.braletor.film.video.activity.function.ToGifActivity;
import com.braletor.film.video.ad.AdActivity;
import com.braletor.film.video.ad.AdConfig;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The start: consent, splash with the remote config, and the main screen with its tools page. */
public class StartTest extends AppTest {
    /**
     * Stays null in the tests that need no config server.
     */
    private ConfigServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The launcher class is looked up from the manifest's launch intent instead of being named, so
     * the test follows whatever the manifest declares.
     */
    private Activity launchFromManifest() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    @Test
    public void manifestLauncherShowsConsentOnceAgreed() throws Exception {
        Activity start = launchFromManifest();
        assertTrue(start instanceof StartActivity);
        // The consent dialog is shown over a visible start screen.
        assertTrue(start.getWindow().getDecorView().isShown());
        Screens.tapInDialog("同意");
        // Agreeing starts LauncherActivity and finishes the start screen.
        assertEquals(LauncherActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Counts the dialogs so far. An unchanged count after relaunching shows that consent is
        // remembered, and the second launch goes straight to LauncherActivity.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity again = launchFromManifest();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingConsentClosesTheApp() throws Exception {
        Activity start = launchFromManifest();
        // Refusing finishes the start screen without opening anything.
        Screens.tapInDialog("不同意");
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // A later launch after a refusal starts no screen either.
        Activity again = launchFromManifest();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void splashAppliesTheServerConfigAndOpensMain() throws Exception {
        // Serves the default config file rather than an inline config.
        server = new ConfigServer(0, ConfigServer.CONFIG_FILE).start();
        System.setProperty("api.base", server.base());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Screens.waitUntil("main", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // These values come from that file: strategy 2, and an interval of 60 × 60 × 1000 =
        // 3600000 ms, one hour.
        assertEquals(2, AdConfig.adStrategy);
        assertEquals(60 * 60 * 1000, AdActivity.adIntervalMillis);
        assertFalse(AdConfig.adDisabled);
    }

    @Test
    public void toolsPageOffersTheDeviceVideos() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("视频转GIF"));
        // With no video in storage, the tool shows a tip instead of a menu.
        Screens.tap(main.getWindow().getDecorView(), "视频转GIF");
        Screens.waitUntil("a tip", () -> ShadowToast.getLatestToast() != null);
        assertEquals("没有找到本地视频", ShadowToast.getTextOfLatestToast());

        // A one-second 160x120 clip in Movies under external storage is enough for it to be
        // listed.
        File video = Screens.video(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4"), "160x120", 1);
        Screens.tap(main.getWindow().getDecorView(), "视频转GIF");
        // Once a video exists, the same tap opens a dialog that lists it by file name.
        Screens.waitUntil("the menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.tapInDialog("clip.mp4");
        // Choosing the clip starts ToGifActivity with the file's absolute path under "videoPath".
        Intent gif = shadowOf(main).getNextStartedActivity();
        assertEquals(ToGifActivity.class.getName(), gif.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), gif.getStringExtra("videoPath"));

        Screens.tap(main.getWindow().getDecorView(), "我的相册");
        // Tapping the album entry opens XiangCeActivity.
        assertEquals(XiangCeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
