/*
 * Opens PromoteActivity with a parcelled listing and drives its form against the test server: the
 * category spinner, a start date picked through two dialogs, and submission. The first test checks
 * the second category's caption and the message shown when no date is set. It then checks that
 * after submitting, the screen waits for payment and reports it not received, leaving the listing
 * unpromoted. The second test opens offline, so no categories load, and checks that a dated
 * submission asks for a category.
 */
package app.veltevan.modules.promotions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.veltevan.R;
import app.veltevan.repo.PromotedListingsCategoryRepo;
import app.veltevan.repo.database.AppDataBase;
import app.veltevan.repo.database.DaoPool;
import app.veltevan.support.Screen;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * Promoting a listing, on the screen started with it: the promotion categories (fetched once
 * when none are stored), a start date, then the payment, which the stand-in leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteActivityTest {

    /**
     * Store from TestServer.start(); the first test reads the listing's Promoted flag from it.
     */
    private static Store store;

    @BeforeClass
    public static void startBackend() {
        store = TestServer.start().store();
    }

    @Rule
    public final TestRule screens = Social.closing();

    /**
     * The categories repository outlives the app between tests; it is let see the store this
     * start emptied.
     */
    @Before
    public void emptyCategories() {
        // getAllCategories is called on the shared instance and the looper idled, so whatever it
        // posts has run before any screen opens.
        PromotedListingsCategoryRepo.getInstance(DaoPool.getInstance(AppDataBase.get()).promotedListingCategoryDAO).getAllCategories();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promotesForAStartDateAndACategoryAndWaitsUnpaid() {
        Store.User seller = Sellers.signIn("Rutendo", true);
        // The store's copy is kept for the Promoted check, while the intent carries the listing as
        // Social.fetch returns it.
        Store.Listing listing = store.listings.get(Social.listing(seller, "Sofa bed", 2).Id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromoteActivity.class)
                .putExtra("LISTING_EXTRA", Parcels.wrap(Social.fetch(listing.Id)));
        PromoteActivity activity = Social.open(PromoteActivity.class, intent);
        View screen = activity.getWindow().getDecorView();
        Spinner categories = activity.findViewById(R.id.categorySpinner);

        // Categories arrive from the server, so the spinner count is polled until it reaches 2.
        TestServer.waitFor(() -> categories.getCount() == 2);
        assertFalse(Screen.visibleTexts(screen).contains("Fetching categories"));
        categories.setSelection(1);
        // Idling delivers the spinner's selection, after which the caption must show that
        // category's fee and duration.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fee: $5.0 - Duration: 72hours", ((TextView) activity.findViewById(R.id.category_caption)).getText().toString());

        activity.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting with a category but no start date is refused with a message.
        assertTrue(Screen.visibleTexts(screen).contains("Please select a start date"));

        activity.findViewById(R.id.startDateView).performClick();
        // The date dialog and then the time dialog are each confirmed as shown, setting the start
        // date.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.time_done).performClick();
        activity.findViewById(R.id.submit).performClick();
        TestServer.waitFor(() -> Screen.visibleTexts(screen).contains("Waiting for Payment"));
        // Advancing the main looper one second runs work posted with a delay up to then; the
        // payment stays unpaid, so the screen reports it missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(() -> Screen.visibleTexts(screen).contains("Payment not received. Please try again."));
        assertFalse(listing.Promoted);
    }

    /** When the categories could not be fetched, a dated request asks for a category. */
    @Test
    public void withoutCategoriesADatedRequestAsksForOne() {
        Store.User seller = Sellers.signIn("Tatenda", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromoteActivity.class)
                .putExtra("LISTING_EXTRA", Parcels.wrap(Social.listing(seller, "Bar stool", 2)));
        // Offline before opening, so the category fetch fails; the wait ends once the fetching
        // message is gone.
        Social.offline();
        PromoteActivity activity = Social.open(PromoteActivity.class, intent);
        View screen = activity.getWindow().getDecorView();
        TestServer.waitFor(() -> !Screen.visibleTexts(screen).contains("Fetching categories"));

        activity.findViewById(R.id.startDateView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.time_done).performClick();
        activity.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.visibleTexts(screen).contains("Please select a category"));
    }
}
