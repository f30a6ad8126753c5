package compressor;

/**
 * Stand-in for the video compression library's listener, which no registry serves. Called on the
 * main thread.
 */
public interface CompressListener {
    void onSuccess();

    void onFailure();

    /** The part done, from 0 to 1. */
    void onProgress(float progress);
}
