/*
 * Sets up a member with one bid, one watched listing and one won listing through the app's own
 * calls. It then opens MainActivity on the fifth navigation item and checks each profile tab's
 * texts and the settings action. bid() uses a fresh ListingsViewModel and watch() calls the
 * watching endpoint directly. Each blocks until its answer arrives, so the server holds the data
 * before the screen loads it.
 */
package app.veltevan.modules.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.veltevan.R;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.settings.SettingsActivity;
import app.veltevan.repo.model.Listing;
import app.veltevan.sharedviewmodels.ListingsViewModel;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;
import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GenericResponse;
import zw.co.c2.gloo.networking.GlooAPI;

/**
 * The profile tab of a member who bids on one listing, watches another and has won a third.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    /** The member's bid, as the listing screen places it. */
    private static void bid(Listing listing, double amount) {
        // A view model built directly, outside any owner; any response on
        // placeBidLiveResponseNode, success or failure, ends the wait.
        ListingsViewModel listings = new ListingsViewModel();
        listings.placeBid(listing.Id, amount);
        TestServer.waitFor(() -> listings.placeBidLiveResponseNode.getValue() != null);
    }

    /** The member watches the listing, as the listing screen's watch button asks. */
    private static void watch(Listing listing) {
        // The listing id is sent as a string parameter.
        HashMap<String, String> params = new HashMap<>();
        params.put("ListingId", "" + listing.Id);
        AtomicBoolean done = new AtomicBoolean();
        // Only success sets the flag; a failure or error leaves it false, so the wait below is
        // never satisfied.
        GlooAPI.get(GenericResponse.class, "listings/watching/add", params, new AsyncResponse<GenericResponse>() {
            @Override
            public void taskSuccess(GenericResponse data) {
                done.set(true);
            }

            @Override
            public void taskFail(int code, APIErrorResponse error) {
            }

            @Override
            public void taskError(String message) {
            }
        });
        TestServer.waitFor(done::get);
    }

    @Test
    public void showsTheMemberTheirBiddingWatchingAndWonListsAndOpensSettings() {
        Store.User seller = Social.user("Seth", false);
        Store.User member = Social.user("Mona", true);
        // Marked paid on the store's copy before anything is fetched.
        member.SubscriptionStatus = Store.PAID;
        bid(Social.listing(seller, "Green bike", 1), 12);
        watch(Social.listing(seller, "Brass lamp", 1));
        Social.sold(seller, member, "Oak chair");

        // Opened with no intent; the fifth child of the navigation view is then clicked to show
        // the profile.
        MainActivity activity = Social.open(MainActivity.class, null);
        ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(4).performClick();
        // Joda's dd MMMM yyyy pattern gives a two-digit day, the full month name and a four-digit
        // year.
        String since = "Member since " + new DateTime(member.DateCreated).toString("dd MMMM yyyy");
        TestServer.waitFor(() -> Screen.texts(activity).containsAll(Arrays.asList("Mona Test", since, "Green bike")));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Tab 1 must show the watched listing and tab 2 the won one.
        tabs.getTabAt(1).select();
        TestServer.waitFor(() -> Screen.texts(activity).contains("Brass lamp"));
        tabs.getTabAt(2).select();
        TestServer.waitFor(() -> Screen.texts(activity).contains("Oak chair"));

        ((Toolbar) activity.findViewById(R.id.c_main_toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        // The settings toolbar action must start SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
