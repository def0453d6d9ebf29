/*
 * Tests the list modes of ListingActivity under Robolectric. Before any test, seed adds thirty
 * type-1 listings, Pagetest item 1 to 30, in category 7, and two listings in category 6, one of
 * each selling type. Tests open the activity with LISTINGS_LIST_MODE_EXTRA set to CATEGORY or
 * SEARCH and poll the RecyclerView's rows with until. pull drives the SwipeRefreshLayout with a
 * drawn finger.
 */
package app.veltevan.modules.listings.ui;

import static app.veltevan.support.Browsing.started;
import static app.veltevan.support.Browsing.titles;
import static app.veltevan.support.Browsing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.model.Category;
import app.veltevan.repo.model.Listing;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * Listing lists in ListingActivity: a category with its All / Auctions / Classifieds tabs, and a
 * long list that pages as it scrolls and reloads on a pull.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingsFragmentTest {

    private static Store store;
    private static Store.User seller;

    @BeforeClass
    public static void seed() {
        store = TestServer.start().store();
        seller = store.findUser("0771000001");
        // Thirty matches are more than one page of 25, so the search test can page.
        for (int i = 1; i <= 30; i++) {
            add("Pagetest item " + i, 1, 7);
        }
        add("Garden cottage", 1, 6);
        add("City flat", 2, 6);
    }

    /**
     * Each listing gets a starting and reserve price of 10 and a duration of 1. It is added while
     * holding the store's monitor.
     */
    private static void add(String title, long sellingType, long categoryId) {
        Store.Listing l = new Store.Listing();
        l.Title = title;
        l.StartingPrice = l.ReservePrice = 10;
        l.Duration = 1;
        l.SellingType = Store.sellingType(sellingType);
        l.Category = store.categories.get(categoryId);
        synchronized (store) {
            store.addListing(seller, l);
        }
    }

    @Rule
    public final TestRule screens = Social.closing();

    private ListingActivity open(Intent intent) {
        return Social.open(ListingActivity.class, intent);
    }

    private static Intent list(String mode) {
        return new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class)
                .putExtra("LISTINGS_LIST_MODE_EXTRA", mode);
    }

    private static RecyclerView rows(ListingActivity activity) {
        return activity.findViewById(R.id.listing_recyclerView);
    }

    @Test
    public void aCategoryListsItsAuctionsAndClassifiedsByTabAndOpensARow() {
        Category property = new Category();
        property.realmSet$Id(6);
        property.realmSet$Title("Property");
        ListingActivity activity = open(list("CATEGORY").putExtra("CATEGORY_ARG", Parcels.wrap(property)));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Under the first tab, both category-6 listings are listed, City flat first.
        until(() -> tabs.getTabCount() == 3 && titles(rows(activity)).size() == 2);
        assertEquals(Arrays.asList("City flat", "Garden cottage"), titles(rows(activity)));

        // Tab 1 keeps only Garden cottage, added with selling type 1. Tab 2 keeps only City flat,
        // selling type 2.
        tabs.getTabAt(1).select();
        until(() -> titles(rows(activity)).equals(Arrays.asList("Garden cottage")));
        tabs.getTabAt(2).select();
        until(() -> titles(rows(activity)).equals(Arrays.asList("City flat")));

        rows(activity).getChildAt(0).performClick();
        // A row click starts another ListingActivity with the row's listing in
        // SINGLE_LISTING_EXTRA. Row 0 under tab 2 is City flat.
        Listing opened = Parcels.unwrap(started(activity, ListingActivity.class).getParcelableExtra("SINGLE_LISTING_EXTRA"));
        assertEquals("City flat", opened.Title);
    }

    /**
     * Pages of 25: a pull reloads the first page, and scrolling down then fetches the second one.
     */
    @Test
    public void aPullReloadsTheListAndScrollingThenLoadsTheNextPage() throws ReflectiveOperationException {
        // The lower-case query matches the capitalised titles, and the first page holds 25 of the
        // 30 matches.
        ListingActivity activity = open(list("SEARCH").putExtra("QUERY_ARG", "pagetest"));
        until(() -> rows(activity).getAdapter().getItemCount() == 25);

        // A 31st match is added to the store, so only a reload can show it.
        add("Pagetest item 31", 1, 7);
        pull(activity.findViewById(R.id.refresher));
        until(() -> titles(rows(activity)).contains("Pagetest item 31"));

        // Scrolling to the last row of the first page, index 24, loads the second page. The 31
        // matches minus 25 leave 6, for 31 rows in all.
        rows(activity).scrollToPosition(24);
        until(() -> rows(activity).getAdapter().getItemCount() >= 31);
        // The spinner must have stopped too. Exactly 31 rows means the reloaded first page and the
        // second page did not overlap.
        until(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.refresher)).isRefreshing());
        assertEquals(31, rows(activity).getAdapter().getItemCount());
    }

    /** Two category screens open at once: a pull on the first reloads its own category. */
    @Test
    public void aPullReloadsTheCategoryTheScreenShows() throws ReflectiveOperationException {
        ListingActivity property = open(category(6, "Property"));
        until(() -> titles(rows(property)).size() == 2);
        // A second category screen opens on top, and a pull on the first must still load category
        // 6, not the newer screen's category 7.
        ListingActivity vehicles = open(category(7, "Vehicles"));
        until(() -> rows(vehicles).getAdapter().getItemCount() > 2);

        SwipeRefreshLayout refresher = property.findViewById(R.id.refresher);
        pull(refresher);
        until(() -> !refresher.isRefreshing());
        // Only the two category-6 titles appear, so the reload used the first screen's own
        // category.
        assertEquals(Arrays.asList("City flat", "Garden cottage"), titles(rows(property)));
    }

    private static Intent category(long id, String title) {
        Category category = new Category();
        category.realmSet$Id(id);
        category.realmSet$Title(title);
        return list("CATEGORY").putExtra("CATEGORY_ARG", Parcels.wrap(category));
    }

    /**
     * A finger drawn down the list from its top. The layout calls its refresh listener when the
     * spinner's animation ends on the view, a callback Robolectric's animation runner never makes,
     * so the test makes that call.
     */
    private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // Every event shares the down time t. Event times grow with y, so each move comes later
        // than the last.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag starts 10 px from the top at mid-width and moves down in 30 px steps to 1200
        // px. The isRefreshing check after the up shows that this distance is enough.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 1200; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, 1200, 0));
        assertTrue(layout.isRefreshing());
        // mListener is a private field of the library class. If it were renamed, getDeclaredField
        // would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
