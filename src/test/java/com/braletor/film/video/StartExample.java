package com.braletor.film.video;

import android.app.Activity;
import android.content.Intent;


import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example, not a test: starts the config server stand-in, launches the manifest's
 * launcher as a first-time user, agrees to the consent dialog, follows the splash to the main
 * screen, prints the texts shown there and writes target/main-screen.png.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void startAsNewUser() throws Exception {
        ConfigServer server = new ConfigServer(0, ConfigServer.CONFIG_FILE).start();
        System.setProperty("api.base", server.base());
        try {
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity start = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println("Consent dialog: " + Screens.texts(
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            Screens.tapInDialog("同意");
            Activity launcher = Screens.follow(start);
            Screens.waitUntil("the main screen", () -> org.robolectric.Shadows.shadowOf(launcher).peekNextStartedActivity() != null);
            Activity main = Screens.follow(launcher);
            Screens.waitUntil("the films", () -> Screens.texts(main.getWindow().getDecorView()).size() > 8);
            long pictures = System.currentTimeMillis() + 2000;
            Screens.waitUntil("the pictures", () -> System.currentTimeMillis() > pictures);
            System.out.println("Main screen: " + Screens.texts(main.getWindow().getDecorView()));
            Screens.screenshot(main, "target/main-screen.png");
            System.out.println("Screenshot: target/main-screen.png");
        } finally {
            server.stop();
        }
    }
}
