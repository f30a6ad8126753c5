package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the big-image preview library, which no registry serves: collects the pictures and
 * the index, then shows them full screen in {@link ImagePreviewActivity}.
 */
public final class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private List<String> images = new ArrayList<>();
    private boolean showIndicator;
    private boolean closeOnClick;

    private ImagePreview() {
    }

    /** The instance. */
    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    /** The context that starts the preview. */
    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    /** The list of picture paths or addresses. */
    public ImagePreview setImageList(List<String> images) {
        this.images = images;
        return this;
    }

    /** The picture shown first. */
    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /** Whether "position / count" shows. */
    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    /** Whether a tap on a picture closes the preview. */
    public ImagePreview setEnableClickClose(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
        return this;
    }

    /** Shows the list full screen from the index. */
    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(ImagePreviewActivity.IMAGES, new ArrayList<>(images));
        intent.putExtra(ImagePreviewActivity.INDEX, index);
        intent.putExtra(ImagePreviewActivity.SHOW_INDICATOR, showIndicator);
        intent.putExtra(ImagePreviewActivity.CLOSE_ON_CLICK, closeOnClick);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
