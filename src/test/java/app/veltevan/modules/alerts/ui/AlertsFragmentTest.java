/*
 * Drives the alerts tab of MainActivity against TestServer. endedListings puts ended listings into
 * the server's store, and openAlertsTab starts the activity and clicks the fourth navigation
 * child. The test then checks paging, opening, read state, delete and clear through the list and
 * the tab's badge. The controller field keeps the activity built in openAlertsTab, so that back
 * can replay a return from a started screen and close can tear it down after each test.
 * openAlertsTab must therefore run before either of them.
 */
package app.veltevan.modules.alerts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.veltevan.R;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.model.Listing;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * The alerts tab of a signed-in seller whose listings ended: each ending is an alert the stand-in
 * raised.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsFragmentTest {

    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        // Relies on openAlertsTab having set the controller during the test.
        controller.pause().stop().destroy();
    }

    /** Listings of the seller that have ended with no bids; the next request raises an alert for each. */
    private static void endedListings(Store.User seller, String... titles) {
        for (String title : titles) {
            Store.Listing listing = new Store.Listing();
            listing.Title = title;
            // One second in the past, so the listing has already ended when the next request is
            // handled.
            listing.EndDate = Store.iso(System.currentTimeMillis() - 1000);
            TestServer.start().store().addListing(seller, listing);
        }
    }

    private MainActivity openAlertsTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(3).performClick();
        return activity;
    }

    /** Back from the listing opened over the tabs. */
    private void back() {
        // Replays the callbacks an activity gets when a screen started over it closes: pause and
        // stop, then restart, start and resume.
        controller.pause().stop().restart().start().resume();
    }

    /**
     * The list is fetched again 200 ms after a delete or a clear is sent, so the change has landed
     * by then.
     */
    private static void refetched() throws InterruptedException {
        // Runs the queued main-thread work that sends the request, gives the request real time to
        // finish, then moves the looper clock 200 ms so the delayed refetch runs.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The badge on the alerts tab, "" while hidden. */
    private static String badge(MainActivity activity) {
        TextView badge = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(3)).getChildAt(1);
        // Only the visible state counts, so a hidden badge that still holds text reads as empty.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void listsFiveAPageOpensMarksReadDeletesAndClears() throws InterruptedException {
        Store.User seller = Social.user("Sam", true);
        // Six listings, one more than the first page of five, so the sixth only appears after
        // scrolling.
        endedListings(seller, "Lamp 1", "Lamp 2", "Lamp 3", "Lamp 4", "Lamp 5", "Lamp 6");
        MainActivity activity = openAlertsTab();
        RecyclerView list = activity.findViewById(R.id.alerts_recycler);

        // The first page holds five; scrolling down fetches the sixth.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertTrue(Screen.visibleTexts(list).contains("Auction complete"));
        // Scrolling far down reaches the end of the first page, which is what starts the fetch of
        // the next one.
        list.scrollBy(0, 2000);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("6", badge(activity));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 holds the newest alert, for the last listing added, as the Lamp 6 check below
        // confirms.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Lamp 6", ((Listing) Parcels.unwrap(opened.getParcelableExtra("SINGLE_LISTING_EXTRA"))).Title);
        // Opening an alert marks it read, so the unread count drops from 6 to 5.
        TestServer.waitFor(() -> "5".equals(badge(activity)));

        // Back on the tab the list is fetched again and the alert shows as read; opening it again
        // leaves the unread count as it is.
        back();
        // The row must be bound before its background can be read, since
        // findViewHolderForAdapterPosition returns null for a row not laid out.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) list.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor()
                == activity.getColor(R.color.colorReadNotification));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ListingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        back();
        // Still 5: opening an alert already read does not lower the count again.
        assertEquals("5", badge(activity));

        // Position 1 is the second newest alert, Lamp 5, still unread, so deleting it lowers the
        // badge from 5 to 4.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.delete).performClick();
        refetched();
        TestServer.waitFor(() -> !String.join(" ", Screen.visibleTexts(list)).contains("Lamp 5"));
        assertEquals("4", badge(activity));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The clear action asks for confirmation first; its positive button sends the clear.
        toolbar.getMenu().performIdentifierAction(R.id.action_clear, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        refetched();
        TestServer.waitFor(() -> Screen.texts(activity).contains("Could not find any Alerts"));
        // Once everything is cleared nothing is unread, so the badge is hidden and reads as the
        // empty string.
        assertEquals("", badge(activity));
    }
}
