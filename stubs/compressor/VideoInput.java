package compressor;

/**
 * Stand-in for the video compression library, which no registry serves: the video to compress.
 */
public class VideoInput {
    final String path;

    public VideoInput(String path) {
        this.path = path;
    }
}
