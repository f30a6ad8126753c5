/*
 * Static helpers that drive Robolectric screens as a user would. They start a ConfigServer on a
 * given JSON config, make test videos with ffmpeg, and give the shadow media players each file's
 * length through ffprobe. They advance the main looper until a condition holds, take started
 * intents off an activity and build the next activity, read and tap shown texts, answer permission
 * requests and save screenshots. waitUntil is the common waiting loop used by opened and by the
 * tests. tap and answerPermissions idle the main looper at the end, so that posted work has run
 * before the caller checks anything.
 */
package com.braletor.film.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import configserver.ConfigServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and the start example do to the screens, as a user would. */
public final class Screens {
    /**
     * Only static helpers; no instances.
     */
    private Screens() {
    }

    /** Starts the config server stand-in on this config (' for ") and points the app at it. */
    public static ConfigServer serve(String config) throws IOException {
        File file = File.createTempFile("config", ".json");
        // Single quotes become double quotes, e.g. {'code':200} is written as {"code":200}, so a
        // config given here cannot hold a literal apostrophe.
        Files.write(file.toPath(), config.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // Port 0 picks a free port, and base() gives the address to use.
        ConfigServer server = new ConfigServer(0, file.getPath()).start();
        // The system property stays set after this returns, so every later request in the same JVM
        // goes to this server until another call replaces it.
        System.setProperty("api.base", server.base());
        return server;
    }

    /** Makes a video with sound with the machine's ffmpeg. */
    public static File video(File file, String size, int seconds, String... options) throws Exception {
        // Creates the folders under the target path, e.g. Movies under external storage, since
        // ffmpeg does not create them.
        file.getParentFile().mkdirs();
        // Two generated inputs of the same length: a test pattern at 10 frames a second at the
        // given size, and a sine tone as sound. -y overwrites an existing file.
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error",
                "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=10",
                "-f", "lavfi", "-i", "sine=duration=" + seconds));
        // Extra options come after the inputs and before the output path, so ffmpeg applies them
        // to the output.
        args.addAll(Arrays.asList(options));
        args.addAll(Arrays.asList("-shortest", file.getPath()));
        // inheritIO sends ffmpeg's errors to the test output; any non-zero exit fails the test.
        if (new ProcessBuilder(args).inheritIO().start().waitFor() != 0) {
            throw new AssertionError("ffmpeg could not make " + file);
        }
        return file;
    }

    /** The device's part of playing a file: its media players know each file's length, read by ffprobe. */
    public static void playersKnowFiles() {
        // As a device's player, a seek before a file is set completes nothing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setSeekDelay(-1));
        // dataSource is read by reflection because the provider is given only the source object.
        // ffprobe prints the duration in seconds, e.g. "1.000000", which becomes
        // Math.round(1000.0) = 1000 ms, with 0 as the second MediaInfo argument.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = ReflectionHelpers.getField(source, "dataSource");
            try {
                Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                        "-of", "csv=p=0", path).start();
                // Standard output is read to its end before waitFor, and empty output makes
                // parseDouble throw, which surfaces as the AssertionError below.
                String seconds = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
                probe.waitFor();
                return new ShadowMediaPlayer.MediaInfo((int) Math.round(Double.parseDouble(seconds) * 1000), 0);
            } catch (Exception e) {
                throw new AssertionError("ffprobe cannot read " + path, e);
            }
        });
    }

    /** Runs the main looper, with its clock, until the condition holds; fails after 30 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, not the looper's simulated clock.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            // Each round moves the simulated clock 50 ms and runs what falls due, while the 10 ms
            // real sleep lets work on other threads move on. The simulated clock therefore runs
            // faster than real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next screen that the host opens, passing over the system's permission requests. */
    public static Intent opened(Activity host) {
        // Started intents with no component are taken off and skipped, so the wait goes on until a
        // screen with a named class is started.
        waitUntil("a new screen", () -> {
            Intent next = shadowOf(host).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(host).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // Takes that intent off the list, so the next call waits for a newer one.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Lays the list out and taps the row at this position. */
    public static void tapRow(RecyclerView list, int position) {
        // The list is measured and laid out at an exact 1080 × 4000 size after scrolling, so that
        // the holder for the position is bound. Without a layout, findViewHolderForAdapterPosition
        // returns null and the tap throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Starts the activity that the last one started, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // This removes the intent, so a second call on the same activity moves on to the next
        // started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            // Unchecked: the caller's T must match the class named in the intent, or the cast
            // fails when the result is used.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The intent is passed along so the new activity sees its extras, and setup takes it
            // through create, start and resume.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the views under root that are shown, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped as
     * a whole. The walk is depth-first, in child order.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // QMUIQQFaceView is checked separately because only TextView is matched by the first test;
        // other views give null and add nothing.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the shown view with this text under root. */
    public static void tap(View root, String text) {
        // find matches only a TextView whose text equals the given text exactly.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No view shows " + text + " among " + texts(root));
        }
        // Climbs to the nearest clickable ancestor, e.g. the row that holds a label. If none is
        // clickable, the topmost view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work that the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first match in depth-first order and skips hidden subtrees, like collect.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button with this text in the dialog shown last. */
    public static void tapInDialog(String text) {
        // Only the most recent dialog is searched; one that was dismissed fails here, not in tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("No dialog shows");
        }
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Answers the activity's last permission request as the system does, after the user's choice. */
    public static void answerPermissions(Activity activity, boolean grant) {
        // If nothing was requested yet, request is null and the next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all the same, e.g. two requested permissions with
        // grant false give {DENIED, DENIED}.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // The grant is recorded on the application first, so permission checks made inside the
            // result callback already see it.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Packs the names and results under the extra keys that Activity's result dispatch reads,
        // in the same order.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Calls the framework's hidden dispatch method by reflection, so the activity's
        // onRequestPermissionsResult runs with the request's own code.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        // Runs whatever the result handler posted, such as a load started after a grant.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out window; a window not yet laid out has zero
        // size, and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Quality 100 has no effect on PNG output; the stream is closed even if compress fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
