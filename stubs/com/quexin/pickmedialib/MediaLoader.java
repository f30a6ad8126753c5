package com.quexin.pickmedialib;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the media picking library, which no registry serves: finds the pictures or videos
 * in the device's external storage off the main thread, newest first, and hands them over on the
 * main thread. A video's width, height and duration come from ffprobe, since Android's retriever
 * reports nothing on this host.
 */
public final class MediaLoader {
    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v");

    public interface Callback {
        void onLoaded(ArrayList<MediaModel> medias);
    }

    private MediaLoader() {
    }

    /** Loads the device's pictures. */
    public static void load(Context context, Callback callback) {
        loadAsync(PICTURES, false, callback);
    }

    /** Loads the device's videos. */
    public static void loadVideos(Context context, Callback callback) {
        loadAsync(VIDEOS, true, callback);
    }

    private static void loadAsync(List<String> extensions, boolean videos, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        File root = Environment.getExternalStorageDirectory();
        new Thread(() -> {
            ArrayList<File> files = new ArrayList<>();
            collect(root, extensions, files);
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            ArrayList<MediaModel> medias = new ArrayList<>();
            for (File file : files) {
                medias.add(videos ? video(file) : picture(file));
            }
            main.post(() -> callback.onLoaded(medias));
        }, "media-loader").start();
    }

    private static void collect(File dir, List<String> extensions, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, extensions, out);
            } else if (child.length() > 0 && extensions.contains(extension(child.getName()))) {
                out.add(child);
            }
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static MediaModel picture(File file) {
        return new MediaModel(file.getAbsolutePath(), file.getName(), size(file.length()), time(file), 0, 0, "");
    }

    private static MediaModel video(File file) {
        int width = 0;
        int height = 0;
        double seconds = 0;
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height:format=duration",
                    "-of", "default=noprint_wrappers=1", file.getAbsolutePath()).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    String value = line.substring(line.indexOf('=') + 1).trim();
                    if (line.startsWith("width=")) {
                        width = Integer.parseInt(value);
                    } else if (line.startsWith("height=")) {
                        height = Integer.parseInt(value);
                    } else if (line.startsWith("duration=") && !value.equals("N/A")) {
                        seconds = Double.parseDouble(value);
                    }
                }
            }
            process.waitFor();
        } catch (Exception e) {
            // Not a video ffprobe can read: it is listed without its dimensions.
        }
        return new MediaModel(file.getAbsolutePath(), file.getName(), size(file.length()), time(file),
                width, height, MediaUtils.formatTime((int) Math.round(seconds * 1000)));
    }

    private static String time(File file) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
    }

    private static String size(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fKB", bytes / 1024.0);
        }
        return String.format(Locale.ROOT, "%.2fMB", bytes / 1024.0 / 1024.0);
    }
}
