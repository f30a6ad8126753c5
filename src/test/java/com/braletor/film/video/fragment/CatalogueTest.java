/*
 * Walks the film catalogue screens from MainActivity and checks that each tap opens the right next
 * screen with extras that match what DataRepository returns. The page helper finds a fragment by
 * type among those a fragment manager holds. adWithoutTapOpensNothing posts an AdCloseEvent
 * addressed to a screen and checks that a close with no pending tap starts nothing. Tests read the
 * intent a tap produced through Screens.opened, and the last test checks the repository queries on
 * their own.
 */
package com.braletor.film.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braletor.film.video.AppTest;
import com.braletor.film.video.MainActivity;
import com.braletor.film.video.Screens;
import com.braletor.film.video.activity.DetailActivity;
import com.braletor.film.video.activity.DetailSelfActivity;
import com.braletor.film.video.activity.MoreActivity;
import com.braletor.film.video.ad.AdActivity;
import com.braletor.film.video.ad.AdCloseEvent;
import com.braletor.film.video.adapter.ShareAdapter;
import com.braletor.film.video.data.DataRepository;
import com.braletor.film.video.entity.CardModel;
import com.braletor.film.video.entity.DataModel;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import xingua.cucumber.player.R;

/** The film catalogue: home banner, 精选, 热门, categories, 更多 and the detail pages. */
public class CatalogueTest extends AppTest {

    /**
     * Returns the first fragment of the given type. It throws an AssertionError listing the
     * fragments, so a missing page fails the test with a readable message instead of a null.
     */
    private static <T extends Fragment> T page(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " among " + fragments);
    }


    /** Nothing opens when an ad for this screen ends without a pending tap. */
    private static void adWithoutTapOpensNothing(Class<?> screen, Activity host) {
        // Called after the tap's intent has been read, so getNextStartedActivity is null unless
        // the close handler itself starts a screen.
        AdActivity.lastActivityName = screen.getName();
        EventBus.getDefault().post(new AdCloseEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
    }


    @Test
    public void bannerTapPreviewsTheTappedPicture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFrament home = page(main.getSupportFragmentManager().getFragments(), HomeFrament.class);
        // Moves the banner one page past its start position without animation, so the tap should
        // preview the CardModel.getRecommend() pictures at index 1.
        home.mBanner.setCurrentItem(home.mBanner.getStartPosition() + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, whose holder for
        // the current position is the page to click.
        RecyclerView pages = (RecyclerView) home.mBanner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(home.mBanner.getCurrentItem()).itemView.performClick();
        Intent preview = Screens.opened(main);
        assertEquals(1, preview.getIntExtra("index", -1));
        assertEquals(CardModel.getRecommend(), preview.getStringArrayListExtra("images"));
        adWithoutTapOpensNothing(HomeFrament.class, main);
    }

    @Test
    public void selectedAndHotFilmsOpenTheirPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFrament home = page(main.getSupportFragmentManager().getFragments(), HomeFrament.class);
        ShareFragment share = page(home.getChildFragmentManager().getFragments(), ShareFragment.class);
        Screens.waitUntil("the films", () -> share.list1.getAdapter().getItemCount() > 0);
        // The 精选 list shows 30 films, and row 3 opens DetailSelfActivity with the fourth film of
        // getListByArea("美国") in the data extra.
        assertEquals(30, share.list1.getAdapter().getItemCount());
        Screens.tapRow(share.list1, 3);
        Intent detail = Screens.opened(main);
        assertEquals(DetailSelfActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(DataRepository.getListByArea("美国").get(3).title, ((DataModel) detail.getSerializableExtra("data")).title);
        adWithoutTapOpensNothing(ShareFragment.class, main);

        // After tab 1 is selected, every 热门 film must be missing from the 精选 adapter
        // (getItemPosition gives -1), so the two lists share no film.
        home.tabSegment.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.pager.getCurrentItem());
        ShareFragment2 hot = page(home.getChildFragmentManager().getFragments(), ShareFragment2.class);
        Screens.waitUntil("the hot films", () -> hot.list1.getAdapter().getItemCount() > 0);
        ShareAdapter selected = (ShareAdapter) share.list1.getAdapter();
        ShareAdapter hotFilms = (ShareAdapter) hot.list1.getAdapter();
        for (int i = 0; i < hotFilms.getItemCount(); i++) {
            assertEquals(-1, selected.getItemPosition(hotFilms.getItem(i)));
        }
        Screens.tapRow(hot.list1, 2);
        detail = Screens.opened(main);
        assertEquals(DetailSelfActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(hotFilms.getItem(2).title, ((DataModel) detail.getSerializableExtra("data")).title);
    }

    @Test
    public void categoriesAndMoreListTheirFilms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUIViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        PlayerFrament player = page(main.getSupportFragmentManager().getFragments(), PlayerFrament.class);
        Screens.tapRow((RecyclerView) player.findCachedView(R.id.list2), 1);
        Intent category = Screens.opened(main);
        assertEquals("喜剧", category.getStringExtra("title"));

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, category).setup().get();
        // MoreActivity lists getItemsByTitle("喜剧", 50), and its rows open DetailActivity rather
        // than DetailSelfActivity.
        List<DataModel> comedies = DataRepository.getItemsByTitle("喜剧", 50);
        assertEquals(comedies.size(), more.getAdapter().getItemCount());
        Screens.tapRow(more.findViewById(R.id.list), 2);
        Intent detail = Screens.opened(more);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(comedies.get(2).title, ((DataModel) detail.getSerializableExtra("data")).title);
        adWithoutTapOpensNothing(MoreActivity.class, more);

        // iv_more opens the same screen titled 更多, which lists every film: getItems(0, 100)
        // returns all 50.
        player.findCachedView(R.id.iv_more).performClick();
        Intent all = Screens.opened(main);
        assertEquals("更多", all.getStringExtra("title"));
        MoreActivity allFilms = Robolectric.buildActivity(MoreActivity.class, all).setup().get();
        assertEquals(DataRepository.getItems(0, 100).size(), allFilms.getAdapter().getItemCount());
    }

    @Test
    public void detailPageShowsTheFilm() {
        DataModel film = DataRepository.getItems(7, 1).get(0);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DetailActivity.start(main, film);
        // The started screen is taken through Screens.follow so its texts and picture can be
        // checked.
        DetailActivity detail = Screens.follow(main);
        List<String> texts = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(texts.contains(film.title));
        assertTrue(texts.contains(film.content));
        Screens.waitUntil("the picture", () -> ((ImageView) detail.findViewById(R.id.img)).getDrawable() != null);
    }

    @Test
    public void repositoryQueriesKeepTheirLimits() {
        // A count above the total gives all 50 films, and offset 45 with count 10 gives the last
        // five, so queries stop at the end. Title queries match movieContentType by containment
        // and keep to the limit. Area queries match area exactly, with 4 films for 日本.
        List<DataModel> all = DataRepository.getItems(0, 1000);
        assertEquals(50, all.size());
        assertEquals(all.subList(45, 50), DataRepository.getItems(45, 10));
        List<DataModel> animations = DataRepository.getItemsByTitle("动画", 3);
        assertEquals(3, animations.size());
        animations.forEach(film -> assertTrue(film.movieContentType.contains("动画")));
        List<DataModel> japanese = DataRepository.getListByArea("日本");
        assertEquals(4, japanese.size());
        japanese.forEach(film -> assertEquals("日本", film.area));
        assertTrue(DataRepository.getListByArea("美国").size() >= 30);
    }
}
