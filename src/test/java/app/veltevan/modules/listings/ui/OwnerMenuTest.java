/*
 * Opens a seller's own listing through EditListingTest.open and drives the detail menu, checking
 * the backend store the test server writes to. The delete test first cancels the confirmation
 * dialog and sees the listing kept. It then confirms and sees the listing removed, the screen
 * finishing and a toast. The boost test checks the intent sent to BoostActivity. It then marks a
 * second listing as boosted directly in the store and checks that choosing Boost starts nothing
 * and shows a toast instead.
 */
package app.veltevan.modules.listings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.listings.add.ui.BoostActivity;
import app.veltevan.modules.listings.add.ui.EditListingTest;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * The owner's menu on a listing's screen: delete after the confirmation, and boost, refused for
 * a listing already boosted.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerMenuTest {

    /**
     * Store returned by TestServer.start(); tests read and edit its listings directly, without
     * going through the app.
     */
    private static Store store;

    @BeforeClass
    public static void startBackend() {
        store = TestServer.start().store();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void deletesTheListingOnlyOnceConfirmed() {
        Store.User seller = Sellers.signIn("Chiedza", true);
        long id = Social.listing(seller, "Garden bench", 1).Id;
        ListingActivity activity = EditListingTest.open(id);

        activity.findViewById(R.id.listing_detail_menu_view).performClick();
        Sellers.choose("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so whatever the cancel button posted has run before the store is
        // checked; the listing must still exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.listings.containsKey(id));

        activity.findViewById(R.id.listing_detail_menu_view).performClick();
        Sellers.choose("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion goes through the server asynchronously; the activity finishing marks that it
        // completed.
        TestServer.waitFor(activity::isFinishing);
        assertFalse(store.listings.containsKey(id));
        assertEquals("Listing deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boostOpensTheBoostScreenUnlessTheListingIsBoostedAlready() {
        Store.User seller = Sellers.signIn("Munashe", true);
        long id = Social.listing(seller, "Study desk", 1).Id;
        ListingActivity activity = EditListingTest.open(id);
        activity.findViewById(R.id.listing_detail_menu_view).performClick();
        Sellers.choose("Boost");
        Intent boost = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());
        // The id travels as a long extra; the default 0 would be returned if it were absent, which
        // would not match.
        assertEquals(id, boost.getLongExtra("ListingId", 0));
        assertTrue(boost.hasExtra("BoostFee"));

        Store.Listing boosted = store.listings.get(Social.listing(seller, "Filing cabinet", 1).Id);
        // Both the type and a BoostItem are set on the store's copy before the screen is opened,
        // so the screen loads the listing already marked boosted.
        boosted.Type = Store.listingType(4);
        boosted.BoostItem = Map.of("Photo", "");
        ListingActivity second = EditListingTest.open(boosted.Id);
        second.findViewById(R.id.listing_detail_menu_view).performClick();
        Sellers.choose("Boost");
        // Null means the refused boost started no activity.
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals("This listing has already been boosted!", ShadowToast.getTextOfLatestToast());
    }
}
