/*
 * Follows a bid that is held back for a subscription. The listing screen starts
 * SubscriptionPaymentRequiredActivity for a result, and the test opens that prompt itself with the
 * recorded intent. The test then passes the prompt's result code back to the listing screen
 * through Robolectric's ShadowActivity. In between, the bidder's status is set to Store.PAID on
 * the server. Finally the test confirms the bid dialog and waits for the store to record the bid.
 */
package app.veltevan.modules.listings.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.listings.add.ui.EditListingTest;
import app.veltevan.modules.subscription.ui.SubscriptionPaymentRequiredActivity;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * A bid held back for the subscription goes on once the prompt, started by the activity, hands
 * its result back to the listing's screen with the subscription paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingDetailSubscriptionTest {

    @BeforeClass
    public static void startBackend() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void theHeldBidGoesOnWhenThePromptReturnsPaid() {
        Store.User seller = Social.user("Kuda", false);
        long id = Social.listing(seller, "Brass lamp", 1).Id;
        Store.User bidder = Sellers.signIn("Tino", false);
        ListingActivity activity = EditListingTest.open(id);
        // The listing screen fetches its details a second after opening, so the clock is advanced
        // before waiting for the bid view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(() -> activity.findViewById(R.id.placeBidView).isShown());

        ((EditText) activity.findViewById(R.id.bidAmountEt)).setText("12");
        activity.findViewById(R.id.placeBidBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bid is held back while the prompt is started for a result. The recorded intent is
        // both checked and reused to open the prompt.
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SubscriptionPaymentRequiredActivity.class.getName(), prompt.intent.getComponent().getClassName());

        // Marked paid on the server before the prompt opens, so the prompt finishes by itself.
        bidder.SubscriptionStatus = Store.PAID;
        SubscriptionPaymentRequiredActivity paying = Social.open(SubscriptionPaymentRequiredActivity.class, prompt.intent);
        TestServer.waitFor(paying::isFinishing);
        // Robolectric does not hand a finished activity's result back on its own. receiveResult
        // passes the prompt's result code with no data.
        shadowOf(activity).receiveResult(prompt.intent, shadowOf(paying).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // The held bid resumes with its confirmation dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The store is fetched here because this class keeps no field for it.
        Store.Listing listing = TestServer.start().store().listings.get(id);
        TestServer.waitFor(() -> listing.CurrentBid == 12);
        assertEquals(bidder, listing.CurrentBidder);
    }
}
