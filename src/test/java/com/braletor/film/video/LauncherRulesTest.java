/*
 * Tests how LauncherActivity turns a config server reply into the static ad switches on AdConfig
 * and AdActivity, and how often it retries a failing request. Each splash writes a config through
 * Screens.serve, which points the "api.base" system property at a fresh ConfigServer. It then
 * builds LauncherActivity, advances the main looper until a started screen appears, and checks
 * that the screen is MainActivity before the test reads the static fields. Those fields keep their
 * values from one splash to the next within a test, so later assertions in a test can depend on
 * earlier replies. The retry test swaps the config server for a bare HttpServer that always
 * answers 500 and counts the requests it gets.
 */
package com.braletor.film.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braletor.film.video.activity.LauncherActivity;
import com.braletor.film.video.ad.AdActivity;
import com.braletor.film.video.ad.AdConfig;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** How LauncherActivity applies the config server's reply, and its retries. */
public class LauncherRulesTest extends AppTest {
    private final List<ConfigServer> servers = new ArrayList<>();

    @After
    public void stopServers() {
        servers.forEach(ConfigServer::stop);
    }

    /** Runs the splash against a server whose config holds these entries, until main opens. */
    private void splash(String configs) throws Exception {
        splash(servers, configs);
    }

    /**
     * The caller passes in the list, so it owns stopping the servers. configs is wrapped into the
     * top-level object, e.g. "'YOUR_AD_APP_ID':{'code':200}" becomes
     * {'configs':{'YOUR_AD_APP_ID':{'code':200}}}, and serve then turns the quotes into double
     * quotes.
     */
    static void splash(List<ConfigServer> servers, String configs) throws Exception {
        servers.add(Screens.serve("{'configs':{" + configs + "}}"));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // waitUntil advances the looper clock in 50 ms steps and fails after 30 s of real time if
        // no screen has been started.
        Screens.waitUntil("main", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        // Taken off the app's one list of started screens, so that the next splash waits for its own.
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Files the reply under the 'YOUR_AD_APP_ID' key of configs.
     */
    private void reply(String reply) throws Exception {
        splash("'YOUR_AD_APP_ID':" + reply);
    }

    @Test
    public void statusZeroWithThisChannelsVersionTurnsAdsOff() throws Exception {
        // Both replies carry status '0' and differ only in official: '2.0' leaves adDisabled
        // false, while '1.9' sets it true.
        reply("{'code':200,'obj':{'status':'0','official':'2.0'}}");
        assertFalse(AdConfig.adDisabled);
        reply("{'code':200,'obj':{'status':'0','official':'1.9'}}");
        assertTrue(AdConfig.adDisabled);
    }

    @Test
    public void closeAdTurnsAdsOffAndOtherRepliesSetTheSwitch() throws Exception {
        // closeAd 1 turns ads off even when an obj is present.
        reply("{'code':200,'closeAd':1,'obj':{}}");
        assertTrue(AdConfig.adDisabled);
        reply("{'code':200,'closeAd':0}");
        assertFalse("a reply without obj sets the switch from closeAd", AdConfig.adDisabled);
        // Forcing the switch on first shows that the 500 reply actively writes false from closeAd
        // 0, because the previous reply had already left it false.
        AdConfig.adDisabled = true;
        reply("{'code':500,'closeAd':0}");
        assertFalse("a non-200 reply sets the switch from closeAd", AdConfig.adDisabled);
    }

    @Test
    public void adModeOverridesVacation() throws Exception {
        // adMode '3' is taken over vacation 4, but adMode '7' is not taken, so the strategy falls
        // back to vacation's 4.
        reply("{'code':200,'vacation':4,'obj':{'adMode':'3'}}");
        assertEquals(3, AdConfig.adStrategy);
        reply("{'code':200,'vacation':4,'obj':{'adMode':'7'}}");
        assertEquals(4, AdConfig.adStrategy);
    }

    @Test
    public void adDelayIsInMinutesAndBadTextKeepsTheInterval() throws Exception {
        // adDelay counts minutes: '3' gives 3 × 60 × 1000 = 180000 ms. The non-numeric 'soon' then
        // leaves that 180000 in place.
        reply("{'code':200,'obj':{'adDelay':'3'}}");
        assertEquals(180000, AdActivity.adIntervalMillis);
        reply("{'code':200,'obj':{'adDelay':'soon'}}");
        assertEquals(180000, AdActivity.adIntervalMillis);
    }

    @Test
    public void bannerStaysOnOutsideHuawei() throws Exception {
        // With zol '1' and adMode '3' together, the banner switch still stays on in this
        // environment.
        reply("{'code':200,'obj':{'zol':'1','adMode':'3'}}");
        assertTrue(AdConfig.bannerEnabled);
    }

    @Test
    public void fallbackFillsTheIdsAndAnEmptyNativeIdTurnsAdsOff() throws Exception {
        // Resets the app id to "1" before the splash. The assertions then show that the entry
        // under 'xingua.cucumber.player' supplies every id, one per key, e.g. 'vivo' becomes the
        // splash id and 'three' becomes the feed id.
        AdConfig.setAppId("1");
        splash("'xingua.cucumber.player':{'code':200,'obj':{'appName':'app-7','huawei':'native-7','vivo':'splash-7',"
                + "'xiaomi':'reward-7','oppo':'inter-7','three':'feed-7','adMode':'5'}}");
        assertEquals("app-7", AdConfig.getAppId());
        assertEquals("native-7", AdConfig.getNativeAdId());
        assertEquals("splash-7", AdConfig.getSplashAdId());
        assertEquals("reward-7", AdConfig.getRewardAdId());
        assertEquals("inter-7", AdConfig.getInterstitialAdId());
        assertEquals("feed-7", AdConfig.getFeedAdId());
        assertEquals(5, AdConfig.adStrategy);
        assertFalse(AdConfig.adDisabled);

        // Same reset; this time an empty 'huawei' value, which becomes the native id, switches ads
        // off.
        AdConfig.setAppId("1");
        splash("'xingua.cucumber.player':{'code':200,'obj':{'appName':'app-8','huawei':''}}");
        assertTrue(AdConfig.adDisabled);
    }

    @Test
    public void failedRequestsAreTriedThreeTimesThenMainOpens() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port; the real port is read back for api.base.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("api.base", "http://localhost:" + failing.getAddress().getPort() + "/");
        try {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Screens.waitUntil("main", () -> shadowOf(launcher).peekNextStartedActivity() != null);
            // The main screen opens only after exactly three failed requests, and no further
            // request is made before it opens.
            assertEquals(3, requests.get());
            assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            failing.stop(0);
        }
    }
}
