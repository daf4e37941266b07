/*
 * Drives the app from launch through the main screen's category strip, pager and mod lists,
 * against the local catalogue server. Each test finds its screens through startApp, home and
 * fragment fields, then acts with real clicks, synthetic touches on the strip or a fake drag on
 * the pager. It then runs the looper with idle, settle or waitFor before asserting on items, drawn
 * tab titles and footer texts. The paging checks rest on the flat list holding 10 items after its
 * first page and 15 after its second.
 */
package com.galdatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.galdatix.activity.BaseActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.ListHolderBuilder;
import app.model.GameArchive;
import app.model.ListItem;
import app.net.request.ApiConfig;
import app.tabwidget.TabWidget;
import app.ui.base.RecyclerFragment;
import ui.home.HomeFragment;
import ui.home.HomeItemListFragment;
import ui.home.HomePagerFragment;
import ui.home.MainFragment;

/**
 * Browsing the catalogue from the main screen, and the paging rules of its lists.
 */
public class BrowseTest extends AppTestBase {

    /**
     * Footer texts are compared as shown on screen, so a change to the app's English strings
     * breaks the matching checks.
     */
    private static final String NO_MORE = "No more mods";
    private static final String FAILED = "Failed to load. Tap to retry";

    @Test
    public void pickCategoryThenScrollAllToSecondPage() throws Exception {
        BaseActivity main = startApp();
        HomeFragment home = home(main);
        TabWidget strip = home.binding.contentWidget;
        // An "All" tab followed by the three category tabs.
        assertEquals(Arrays.asList("All", "Vehicles", "Weapons", "Maps"), drawnTexts(strip));
        // The banner container's first child is the ad view.
        assertTrue(home.binding.bannerBinder.root.getChildAt(0) instanceof MaxAdView);

        // This works because drawnTexts above drew the strip once, and that draw computes the tab
        // bounds that tap reads.
        tap(strip, 1);
        // The tap starts a scroll; settle finishes it so the pager's current item is read at its
        // end value.
        settle(home);
        assertEquals(1, home.pager.getCurrentItem());
        assertEquals(1, strip.selectedIndex);
        // Pager position 1 holds the Vehicles category, a page with its own Popular and Latest
        // sub-tabs.
        final HomePagerFragment vehicles = home.presenter.getItem(1);
        // The first sub-page loads in the background; the test waits until it has items.
        waitFor(() -> vehicles.firstPage != null && !vehicles.firstPage.items.isEmpty());
        assertEquals(Collections.singleton("Vehicles"), categories(vehicles.firstPage.items));
        // "Popular" is most downloaded first, "Latest" newest first (stubs/server/catalog.json)
        assertEquals(Arrays.asList("Hover Bike", "Cargo Plane", "Monster Truck", "Red Racer", "Tiny Submarine"),
                names(vehicles.firstPage.items));
        assertTrue(texts(vehicles.getView()).containsAll(Arrays.asList("Popular", "Latest",
                ((GameArchive) vehicles.firstPage.items.get(0)).archiveName)));
        // The second sub-tab, Latest, loads into secondPage, and the first sub-page is then
        // hidden.
        vehicles.binding.tabLayout.getChildAt(1).performClick();
        // Waits until Latest holds as many items as Popular, here five.
        waitFor(() -> vehicles.secondPage.items.size() == vehicles.firstPage.items.size());
        assertTrue(vehicles.firstPage.isHidden() && !vehicles.secondPage.isHidden());
        // The same five mods in another order, so each sub-tab has its own sort.
        assertEquals(Arrays.asList("Hover Bike", "Cargo Plane", "Tiny Submarine", "Monster Truck", "Red Racer"),
                names(vehicles.secondPage.items));

        // A swipe back to the first tab moves the indicator, then selects the flat list.
        home.pager.beginFakeDrag();
        // Dragging 0.7 of the pager width toward the previous page already moves the strip's
        // fraction before any page is selected.
        home.pager.fakeDragBy(home.pager.getWidth() * 0.7f);
        assertTrue(strip.fraction > 0);
        home.pager.endFakeDrag();
        // idle lets the release animation run, and settle then ends it.
        idle();
        settle(home);
        assertEquals(0, home.pager.getCurrentItem());
        assertEquals(0, strip.selectedIndex);

        final HomeItemListFragment all = home.presenter.getItem(0);
        // The flat list's first page holds 10 mods.
        assertEquals(10, all.items.size());
        // The holder at position 0 is bound to a mod: its name text matches the mod's name and its
        // icon has loaded as a bitmap.
        ListHolderBuilder card = (ListHolderBuilder) all.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(card.item.archiveName, card.binding.nameText.getText().toString());
        assertTrue(card.binding.archiveIcon.getDrawable() instanceof BitmapDrawable);
        // Scrolls to the last item so the list is away from the top when the go-to-top button is
        // pressed.
        scrollToEnd(all);

        ((MainFragment) fragment(main)).binding.gotoTopIcon.performClick();
        idle();
        // Go-to-top brings item 0 back into view.
        assertEquals(0, ((LinearLayoutManager) all.layoutManager).findFirstVisibleItemPosition());
    }

    @Test
    public void laterPagesAppendReloadReplacesAndEndFooterShowsOnce() throws Exception {
        final HomeItemListFragment all = home(startApp()).presenter.getItem(0);
        // A copy, because all.items is the live list that later loads change.
        List<ListItem> firstPage = new ArrayList<>(all.items);
        final List<String> told = new ArrayList<>();
        // Records inserted ranges, to show that the second page is appended rather than reset in.
        all.recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }
        });
        // Reaching the end loads page two: 5 more items, 15 in all.
        scrollToEnd(all);
        waitFor(() -> all.items.size() == 15);
        assertEquals(firstPage, all.items.subList(0, 10));
        // Items 10 to 14 arrive as one range, "inserted 10+5".
        assertTrue(told.contains("inserted 10+5"));

        // A reload from the start is expected to replace the 15 items with page one again.
        all.startLoading();
        // Waits for the replacement, when the size drops from 15 back to 10.
        waitFor(() -> all.items.size() != 15);
        assertEquals(firstPage, all.items);
        scrollToEnd(all);
        waitFor(() -> all.items.size() == 15);
        // After the reload and a second pass to the end, "No more mods" appears once, not once for
        // each time the end was reached.
        assertEquals(1, Collections.frequency(texts(all.recyclerView.footerLayout), NO_MORE));
    }

    @Test
    public void failedLoadsShowErrorThenRetry() throws Exception {
        HomeFragment home = home(startApp());
        final HomeItemListFragment all = home.presenter.getItem(0);
        final HomePagerFragment weapons = home.presenter.getItem(2);
        // An address the local server is not on, so every request made while it is set fails.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            scrollToEnd(all);
            waitFor(() -> texts(all.recyclerView.footerLayout).contains(FAILED));
            // The failed page load leaves the 10 loaded items in place.
            assertEquals(10, all.items.size());

            drawnTexts(home.binding.contentWidget); // a first draw computes the tab bounds that tap() needs
            tap(home.binding.contentWidget, 2);
            // The Weapons page's first load fails, so its state view shows the retry text and no
            // items.
            waitFor(() -> weapons.firstPage != null && texts(weapons.firstPage.getView()).contains(FAILED));
            assertTrue(weapons.firstPage.items.isEmpty());
        } finally {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.getBaseUrl());
        }
        // Tapping the state text retries with the restored address.
        weapons.firstPage.stateBinding.text.performClick();
        waitFor(() -> !weapons.firstPage.items.isEmpty());
        assertEquals(Collections.singleton("Weapons"), categories(weapons.firstPage.items));
        assertFalse(texts(weapons.firstPage.getView()).contains(FAILED));

        // The footer's loading view retries the failed page: 10 + 5 = 15 items.
        all.loadMoreFooter.loadingView.performClick();
        waitFor(() -> all.items.size() == 15);
        assertFalse(texts(all.recyclerView.footerLayout).contains(FAILED));
    }

    private static HomeFragment home(BaseActivity main) {
        return ((MainFragment) fragment(main)).homeFragment;
    }

    /** The titles the tab strip draws (it draws them itself; they are not child text views). */
    private static List<String> drawnTexts(TabWidget strip) {
        final List<String> out = new ArrayList<>();
        // A Canvas subclass that catches drawText collects the titles in drawing order; the bitmap
        // only gives the canvas the strip's size.
        strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    /** A finger tap in the middle of the tab's bounds. */
    private static void tap(TabWidget strip, int tab) throws InterruptedException {
        // Needs the tab bounds that a first draw of the strip computes.
        float x = strip.tabs.get(tab).bounds.centerX();
        float y = strip.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, so the strip sees a tap, not a drag.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Ends the pager's scroll animation, as the next drawn frame would. */
    private static void settle(HomeFragment home) {
        home.pager.computeScroll();
    }

    private static void scrollToEnd(RecyclerFragment<?, ?, ?, ?> list) throws InterruptedException {
        // Reaching the last adapter position is how the paging checks ask for the next page.
        list.recyclerView.scrollToPosition(list.recyclerView.getAdapter().getItemCount() - 1);
        idle();
    }

    private static List<String> names(List<ListItem> items) {
        List<String> out = new ArrayList<>();
        for (ListItem item : items) {
            // The cast holds because these lists contain only GameArchive items in these tests.
            out.add(((GameArchive) item).archiveName);
        }
        return out;
    }

    private static Set<String> categories(List<ListItem> items) {
        Set<String> out = new HashSet<>();
        for (ListItem item : items) {
            // A set, so a page from a single category gives a one-element set.
            out.add(((GameArchive) item).categoryName);
        }
        return out;
    }
}
