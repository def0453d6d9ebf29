/*
 * Drives BoostActivity under Robolectric against a test server started once for the class. Each
 * test signs a seller in, creates a listing through Social, opens the boost screen with open() and
 * its fixed fee extra, and taps submit. The first test follows the request into a payment poll
 * that ends unpaid. The second checks the empty-number check and a refusal from the server. The
 * third checks that closing the screen while the payment is pending leaves its message unchanged.
 */
package app.veltevan.modules.listings.add.ui;

import static app.veltevan.modules.listings.add.ui.AddListingTest.text;
import static app.veltevan.modules.listings.add.ui.AddListingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.veltevan.R;
import app.veltevan.support.Screen;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * Boosting a listing: the fee its caller passed, the EcoCash request, and the stand-in's answer
 * that the payment was not received.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {

    /**
     * Set once before any test runs. Tests read listings from it by id to see what the server
     * holds after the screen acts.
     */
    private static Store store;

    @BeforeClass
    public static void startBackend() {
        store = TestServer.start().store();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void asksForTheFeeItWasGivenAndStaysUnpaid() {
        Store.User seller = Sellers.signIn("Tafadzwa", true);
        // The listing is looked up in the store rather than taken from Social.listing's return, so
        // the later check on listing.Type reads the server's own object.
        Store.Listing listing = store.listings.get(Social.listing(seller, "Camping tent", 1).Id);
        BoostActivity activity = open(listing.Id);
        // The shown fee is the BoostFee extra of 2.0 that open() passes, printed with a ZWL prefix
        // and two decimals.
        assertEquals("ZWL2.00", text(activity, R.id.boostFeeTv));
        // The number field starts filled with the signed-in seller's telephone.
        assertEquals(seller.Telephone, text(activity, R.id.ecoCashNumberTv));

        activity.findViewById(R.id.submit).performClick();
        View screen = activity.getWindow().getDecorView();
        // The payment is polled a second after the request.
        TestServer.waitFor(() -> Screen.visibleTexts(screen).contains("Waiting for payment"));
        // Advancing the main looper's clock by one second lets the delayed poll run. Without it,
        // the unpaid message would never appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(() -> Screen.visibleTexts(screen).contains("Payment not received. Please try again."));
        // The listing's type id is still 1 after the unpaid answer.
        assertEquals(1, listing.Type.Id);
        assertTrue(Screen.visibleTexts(screen).contains("Close"));
        // The feedback dialog's first button, the one the check above shows as Close, finishes the
        // activity.
        activity.findViewById(R.id.gloo_feedback_btn1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void needsANumberAndShowsTheRefusalOfAListingBoostedAlready() {
        Store.User seller = Sellers.signIn("Tinashe", true);
        Store.Listing listing = store.listings.get(Social.listing(seller, "Cooler box", 1).Id);
        // The store's listing type is changed before the screen opens, and the second submit below
        // expects the server's refusal text for it.
        listing.Type = Store.listingType(4);
        BoostActivity activity = open(listing.Id);
        View screen = activity.getWindow().getDecorView();
        // Clearing the prefilled number makes submit stop locally. The check message shows, and
        // the sending text never appears.
        type(activity, R.id.ecoCashNumberTv, "");
        activity.findViewById(R.id.submit).performClick();
        AddListingTest.idle();
        assertTrue(Screen.visibleTexts(screen).contains("Please enter your EcoCash number"));
        assertFalse(Screen.visibleTexts(screen).contains("Sending your request..."));

        // With the number restored, the request reaches the server this time.
        type(activity, R.id.ecoCashNumberTv, seller.Telephone);
        activity.findViewById(R.id.submit).performClick();
        TestServer.waitFor(() -> Screen.visibleTexts(screen).contains("This listing is already boosted"));
    }

    /** Closed while the payment is pending, the screen polls no more. */
    @Test
    public void pollsNoMoreOnceClosed() throws InterruptedException {
        Store.User seller = Sellers.signIn("Chenai", true);
        BoostActivity activity = open(Social.listing(seller, "Beach umbrella", 1).Id);
        activity.findViewById(R.id.submit).performClick();
        TestServer.waitFor(() -> Screen.texts(activity).contains("Waiting for payment"));
        // All screens are closed while the payment is still pending. The one-second advance then
        // reaches the time the poll would have run.
        Social.closeAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits about a second of real time in 20 ms steps and drains the main looper at each
        // step. Any answer from the server thread would therefore be delivered if a poll had been
        // sent.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The waiting message is unchanged, so nothing updated the closed screen.
        assertEquals("Please check your phone to complete the payment...", text(activity, R.id.gloo_feedback_message));
    }

    /** As the add wizard starts it, with the fee listings/add answered. */
    private static BoostActivity open(long listingId) {
        // Extras use the literal keys ListingId and BoostFee, and the fee is passed as a double.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoostActivity.class)
                .putExtra("ListingId", listingId).putExtra("BoostFee", 2.0);
        return Social.open(BoostActivity.class, intent);
    }
}
