package com.braletor.film.video.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

/**
 * Work files: copies, deletes, sizes as text and unique names.
 */
public final class FileCache {
    private FileCache() {
    }

    /** Copies a file, making the target's folder; false when it fails. */
    public static boolean copyFile(String fromPath, String toPath) {
        try {
            File target = new File(toPath);
            File dir = target.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            Files.copy(new File(fromPath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the file if there is one. */
    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static void delete(String path) {
        deleteFile(path);
    }

    /** The file's size as text, e.g. 512B, 3.50KB or 1.25MB. */
    public static String getFileSize(File file) {
        long bytes = file.length();
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fKB", bytes / 1024.0);
        }
        return String.format(Locale.ROOT, "%.2fMB", bytes / 1024.0 / 1024.0);
    }

    public static String getUniqueName() {
        return NameGenerator.generate();
    }
}
