/*
 * Covers the seller's Listings tab inside the main activity. The first test seeds one current and
 * one ended listing and checks that the tab shows only the current one. It then checks that the
 * heading opens the full list with the past listing on its second tab, and that "Add a listing"
 * starts the wizard. The second test begins at the subscription prompt and feeds the prompt's
 * result back, to check that the add flow runs again. Helpers open the main screen on the tab,
 * find the tab's own view among the fragments, and look for visible text on a whole window.
 */
package app.veltevan.modules.selling.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.veltevan.R;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.subscription.ui.SubscriptionPaymentRequiredActivity;
import app.veltevan.support.Screen;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * The Listings tab: the seller's current listings, all of them current and past, and "Add a
 * listing" through the subscription check, to the wizard or to the subscription prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class SellingFragmentTest {

    @BeforeClass
    public static void startBackend() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void showsMyListingsCurrentAndPastAndAddOpensTheWizard() {
        // Chipo signs in with the flag set and reaches the wizard directly below; Nyasha, signed
        // in without it, gets the subscription prompt instead.
        Store.User seller = Sellers.signIn("Chipo", true);
        Social.listing(seller, "Blue kettle", 1);
        Store.Listing ended = new Store.Listing();
        ended.Title = "Old lamp";
        ended.SellingType = Store.sellingType(2);
        // The listing runs from two days (172800000 ms) to one day (86400000 ms) before now, so it
        // has already ended; it goes straight into the server's store for this seller.
        ended.StartDate = Store.iso(System.currentTimeMillis() - 172800000L);
        ended.EndDate = Store.iso(System.currentTimeMillis() - 86400000L);
        TestServer.start().store().addListing(seller, ended);
        MainActivity main = listingsTab();

        TestServer.waitFor(() -> shows(main, "Blue kettle"));
        // The tab lists only current listings, so the ended one stays off it.
        assertFalse(shows(main, "Old lamp"));

        tab(main).findViewById(R.id.my_listings_heading).findViewById(R.id.heading_action).performClick();
        ListingActivity all = Social.open(ListingActivity.class, shadowOf(main).getNextStartedActivity());
        TestServer.waitFor(() -> shows(all, "Blue kettle"));
        TabLayout tabs = all.findViewById(R.id.tabLayout);
        // The second tab of the full list holds past listings, and there the current one no longer
        // shows.
        tabs.getTabAt(1).select();
        TestServer.waitFor(() -> shows(all, "Old lamp"));
        assertFalse(shows(all, "Blue kettle"));

        tab(main).findViewById(R.id.info_action).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(ListingActivity.class.getName(), add.getComponent().getClassName());
        // The add extra marks the started listing screen as the wizard rather than a listing view.
        assertTrue(add.hasExtra(ListingActivity.ADD_EXTRA));
    }

    /**
     * The prompt's result comes back to the activity and on to the tab, whose check runs again:
     * the wizard opens once the subscription is paid, and not before.
     */
    @Test
    public void theCheckRunsAgainWhenThePromptReturns() {
        Store.User seller = Sellers.signIn("Nyasha", false);
        MainActivity main = listingsTab();
        tab(main).findViewById(R.id.info_action).performClick();
        Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscriptionPaymentRequiredActivity.class.getName(), prompt.getComponent().getClassName());

        // Closed unpaid: the check holds, no wizard.
        shadowOf(main).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        // Idling lets the activity hand the result on to the tab before the started intents are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity removes what it returns, so this reads only starts made after the
        // prompt; nothing, or any other screen, passes, and only the wizard fails.
        assertFalse(again != null && ListingActivity.class.getName().equals(again.getComponent().getClassName()));

        // The test pays: the prompt reads the profile, finds the subscription paid and closes.
        seller.SubscriptionStatus = Store.PAID;
        // The prompt is opened with the very intent the tab sent, and it finishes by itself once
        // it reads a paid status.
        SubscriptionPaymentRequiredActivity paying = Social.open(SubscriptionPaymentRequiredActivity.class, prompt);
        TestServer.waitFor(paying::isFinishing);
        // The prompt's own result code goes back to the main activity against the same intent, as
        // the platform would deliver it.
        shadowOf(main).receiveResult(prompt, shadowOf(paying).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertNotNull("The check did not run again", add);
        assertEquals(ListingActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.hasExtra(ListingActivity.ADD_EXTRA));
    }

    /**
     * Opens the main screen and selects the third bottom item with the callback on, so the tab
     * switch listener runs; idling then commits the fragment change before any view is read.
     */
    private MainActivity listingsTab() {
        MainActivity main = Social.open(MainActivity.class, null);
        ((AHBottomNavigation) main.findViewById(R.id.navigation)).setCurrentItem(2, true);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The Listings tab's own view (the home tab has an info box too). */
    private static View tab(MainActivity main) {
        // Returns the view of the first SellingFragment attached; when none is attached, the
        // AssertionError fails the test.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SellingFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("No Listings tab");
    }

    /**
     * Only the texts Screen.visibleTexts finds under the decor view count, so a text that is on a
     * hidden view does not.
     */
    private static boolean shows(Activity activity, String text) {
        View screen = activity.getWindow().getDecorView();
        return Screen.visibleTexts(screen).contains(text);
    }
}
