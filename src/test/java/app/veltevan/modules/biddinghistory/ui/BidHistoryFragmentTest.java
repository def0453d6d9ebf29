/*
 * Tests the bid history of a listing: two users bid through the app's view model, the listing's
 * detail screen opens from its fetched data, and tapping the bid count shows rows that are
 * compared in order. The Social rule closes the screens opened here after each test.
 */
package app.veltevan.modules.biddinghistory.ui;

import static app.veltevan.support.Browsing.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.model.Listing;
import app.veltevan.sharedviewmodels.ListingsViewModel;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * The bid history of a listing, opened from its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BidHistoryFragmentTest {

    @Test
    public void listsEveryBidNewestFirst() {
        Store store = TestServer.start().store();
        // The seeded user with this phone serves as seller.
        Listing listing = Social.listing(store.findUser("0771000001"), "Drum kit", 1);
        // Tonde's 20 comes after Rumbi's 12, so it is the newer bid and must head the list.
        bid("Rumbi", listing.Id, 12);
        bid("Tonde", listing.Id, 20);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class)
                .putExtra("SINGLE_LISTING_EXTRA", Parcels.wrap(Social.fetch(listing.Id)));
        ListingActivity activity = Social.open(ListingActivity.class, intent);
        TextView bids = activity.findViewById(R.id.bidHistoryTv);
        // The count text must read "2 bids" before it is tapped; until runs the screen on
        // meanwhile.
        until(() -> bids.isShown() && bids.getText().toString().equals("2 bids"));
        bids.performClick();

        // The list exists only once the history is shown, so its presence is checked before its
        // rows.
        until(() -> activity.findViewById(R.id.bid_history_recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.bid_history_recycler)).getChildCount() == 2);
        RecyclerView rows = activity.findViewById(R.id.bid_history_recycler);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row becomes its title and amount joined by a space.
            shown.add(text(rows.getChildAt(i), R.id.bidHistoryTitleTv) + " " + text(rows.getChildAt(i), R.id.bidHistoryMoneyTv));
        }
        assertEquals(Arrays.asList("Tonde T $20.00", "Rumbi T $12.00"), shown);
    }

    @Rule
    public final TestRule screens = Social.closing();

    /** A bid through the app's own call, by a new user with a paid subscription. */
    private static void bid(String name, long listingId, double amount) {
        Sellers.signIn(name, true);
        // A fresh view model per bid, whose response node shows when the call has answered.
        ListingsViewModel bids = new ListingsViewModel();
        bids.placeBid(listingId, amount);
        // Waiting for the answer keeps the bids in order, so each one is stored before the next
        // starts.
        TestServer.waitFor(() -> bids.placeBidLiveResponseNode.getValue() != null);
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
