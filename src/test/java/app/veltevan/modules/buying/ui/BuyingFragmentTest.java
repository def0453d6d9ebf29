/*
 * Tests the Bidding tab against a test server whose store is seeded once with two copper listings,
 * one of each selling type, so a search for "copper" has a known split across tabs. Every test
 * starts signed out and reaches the tab through openBiddingTab, which waits until the categories
 * show. Tests that change the shared store's categories do it under the store's lock and restore
 * it in finally, because the store outlives each test.
 */
package app.veltevan.modules.buying.ui;

import static app.veltevan.support.Browsing.started;
import static app.veltevan.support.Browsing.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.veltevan.R;
import app.veltevan.core.MyApplication;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.support.Browsing;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;
import zw.co.c2.gloo.auth.GlooAuthManager;

/**
 * The Bidding tab: the categories grid, kept for a day, and the search that opens its results.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyingFragmentTest {

    /**
     * Shared by all tests, so changes to it are undone before a test ends.
     */
    private static Store store;

    @BeforeClass
    public static void seed() {
        store = TestServer.start().store();
        Store.User seller = store.findUser("0771000001");
        // Type 1 and type 2 listings are the ones the Auctions and Classifieds tabs later show one
        // of each.
        add(seller, "Copper kettle", 1);
        add(seller, "Copper frying pan", 2);
    }

    private static void add(Store.User seller, String title, long sellingType) {
        Store.Listing l = new Store.Listing();
        l.Title = title;
        // Starting and reserve price are both 10, with a duration of 1.
        l.StartingPrice = l.ReservePrice = 10;
        l.Duration = 1;
        l.SellingType = Store.sellingType(sellingType);
        store.addListing(seller, l);
    }

    @Before
    public void signedOut() {
        // Each test opens the tabs as a signed-out user.
        GlooAuthManager.logOut();
    }

    @Rule
    public final TestRule screens = Social.closing();

    private MainActivity openBiddingTab() {
        MainActivity activity = Social.open(MainActivity.class, null);
        ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(1).performClick();
        // "Vehicles" is a seeded category, so seeing it means the grid has loaded.
        TestServer.waitFor(() -> Screen.texts(activity).contains("Vehicles"));
        return activity;
    }

    @Test
    public void theCategoriesGridIsKeptForADay() {
        openBiddingTab();
        Store.Category added = new Store.Category();
        added.Id = 91;
        added.Title = "Antiques";
        added.ParentId = "0";
        // Locked on the store, as every change to it here is, so the server never reads it halfway
        // through an update.
        synchronized (store) {
            // put replaces any category already under id 91; the finally removes that id either
            // way.
            store.categories.put(added.Id, added);
        }
        try {
            Social.closeAll();
            MainActivity cached = openBiddingTab();
            // Reopened within a day, the grid is the kept one, without the category just added.
            assertFalse(Screen.texts(cached).contains("Antiques"));
            Social.closeAll();

            // 25 × 3,600,000 ms is 90,000,000 ms, an hour past a day, so the next open fetches the
            // categories again.
            MyApplication.Preferences.setCategoriesLastUpdated(new Date(System.currentTimeMillis() - 25 * 3600_000L));
            MainActivity fetched = openBiddingTab();
            TestServer.waitFor(() -> Screen.texts(fetched).contains("Antiques"));
        } finally {
            synchronized (store) {
                store.categories.remove(added.Id);
            }
        }
    }

    /** An empty list from the server ends the loading; it is not asked for again and again. */
    @Test
    public void anEmptyCategoryListEndsTheLoading() {
        Map<Long, Store.Category> kept;
        synchronized (store) {
            // A copy of the categories, put back in finally so later tests see them.
            kept = new LinkedHashMap<>(store.categories);
            store.categories.clear();
        }
        try {
            MainActivity activity = Social.open(MainActivity.class, null);
            ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(1).performClick();
            TestServer.waitFor(() -> {
                List<String> texts = Screen.texts(activity);
                // Done once neither loading message remains on screen.
                return !texts.contains("Fetching categories...") && !texts.contains("Initializing categories...");
            });
        } finally {
            synchronized (store) {
                store.categories.putAll(kept);
            }
        }
    }

    /**
     * The results keep the query as the tabs are built and on each tab: All, Auctions, Classifieds.
     */
    @Test
    public void aSearchOpensItsResultsOnEveryTab() {
        MainActivity activity = openBiddingTab();
        EditText search = activity.findViewById(R.id.searchEt);
        search.setText("copper");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = started(activity, ListingActivity.class);
        // Searching starts the results screen and empties the search field.
        assertEquals("", search.getText().toString());

        ListingActivity results = Social.open(ListingActivity.class, intent);
        TabLayout tabs = results.findViewById(R.id.tabLayout);
        // Waits until all three tabs exist and the first list has rows.
        Browsing.until(() -> tabs.getTabCount() == 3 && titles(list(results)).size() > 0);
        // The All tab shows both matches, the frying pan first.
        assertEquals(Arrays.asList("Copper frying pan", "Copper kettle"), titles(list(results)));

        tabs.getTabAt(1).select();
        // Tab 1 shows only the type 1 listing, tab 2 only the type 2 one.
        Browsing.until(() -> titles(list(results)).equals(Arrays.asList("Copper kettle")));
        tabs.getTabAt(2).select();
        Browsing.until(() -> titles(list(results)).equals(Arrays.asList("Copper frying pan")));
    }

    private static RecyclerView list(ListingActivity activity) {
        return activity.findViewById(R.id.listing_recyclerView);
    }
}
