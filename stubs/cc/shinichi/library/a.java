package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the big-image preview library, which no registry serves: collects the pictures and
 * the index, then shows them full screen in {@link ImagePreviewActivity}.
 */
public final class a {
    private static final a INSTANCE = new a();

    private Context context;
    private int index;
    private List<String> images = new ArrayList<>();
    private boolean showIndicator;
    private boolean closeOnClick;

    private a() {
    }

    /** The instance. */
    public static a m() {
        return INSTANCE;
    }

    /** The context that starts the preview. */
    public a K(Context context) {
        this.context = context;
        return this;
    }

    /** The list of picture paths or addresses. */
    public a L(List<String> images) {
        this.images = images;
        return this;
    }

    /** The picture shown first. */
    public a M(int index) {
        this.index = index;
        return this;
    }

    /** Whether "position / count" shows. */
    public a N(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    /** Whether a tap on a picture closes the preview. */
    public a O(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
        return this;
    }

    /** Shows the list full screen from the index. */
    public void P() {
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
