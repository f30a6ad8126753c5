package ffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the FFmpeg library, which no registry serves: runs an ffmpeg command line with the
 * machine's ffmpeg on a worker thread and reports progress, success and failure.
 */
public final class FFmpegCommand {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private FFmpegCommand() {
    }

    /**
     * Runs ffmpeg with these arguments, separated by white space. totalMillis is the length of
     * the result for progress; 0 takes the input's duration.
     */
    public static void execute(String command, int totalMillis, FFmpegCallback callback) {
        execute(Arrays.asList(command.trim().split("\\s+")), totalMillis, callback);
    }

    /** Runs ffmpeg with these arguments, each one element, so that a path may hold spaces. */
    public static void execute(List<String> arguments, int totalMillis, FFmpegCallback callback) {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-hide_banner"));
        args.addAll(arguments);
        new Thread(() -> {
            double total = totalMillis / 1000.0;
            try {
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        Matcher duration = DURATION.matcher(line);
                        if (total <= 0 && duration.find()) {
                            total = seconds(duration);
                        }
                        Matcher time = TIME.matcher(line);
                        if (total > 0 && time.find()) {
                            callback.onProgress((float) Math.min(1, seconds(time) / total));
                        }
                    }
                }
                if (process.waitFor() == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            } catch (Exception e) {
                callback.onFailure();
            }
        }, "ffmpeg").start();
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
