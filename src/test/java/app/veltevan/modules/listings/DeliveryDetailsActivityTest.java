/*
 * Tests buy now on a listing against a Store shared by the whole class. buyNow creates a fresh
 * listing, changes its currency on the server's own record, fetches it as a repo Listing, opens
 * ListingActivity on it and taps Buy now. It keeps the Store.Listing in bought so a test can read
 * what the server recorded. payment then chooses collect or deliver, opens DeliveryDetailsActivity
 * from the intent that choice started, and waits for the town spinner to get its adapter. The
 * tests fill in the form, submit it and read the amount due, the payment messages and, for an
 * unverified seller, the contact details shown instead.
 */
package app.veltevan.modules.listings;

import static app.veltevan.support.Browsing.started;
import static app.veltevan.support.Browsing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.veltevan.R;
import app.veltevan.repo.model.Listing;
import app.veltevan.support.Screen;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * Buy now: a verified seller's item collected or delivered (the charges and rates, the address,
 * the amount due, then the payment the stand-in leaves unpaid); an unverified seller is contacted.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryDetailsActivityTest {

    private static Store store;
    private Store.Listing bought;

    @BeforeClass
    public static void backend() {
        store = TestServer.start().store();
    }

    @Rule
    public final TestRule screens = Social.closing();

    /** The detail screen of a new buy-now listing priced US$10, after Buy now is tapped. */
    private ListingActivity buyNow(Store.User seller, String title) {
        // store.listings is keyed by Id, so bought is the server's own record, and requests made
        // later in the test change it.
        bought = store.listings.get(Social.listing(seller, title, 2).Id);
        // The record is changed while holding the Store's monitor, so code that also synchronizes
        // on the store sees a consistent currency.
        synchronized (store) {
            bought.Currency = "US$";
        }
        // The listing is fetched after the currency change, so the parcelled copy carries US$.
        Listing listing = Social.fetch(bought.Id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class)
                .putExtra("SINGLE_LISTING_EXTRA", Parcels.wrap(listing));
        ListingActivity activity = Social.open(ListingActivity.class, intent);
        // Buy now is tapped only after it is shown, because the button appears once the detail
        // screen has loaded.
        until(() -> activity.findViewById(R.id.btn_buy_now).isShown());
        activity.findViewById(R.id.btn_buy_now).performClick();
        return activity;
    }

    private static DeliveryDetailsActivity payment(ListingActivity activity, int button) {
        // The fulfilment choice must be visible. For an unverified seller it stays hidden, and
        // this assertion would fail.
        assertTrue(activity.findViewById(R.id.fulfil_options).isShown());
        activity.findViewById(button).performClick();
        Intent intent = started(activity, DeliveryDetailsActivity.class);
        DeliveryDetailsActivity screen = Social.open(DeliveryDetailsActivity.class, intent);
        Spinner towns = screen.findViewById(R.id.townTv);
        // An adapter on the town spinner means the towns have loaded, so a test can count them or
        // select one.
        until(() -> towns.getAdapter() != null);
        return screen;
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static boolean shows(DeliveryDetailsActivity screen, String text) {
        return Screen.texts(screen).contains(text);
    }

    @Test
    public void aDeliveryIsPricedWithItsTownAndThePaymentIsLeftUnpaid() {
        Sellers.signIn("Tapiwa", true);
        ListingActivity activity = buyNow(store.findUser("0771000001"), "Oak bookshelf");
        DeliveryDetailsActivity screen = payment(activity, R.id.btn_fulfil_deliver);
        View root = screen.getWindow().getDecorView();
        Spinner towns = screen.findViewById(R.id.townTv);
        assertEquals(3, towns.getAdapter().getCount());

        type(root, R.id.streetTv, "12 Main Road");
        type(root, R.id.suburbTv, "Avondale");
        screen.findViewById(R.id.submit_btn).performClick();
        // Submitting with street and suburb but no town fails validation before any request is
        // made.
        until(() -> shows(screen, "Town is required"));

        towns.setSelection(2);
        type(root, R.id.nameTv, "Tapiwa Test");
        type(root, R.id.telephoneTv, "0781234567");
        // Submit is clicked again on each poll until the preview appears, because the town
        // selection and field changes may need looper turns before validation accepts them.
        until(() -> {
            screen.findViewById(R.id.submit_btn).performClick();
            return screen.findViewById(R.id.payment_preview_view).isShown();
        });
        // US$10 at 25 ZWL a dollar, plus Bulawayo's ZWL10 delivery.
        assertEquals("ZWL260.00", ((TextView) screen.findViewById(R.id.amount_due_tv)).getText().toString());

        screen.findViewById(R.id.preview_pay_btn).performClick();
        // The server never marks the payment as paid, so the screen ends on this message.
        until(() -> shows(screen, "Payment not received. Please try again."));
        // The server's record now holds FulfilmentType 2 for the delivery choice.
        assertEquals(2, bought.FulfilmentType);
    }

    /** Closed while the payment is pending, the screen polls no more. */
    @Test
    public void pollsNoMoreOnceClosed() throws InterruptedException {
        Sellers.signIn("Rumbi", true);
        DeliveryDetailsActivity screen = payment(buyNow(store.findUser("0771000001"), "Wicker chair"), R.id.btn_fulfil_collect);
        type(screen.getWindow().getDecorView(), R.id.nameTv, "Rumbi Test");
        type(screen.getWindow().getDecorView(), R.id.telephoneTv, "0781234567");
        screen.findViewById(R.id.submit_btn).performClick();
        screen.findViewById(R.id.preview_pay_btn).performClick();
        // The test waits for the pending state so that a poll is running when the screens close.
        TestServer.waitFor(() -> shows(screen, "Waiting for payment"));
        Social.closeAll();
        // After the close, one second of main-looper time plus 50 rounds of a 20 ms sleep and an
        // idle, about another second of real time, give any leftover poll a chance to post an
        // update. The message must still be the one shown when payment was requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView message = screen.findViewById(R.id.gloo_feedback_message);
        assertEquals("Please check your phone to complete the payment...", message.getText().toString());
    }

    @Test
    public void aCollectionPaysThePriceAloneAndAnUnverifiedSellerIsOnlyContacted() {
        Sellers.signIn("Kuda", true);
        DeliveryDetailsActivity screen = payment(buyNow(store.findUser("0771000001"), "Pine wardrobe"), R.id.btn_fulfil_collect);
        // Collection hides the address section, so only a name and telephone are needed.
        assertEquals(View.GONE, screen.findViewById(R.id.delivery_details).getVisibility());
        type(screen.getWindow().getDecorView(), R.id.nameTv, "Kuda Test");
        type(screen.getWindow().getDecorView(), R.id.telephoneTv, "0781234567");
        screen.findViewById(R.id.submit_btn).performClick();
        // 10 × 25 gives ZWL250.00 with no delivery charge added.
        assertEquals("ZWL250.00", ((TextView) screen.findViewById(R.id.amount_due_tv)).getText().toString());
        Social.closeAll();

        Store.User unverified = Social.user("Simba", false);
        ListingActivity activity = buyNow(unverified, "Used fridge");
        assertTrue(activity.findViewById(R.id.contact_details).isShown());
        // The expected name has two spaces between its parts and is matched exactly as shown.
        assertEquals("Simba  Test", ((TextView) activity.findViewById(R.id.contactNameTv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fulfil_options).getVisibility());
    }
}
