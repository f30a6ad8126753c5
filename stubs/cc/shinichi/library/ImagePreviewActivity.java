package cc.shinichi.library;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Stand-in for the big-image preview library, which no registry serves: pictures full screen in a
 * pager, from the given index, with an optional "position / count" indicator.
 */
public class ImagePreviewActivity extends AppCompatActivity {
    static final String IMAGES = "images";
    static final String INDEX = "index";
    static final String SHOW_INDICATOR = "showIndicator";
    static final String CLOSE_ON_CLICK = "closeOnClick";

    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra(IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        boolean closeOnClick = getIntent().getBooleanExtra(CLOSE_ON_CLICK, false);
        final ArrayList<String> pictures = images;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a plain fitted ImageView in this stub, with no pinch zoom, unlike
                // the library, whose preview pages can be zoomed.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (closeOnClick) {
                    image.setOnClickListener(v -> finish());
                }
                Glide.with(ImagePreviewActivity.this).load(pictures.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setVisibility(getIntent().getBooleanExtra(SHOW_INDICATOR, false) ? View.VISIBLE : View.GONE);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position, pictures.size());
            }
        });
        int index = Math.max(0, Math.min(getIntent().getIntExtra(INDEX, 0), pictures.size() - 1));
        pager.setCurrentItem(index, false);
        showIndicator(index, pictures.size());
    }

    private void showIndicator(int position, int count) {
        indicator.setText((position + 1) + " / " + count);
    }
}
