package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Stand-in for the media picking library, which no registry serves: time text and the media
 * store's entries of a file.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** Milliseconds as mm:ss, or h:mm:ss from an hour. */
    public static String formatTime(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Has the media store read this file, so that galleries list it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Removes the media store's entry of this file, if it has one. */
    public static void deleteFromMediaStore(Context context, String path) {
        delete(context, MediaStore.Files.getContentUri("external"), path);
    }

    /** Removes this file from the gallery's pictures, if it is there. */
    public static void removeFromGallery(Context context, String path) {
        delete(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    private static void delete(Context context, Uri table, String path) {
        try {
            context.getContentResolver().delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (SecurityException e) {
            // The media store refuses to delete what it does not hold (or what this app does not own).
        }
    }
}
