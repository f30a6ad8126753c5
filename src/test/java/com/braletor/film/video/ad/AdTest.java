/*
 * Checks the interstitial and preload behaviour that AdActivity gives screens, using MoreActivity
 * as the screen that asks for ads. Before each test, the test object registers on the default
 * EventBus so preloadDone counts every AdDialogCloseEvent. AdManager is then initialised with a
 * callback that ignores both outcomes, and the main looper is drained. The tests set the static
 * fields AdActivity.lastActivityName and lastAdShowTime directly to choose which screen handles an
 * AdCloseEvent and whether the interval has passed.
 */
package com.braletor.film.video.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.braletor.film.video.AppTest;
import com.braletor.film.video.Screens;
import com.braletor.film.video.activity.DetailActivity;
import com.braletor.film.video.activity.MoreActivity;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import xingua.cucumber.player.R;

/** Interstitials, preloads and the interval throttle of AdActivity. */
public class AdTest extends AppTest {
    /**
     * Number of AdDialogCloseEvent posts seen; it starts at zero in each test because JUnit makes
     * a new instance per test.
     */
    private int preloadsDone;

    @Subscribe
    public void preloadDone(AdDialogCloseEvent event) {
        preloadsDone++;
    }

    @Before
    public void sdkReady() {
        EventBus.getDefault().register(this);
        AdManager.init(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String message) {
            }
        });
        // Drains the main looper so anything init posted there has run before the test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MoreActivity more() {
        return Robolectric.buildActivity(MoreActivity.class, new Intent().putExtra("title", "更多")).setup().get();
    }

    @Test
    public void interstitialWithoutAdLetsTheAskingScreenGoOn() {
        assertTrue(AdManager.isInitialized());
        MoreActivity more = more();
        Screens.tapRow(more.findViewById(R.id.list), 0);
        Screens.waitUntil("the detail page", () -> shadowOf(more).peekNextStartedActivity() != null);
        assertEquals(DetailActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        // With no ad to show, tapping a row still opens DetailActivity and leaves lastActivityName
        // null.
        assertNull(AdActivity.lastActivityName);
    }

    @Test
    public void onlyTheScreenThatAskedHandlesTheClose() {
        MoreActivity more = more();
        // The click listener is removed and currentItem is set by reflection, so only the
        // AdCloseEvent handler can start DetailActivity.
        more.getAdapter().setOnItemClickListener(null);
        ReflectionHelpers.setField(more, "currentItem", more.getAdapter().getItem(0));
        // A close addressed to another screen is ignored and lastActivityName is left as it was.
        // Only the matching name opens the pending item and clears the field.
        AdActivity.lastActivityName = "some.other.Screen";
        EventBus.getDefault().post(new AdCloseEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(more).getNextStartedActivity());
        assertEquals("some.other.Screen", AdActivity.lastActivityName);

        AdActivity.lastActivityName = MoreActivity.class.getName();
        EventBus.getDefault().post(new AdCloseEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DetailActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertNull(AdActivity.lastActivityName);
    }

    @Test
    public void intervalAdsShowOncePerHourAndPreloadsEnd() {
        MoreActivity first = more();
        long shown = AdActivity.lastAdShowTime;
        assertTrue(shown > 0);
        Screens.waitUntil("the preload", () -> preloadsDone == 1 && !first.adShowing);

        // 59 minutes ago is within the hour, so a new screen shows no ad, leaves lastAdShowTime
        // untouched and starts no preload. At 61 minutes the time is renewed and a second preload
        // ends.
        AdActivity.lastAdShowTime = shown - 59 * 60 * 1000;
        more();
        assertEquals(shown - 59 * 60 * 1000, AdActivity.lastAdShowTime);

        assertEquals(1, preloadsDone);

        AdActivity.lastAdShowTime = shown - 61 * 60 * 1000;
        more();
        assertTrue(AdActivity.lastAdShowTime >= shown);
        Screens.waitUntil("the preload", () -> preloadsDone == 2);
    }
}
