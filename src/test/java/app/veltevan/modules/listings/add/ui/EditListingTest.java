/*
 * Tests editing an existing listing through ListingActivity under Robolectric. buyNow puts a
 * listing straight into the test server's store, and it is then opened either from its detail
 * screen's owner menu or directly with the edit extra. The wizard pages are stepped with nextBtn
 * and sent with submitBtn. Checks read the store's Listing object, and TestServer.waitFor polls it
 * until the saved edit lands. open() is public and is also used by ListingDetailSubscriptionTest
 * to show a listing as the server returns it.
 */
package app.veltevan.modules.listings.add.ui;

import static app.veltevan.modules.listings.add.ui.AddListingTest.idle;
import static app.veltevan.modules.listings.add.ui.AddListingTest.pickPhoto;
import static app.veltevan.modules.listings.add.ui.AddListingTest.recycler;
import static app.veltevan.modules.listings.add.ui.AddListingTest.text;
import static app.veltevan.modules.listings.add.ui.AddListingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * Editing a buy-now listing from the owner's menu: the wizard opens filled in, a photo is swapped
 * for another, the price changes, and the listing shows the change.
 */
@RunWith(RobolectricTestRunner.class)
public class EditListingTest {

    private static Store store;

    @BeforeClass
    public static void startBackend() {
        store = TestServer.start().store();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void editsABuyNowListingFromTheOwnersMenu() {
        Store.User seller = Sellers.signIn("Ruvimbo", true);
        Store.Listing l = buyNow(seller, "Pine wardrobe");
        // Kept so the test can later prove that the remaining photo is a new one and not this one.
        long oldPhoto = l.Photos.get(0).Id;

        ListingActivity activity = open(l.Id);
        activity.findViewById(R.id.listing_detail_menu_view).performClick();
        // Choosing Edit from the owner's menu replaces the detail screen with the wizard, filled
        // in from the listing.
        Sellers.choose("Edit");
        idle();
        assertEquals("Pine wardrobe", text(activity, R.id.titleET));
        assertEquals("Mabelreign", text(activity, R.id.locationView));
        // Category 4, set by buyNow, shows under this title.
        assertEquals("Home and Garden", text(activity, R.id.categoryView));
        activity.findViewById(R.id.nextBtn).performClick();
        idle();

        // The listing's photo is removed (after a confirmation), then another one is added: the
        // removed one stays gone.
        RecyclerView media = recycler(activity, R.id.mediaRecycler);
        assertEquals(2, media.getAdapter().getItemCount());
        media.getChildAt(0).findViewById(R.id.removeView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, media.getAdapter().getItemCount());
        pickPhoto(activity, media);
        // The picked photo arrives asynchronously, so the count is polled first and only then
        // checked exactly.
        TestServer.waitFor(() -> media.getAdapter().getItemCount() > 1);
        assertEquals(2, media.getAdapter().getItemCount());
        activity.findViewById(R.id.nextBtn).performClick();
        idle();

        // A buy-now listing reopens as buy now, on its 90 days.
        assertTrue(((RadioButton) activity.findViewById(R.id.buy_radio)).isChecked());
        assertEquals("90 days", ((Spinner) activity.findViewById(R.id.durationSpinner)).getSelectedItem().toString());
        // Only the price changes on this page; submit then sends the edited listing.
        type(activity, R.id.reservePriceEt, "150");
        activity.findViewById(R.id.submitBtn).performClick();
        // Waits on the store object that the server updates when the edit is saved. The other
        // fields are checked only after this.
        TestServer.waitFor(() -> l.ReservePrice == 150);
        // Selling type 2 and 90 days are kept. The photo list holds just the newly added photo,
        // whose id differs from the removed one.
        assertEquals(2, l.SellingType.Id);
        assertEquals(90, l.Duration);
        assertEquals(1, l.Photos.size());
        assertNotEquals(oldPhoto, l.Photos.get(0).Id);

        // The listing screen fetches its details a second after it opens.
        ListingActivity reopened = open(l.Id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // priceTv is shown only once the fetched details are bound.
        TestServer.waitFor(() -> reopened.findViewById(R.id.priceTv).isShown());
        // The price of 150 is printed with the listing's US$ currency and two decimals.
        assertEquals("US$150.00", text(reopened, R.id.priceTv));
    }

    /** Started to edit, with the listing: the wizard opens on that listing. */
    @Test
    public void anEditStartedWithItsListingOpensTheWizardOnIt() {
        Store.Listing l = buyNow(Sellers.signIn("Nyasha", true), "Oak table");
        ListingActivity activity = edit(l.Id);
        assertEquals("Oak table", text(activity, R.id.titleET));
    }

    /** A buy-now listing turned into an auction takes one of the auction's day durations. */
    @Test
    public void aBuyNowListingTurnedIntoAnAuctionTakesADayDuration() {
        Store.Listing l = buyNow(Sellers.signIn("Tendai", true), "Teak bench");
        ListingActivity activity = edit(l.Id);
        activity.findViewById(R.id.nextBtn).performClick();
        idle();
        activity.findViewById(R.id.nextBtn).performClick();
        idle();
        // Switching to auction changes the duration choices. Position 6 is then picked, and the
        // store is expected to save a duration of 3.
        activity.findViewById(R.id.auction_radio).performClick();
        ((Spinner) activity.findViewById(R.id.durationSpinner)).setSelection(6);
        type(activity, R.id.startingPriceEt, "5");
        activity.findViewById(R.id.submitBtn).performClick();
        TestServer.waitFor(() -> l.Duration == 3);
    }

    /**
     * Builds the listing in the store without going through the app: fixed location, category 4,
     * selling type 2, reserve price 80 in US$, and 90 days. The tests watch the Listing the store
     * returns.
     */
    private static Store.Listing buyNow(Store.User seller, String title) {
        Store.Listing l = new Store.Listing();
        // Title and description get the same text.
        l.Title = l.Description = title;
        l.Location = "Mabelreign";
        l.Category = store.categories.get(4L);
        l.SellingType = Store.sellingType(2);
        l.ReservePrice = 80;
        l.Currency = "US$";
        l.Duration = 90;
        return store.addListing(seller, l);
    }

    private static ListingActivity edit(long listingId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With EDIT_EXTRA present, the activity opens the wizard on the wrapped listing, as
        // anEditStartedWithItsListingOpensTheWizardOnIt checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class)
                .putExtra(ListingActivity.EDIT_EXTRA, "-")
                .putExtra(ListingActivity.SINGLE_LISTING_EXTRA, Parcels.wrap(Social.fetch(listingId)));
        ListingActivity activity = Social.open(ListingActivity.class, intent);
        // Drains pending main-thread work, so the first screen is laid out before callers read its
        // views.
        idle();
        return activity;
    }

    /** The listing's screen, opened with the listing as the server gives it. */
    public static ListingActivity open(long listingId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class)
                .putExtra(ListingActivity.SINGLE_LISTING_EXTRA, Parcels.wrap(Social.fetch(listingId)));
        ListingActivity activity = Social.open(ListingActivity.class, intent);
        idle();
        return activity;
    }
}
