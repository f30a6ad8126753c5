/*
 * Shows a two-column grid of catalogue items for a title passed in the intent, and opens an item's
 * detail screen after an interstitial ad. A tap stores the item in currentItem and starts the ad.
 * When the ad ends, onAdFinished posts the detail launch and clears the field. Navigator.start
 * opens the screen with the title extra. The local-video layout supplies its bar, banners and
 * list.
 */
package com.braletor.film.video.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braletor.film.video.R.id;
import com.braletor.film.video.ad.AdActivity;
import com.braletor.film.video.adapter.Tab2AdapterDown;
import com.braletor.film.video.data.DataRepository;
import com.braletor.film.video.entity.DataModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import xingua.cucumber.player.R;

public final class MoreActivity extends AdActivity {
    /**
     * initView replaces this with a new instance before use; getAdapter returns whichever one is
     * current.
     */
    private Tab2AdapterDown adapter = new Tab2AdapterDown();
    private String title = "";
    private HashMap viewCache;
    /**
     * The item waiting for the interstitial to end; null when no detail launch is pending.
     */
    private DataModel currentItem;
    public static final MoreActivity.Navigator navigator = new MoreActivity.Navigator();

    /**
     * Lazily built cache from id to view: a miss calls findViewById and stores the result.
     */
    public View getCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    public final Tab2AdapterDown getAdapter() {
        return this.adapter;
    }

    private final void loadItems() {
        // The title "更多" loads DataRepository.getItems(0, 100). Any other title loads
        // getItemsByTitle with that title and 50.
        if(this.title.equals("更多")) {
            this.adapter.setList(DataRepository.getItems(0, 100));
        } else {
            this.adapter.setList(DataRepository.getItemsByTitle(this.title, 50));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    @RequiresApi(
            api = 29
    )
    protected void initView() {
        // String.valueOf turns a missing extra into the text "null", so title is never null and
        // equals() in loadItems cannot throw.
        this.title = String.valueOf(this.getIntent().getStringExtra("title"));
        ((QMUITopBarLayout)this.getCachedView(id.topBar)).setTitle(this.title);
        ((QMUITopBarLayout)this.getCachedView(id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MoreActivity.this.finish();
            }
        });
        this.showAdWithInterval((FrameLayout)this.getCachedView(id.bannerView), (FrameLayout)this.getCachedView(id.bannerView2));
        this.adapter = new Tab2AdapterDown();
        RecyclerView listView = (RecyclerView)this.getCachedView(id.list);
        Intrinsics.checkNotNullExpressionValue(listView, "list");
        listView.setLayoutManager(new GridLayoutManager(this.activity, 2));
        listView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapterNew, View view, int i) {
                Intrinsics.checkNotNullParameter(adapterNew, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                // Has to be set before showInterstitial, because onAdFinished reads it to know
                // what to open.
                currentItem = getAdapter().getItem(i);
                showInterstitial();
            }
        });
        this.loadItems();
    }

    @Override
    protected void onAdFinished() {
        // Posting to the top bar puts the launch off until the ad callback has returned. Clearing
        // currentItem afterwards keeps a later ad ending from reopening the same item.
        super.onAdFinished();
        ((QMUITopBarLayout)this.getCachedView(id.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                if(currentItem != null) {
                    DetailActivity.start(context, currentItem);
                }

                currentItem = null;
            }
        });
    }

    public static final class Navigator {
        private Navigator() {
        }

        /**
         * Both arguments are checked for null. The title travels as the "title" extra that
         * initView reads.
         */
        public final void start(Context context, String title) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(title, "mtitle");
            AnkoInternals.internalStartActivity(context, MoreActivity.class, new Pair[]{TuplesKt.to("title", title)});
        }
    }
}
