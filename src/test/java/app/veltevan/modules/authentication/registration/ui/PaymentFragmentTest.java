/*
 * Checks that an unpaid, signed-in user is sent to the fee step of RegisterActivity both from a
 * MainActivity tab and from the watch action on ListingActivity. It also checks that a failed
 * payment keeps the user on that step. The store is taken once from the started TestServer, and
 * the test looks up the listing in it and reads the user's flags. paymentStep takes the next
 * intent started by an activity and asserts it is RegisterActivity with the PAYMENT extra.
 */
package app.veltevan.modules.authentication.registration.ui;

import static app.veltevan.support.Social.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.support.Accounts;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * The registration fee step: EcoCash answers unpaid, and the checks that need a paid
 * registration keep sending the user back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFragmentTest {

    /**
     * Kept for the whole class; the test reads its listings and users directly.
     */
    private static Store store;

    @BeforeClass
    public static void startBackend() {
        store = TestServer.start().store();
    }

    @Rule
    public final TestRule newProcess = Accounts.newProcess();

    @Test
    public void anUnpaidFeeKeepsTheUserOnTheStepAndTheChecksSendThemBack() {
        Store.User user = Social.user("Nyasha", false);
        user.RegistrationPaid = false;
        Accounts.signIn(user);

        // A tab past the first two needs a paid registration.
        MainActivity main = open(MainActivity.class, null);
        ((AHBottomNavigation) main.findViewById(R.id.navigation)).setCurrentItem(2, true);
        // Idling lets the tab selection run its check and start the payment step.
        shadowOf(Looper.getMainLooper()).idle();
        RegisterActivity activity = open(RegisterActivity.class, paymentStep(main));
        TextView amount = activity.findViewById(R.id.amountTv);
        // The fee text arrives by request, so the test waits for it before checking the phone
        // number shown.
        TestServer.waitFor(() -> amount.getText().toString().contains("$1.0 fee"));
        assertEquals(user.Telephone, ((TextView) activity.findViewById(R.id.numberTv)).getText().toString());

        // The payment comes back unpaid, so the step shows the failure text and keeps its pay
        // button.
        activity.findViewById(R.id.payBTN).performClick();
        TestServer.waitFor(() -> Screen.texts(activity)
                .contains("Payment not received. Please try again."));
        assertNotNull(activity.findViewById(R.id.payBTN));
        assertFalse(activity.isFinishing());

        // Back leaves the step signed in and unpaid.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving made neither the store's user nor the session's cached user paid.
        assertFalse(user.RegistrationPaid);
        assertFalse(MySession.getMyUser().RegistrationPaid);

        // Watching a listing needs a paid registration too.
        Store.Listing listing = store.listings.values().stream()
                .filter(l -> l.Title.equals("Samsung Galaxy phone")).findFirst().get();
        // Opened by id alone, so ListingActivity loads the listing itself before the watch action
        // appears.
        Intent detail = new Intent(activity, ListingActivity.class)
                .putExtra(ListingActivity.SINGLE_LISTING_ID_EXTRA, listing.Id);
        ListingActivity listingActivity = open(ListingActivity.class, detail);
        // The watch action is clicked only once its view exists and is visible, that is after the
        // listing has loaded.
        TestServer.waitFor(() -> listingActivity.findViewById(R.id.watch_action_tv) != null
                && listingActivity.findViewById(R.id.watch_action_tv).getVisibility() == View.VISIBLE);
        listingActivity.findViewById(R.id.watch_action_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The asserts inside paymentStep are the check here: watching also starts the payment
        // step.
        paymentStep(listingActivity);
    }

    private static Intent paymentStep(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra(RegisterActivity.PAYMENT));
        return next;
    }
}
