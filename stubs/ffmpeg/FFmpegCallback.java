package ffmpeg;

/**
 * Stand-in for the FFmpeg library's callback, which no registry serves. Called on the worker
 * thread that runs the command.
 */
public interface FFmpegCallback {
    void onSuccess();

    void onFailure();

    /** The part done, from 0 to 1. */
    void onProgress(float progress);
}
