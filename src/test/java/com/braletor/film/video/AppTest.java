package com.braletor.film.video;

import com.braletor.film.video.ad.AdActivity;
import com.braletor.film.video.ad.AdConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: the app's static ad state as on a fresh start before each test, and after it
 * a new EventBus, so that no screen of one test hears the ad events of the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshAdState() {
        AdConfig.adDisabled = false;
        AdConfig.adStrategy = 1;
        AdConfig.bannerEnabled = true;
        AdConfig.setAppId("YOUR_AD_APP_ID");
        AdConfig.setDefaultAdId("YOUR_DEFAULT_AD_ID");
        AdActivity.adIntervalMillis = 60 * 60 * 1000;
        AdActivity.lastAdShowTime = 0;
        AdActivity.lastActivityName = null;
    }

    @After
    public void newEventBus() throws Exception {
        java.lang.reflect.Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
