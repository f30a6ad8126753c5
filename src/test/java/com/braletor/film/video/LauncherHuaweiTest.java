/*
 * Runs the launcher's config rules with the channel string replaced by "huawei". HuaweiApp wraps
 * its resources so that only R.string.channel reads differently. ChannelIdConfig, which reads that
 * string through the app, then gives huawei. Each reply is served through
 * LauncherRulesTest.splash, and every server started is stopped after the test.
 */
package com.braletor.film.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.braletor.film.video.ad.AdConfig;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import xingua.cucumber.player.R;

/** The same rules on the huawei channel. */
@Config(application = LauncherHuaweiTest.HuaweiApp.class)
public class LauncherHuaweiTest extends AppTest {
    /**
     * Collects every server that one test's replies start, so stopServers can stop them.
     */
    private final List<ConfigServer> servers = new ArrayList<>();

    public static class HuaweiApp extends App {
        private Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            if (resources == null) {
                // Built once and reused, so every caller gets the same wrapped resources.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.channel ? "huawei" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @After
    public void stopServers() {
        servers.forEach(ConfigServer::stop);
    }

    private void reply(String reply) throws Exception {
        // The reply is keyed by the app id that AppTest's setup sets.
        LauncherRulesTest.splash(servers, "'YOUR_AD_APP_ID':" + reply);
    }

    @Test
    public void bannerIsOffWithZolOrStrategyThree() throws Exception {
        // The replies run in one test with no reset between them. So the last check shows that a
        // reply with adMode 2 turns the banner back on after the earlier replies turned it off.
        reply("{'code':200,'obj':{'zol':'1'}}");
        assertFalse(AdConfig.bannerEnabled);
        reply("{'code':200,'obj':{'adMode':'3'}}");
        assertFalse(AdConfig.bannerEnabled);
        reply("{'code':200,'obj':{'adMode':'2'}}");
        assertTrue(AdConfig.bannerEnabled);
    }
}
