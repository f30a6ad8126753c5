/*
 * Covers the settings screen, the feedback screen and the two policy pages, each reached by
 * tapping a settings row and taking the screen it starts. MineFragment is built as an activity
 * here, and noticeIcon reads which drawable resource its notice switch shows. The policy test
 * points the api.base system property at a local port. First it uses one that never answers, then
 * a ConfigServer from Screens.serve, which stopServer shuts down after each test.
 */
package com.braletor.film.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.braletor.film.video.AppTest;
import com.braletor.film.video.MainActivity;
import com.braletor.film.video.Screens;
import com.braletor.film.video.activity.AdviceActivity;
import com.braletor.film.video.activity.PrivacyActivity;
import com.braletor.film.video.ad.AdSettings;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import xingua.cucumber.player.R;

/** Settings, feedback and the policy pages. */
public class SettingsTest extends AppTest {
    /**
     * Set only by the policy test and null in the others, hence the null check in stopServer.
     */
    private ConfigServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static MineFragment settings() {
        return Robolectric.buildActivity(MineFragment.class).setup().get();
    }

    private static int noticeIcon(MineFragment settings) {
        // The resource id the switch drawable was created from, which tells the open and closed
        // icons apart.
        return shadowOf(settings.qib_user_notice.getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens a fresh settings screen, taps the given row and returns the screen that tap started,
     * cast to whatever type the caller expects.
     */
    private static <T extends Activity> T fromSettings(int row) {
        MineFragment settings = settings();
        settings.findViewById(row).performClick();
        return Screens.follow(settings);
    }

    @Test
    public void topBarIconsOpenSettingsWhoseSwitchIsKept() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals(MineFragment.class.getName(), Screens.opened(main).getComponent().getClassName());
        ((QMUIViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the right top-bar image on the PlayerFrament page, whose views are fetched with
        // findCachedView.
        for (androidx.fragment.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof PlayerFrament) {
                ((PlayerFrament) page).findCachedView(R.id.topbar).findViewById(R.id.top_bar_right_image).performClick();
            }
        }
        assertEquals(MineFragment.class.getName(), Screens.opened(main).getComponent().getClassName());

        MineFragment settings = settings();
        assertEquals(R.mipmap.icon_set_notice_open, noticeIcon(settings));
        // One tap changes the icon, the toast and AdSettings.isPersonalizedEnabled together. The
        // choice persists: a newly built settings screen starts closed, and after the second tap a
        // later screen starts open.
        settings.qib_user_notice.performClick();
        assertEquals(R.mipmap.icon_set_notice_close, noticeIcon(settings));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(AdSettings.isPersonalizedEnabled());
        MineFragment reopened = settings();
        assertEquals(R.mipmap.icon_set_notice_close, noticeIcon(reopened));
        reopened.qib_user_notice.performClick();
        assertEquals(R.mipmap.icon_set_notice_open, noticeIcon(reopened));
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_set_notice_open, noticeIcon(settings()));
    }

    @Test
    public void feedbackNeedsTextThenThanksAndCloses() {
        AdviceActivity advice = fromSettings(R.id.qib_advice);
        // An empty submit shows a tip dialog. A second empty submit followed by one second of
        // looper time leaves no dialog showing and the screen still open.
        advice.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入反馈内容"));
        advice.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(advice.isFinishing());
        ((EditText) advice.findViewById(R.id.et_advice)).setText("播放很流畅");
        // With text entered, submitting shows the thanks toast and closes the screen.
        advice.findViewById(R.id.btn_submit).performClick();
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
    }

    private static ShadowWebView page(PrivacyActivity privacy, String url) {
        ShadowWebView web = shadowOf((WebView) privacy.findViewById(R.id.webView));
        // Waits until the WebView's last loaded URL equals this one, then returns its shadow for
        // further checks.
        Screens.waitUntil(url, () -> url.equals(web.getLastLoadedUrl()));
        return web;
    }

    @Test
    public void policyPagesComeFromTheServerOrTheApp() throws Exception {
        // A bound port that never answers keeps the policy request pending, so the loading dialog
        // stays up. Closing it makes the request fail, and the screen falls back to the bundled
        // privacy_policy.html asset and hides the dialog.
        java.net.ServerSocket silent = new java.net.ServerSocket(0);
        System.setProperty("api.base", "http://localhost:" + silent.getLocalPort() + "/");
        PrivacyActivity waiting = fromSettings(R.id.qib_private);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("加载中..."));
        silent.close();
        page(waiting, "file:///android_asset/privacy_policy.html");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With a server answering, the privacy page URL ends in the pageUrl p.html found under the
        // package name xingua.cucumber.player.
        server = Screens.serve("{'policies':{'xingua.cucumber.player':{'pageUrl':'p.html'}}}");
        page(fromSettings(R.id.qib_private), "http://advert.example/m/p.html");
        PrivacyActivity agreement = fromSettings(R.id.qib_user);
        // The user agreement comes from the app's asset; once the page finishes, the screen
        // evaluates textModify with the app name.
        ShadowWebView web = page(agreement, "file:///android_asset/user_agreement.html");
        web.getWebViewClient().onPageFinished(agreement.findViewById(R.id.webView), web.getLastLoadedUrl());
        assertEquals("textModify('视频播放器')", web.getLastEvaluatedJavascript());
        // Both assets must define setCompany and textModify, so the evaluated call has a function
        // to reach.
        for (String asset : new String[]{"privacy_policy.html", "user_agreement.html"}) {
            String html = new String(RuntimeEnvironment.getApplication().getAssets().open(asset).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("function setCompany(name)") && html.contains("function textModify(appName)"));
        }
    }
}
