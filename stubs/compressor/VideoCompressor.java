/*
 * Builds one ffmpeg argument list that scales the input to the options' width and height, runs it,
 * and posts each callback to the main thread.
 */
package compressor;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import ffmpeg.FFmpegCallback;
import ffmpeg.FFmpegCommand;

/**
 * Stand-in for the video compression library, which no registry serves: scales a video to the
 * given width and height and encodes it again with the machine's ffmpeg.
 */
public final class VideoCompressor {
    private VideoCompressor() {
    }

    public static class Options {
        final String outPath;
        int width;
        int height;

        public Options(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public static void compress(VideoInput input, Options options, CompressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        List<String> args = Arrays.asList("-i", input.path, "-vf", "scale=" + options.width + ":" + options.height,
                "-c:v", "libx264", "-preset", "veryfast", "-crf", "28", "-c:a", "aac", options.outPath);
        FFmpegCommand.execute(args, 0, new FFmpegCallback() {
            @Override
            public void onSuccess() {
                main.post(listener::onSuccess);
            }

            @Override
            public void onFailure() {
                main.post(listener::onFailure);
            }

            @Override
            public void onProgress(float progress) {
                main.post(() -> listener.onProgress(progress));
            }
        });
    }
}
