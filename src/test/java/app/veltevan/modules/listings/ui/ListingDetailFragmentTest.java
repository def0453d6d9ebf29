/*
 * Tests ListingDetailFragment inside ListingActivity under Robolectric, against a test server
 * shared by the class. seller owns every listing the tests create. Before each test,
 * Accounts.freshProcess and a log-out reset the sign-in. Each test then seeds a listing through
 * Social and opens the detail screen alone with open(). Server-side changes are written to the
 * store's objects while holding its monitor, and the screen is polled with until(). Two tests skip
 * the screen and drive the fragment's observer or ListingsViewModel directly.
 */
package app.veltevan.modules.listings.ui;

import static app.veltevan.support.Browsing.started;
import static app.veltevan.support.Browsing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.veltevan.R;
import app.veltevan.modules.authentication.ui.AuthRequiredActivity;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.shared.FullImageViewActivity;
import app.veltevan.modules.subscription.ui.SubscriptionPaymentRequiredActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.network.networkmodels.ListingDetailsResponse;
import app.veltevan.repo.network.networkmodels.callBack;
import app.veltevan.sharedviewmodels.ListingsViewModel;
import app.veltevan.support.Accounts;
import app.veltevan.support.Browsing;
import app.veltevan.support.Screen;
import app.veltevan.support.Sellers;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;
import zw.co.c2.gloo.auth.GlooAuthManager;

/**
 * A listing's detail screen: what it shows, its refresh while open, its photo in full size, and
 * placing a bid with its checks and gates (sign-in, then a "Paid" subscription).
 */
@RunWith(RobolectricTestRunner.class)
public class ListingDetailFragmentTest {

    private static Store store;
    private static Store.User seller;

    @BeforeClass
    public static void backend() {
        store = TestServer.start().store();
        // The seller is one of the store's users, found by telephone.
        seller = store.findUser("0771000001");
    }

    @Before
    public void signedOut() {
        Accounts.freshProcess();
        GlooAuthManager.logOut();
    }

    @Rule
    public final TestRule screens = Social.closing();

    /** The detail screen of the listing, alone: the screens before it are closed. */
    private ListingActivity open(Listing listing) {
        Social.closeAll();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class)
                .putExtra("SINGLE_LISTING_EXTRA", Parcels.wrap(listing));
        return Social.open(ListingActivity.class, intent);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheListingKeepsItFreshAndOpensItsPhoto() {
        Store.User bidder = Social.user("Rufaro", false);
        Store.Listing onServer = store.listings.get(Social.listing(seller, "Vintage radio", 1).Id);
        // Written while holding the store's monitor, because the server answers from another
        // thread.
        synchronized (store) {
            onServer.CurrentBid = 12.29;
            onServer.CurrentBidder = bidder;
            onServer.BidCount = 1;
        }
        ListingActivity activity = open(Social.fetch(onServer.Id));
        View main = activity.findViewById(R.id.main);
        until(() -> main.findViewById(R.id.bidPriceView).isShown());
        // A bid of 12.29 is split into a dollar part, $12, and a cents part, 29. The bidder line
        // reads Rufaro T.
        assertEquals("$12", text(main, R.id.bidDollarAmountTV));
        assertEquals("29", text(main, R.id.bidCentsAmountTV));
        assertEquals("Rufaro T", text(main, R.id.bidderTv));

        synchronized (store) {
            // Changed on the server while the screen is open. The title check passes only after
            // the screen fetches the listing again.
            onServer.Title = "Vintage radio, serviced";
            // Sets the end to two days ahead: 2 × 86,400,000 ms.
            onServer.EndDate = Store.iso(System.currentTimeMillis() + 2 * 86400_000L);
        }
        until(() -> text(main, R.id.listingTitleTv).equals("Vintage radio, serviced"));

        // After the refreshes, each tick of the app clock redraws the countdown once.
        int[] counts = Browsing.ticksAndRedraws(main.findViewById(R.id.secondsUnits), () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)));
        // counts[0] must be positive and equal to counts[1] over three seconds of main-looper
        // time.
        assertTrue(counts[0] > 0);
        assertEquals(counts[0], counts[1]);
        // Two days minus the seconds already spent still leaves one full day, so the days unit
        // reads 1.
        assertEquals("1", text(main, R.id.daysUnits));

        // The first child of the media container holds the first photo.
        ImageView photo = ((LinearLayout) activity.findViewById(R.id.media_container)).getChildAt(0).findViewById(R.id.imageview);
        photo.performClick();
        Intent full = started(activity, FullImageViewActivity.class);
        // The full-size viewer is given the photo's Zoom URL in the image_url extra.
        assertEquals(onServer.Photos.get(0).Zoom, full.getStringExtra("image_url"));
        FullImageViewActivity viewer = Social.open(FullImageViewActivity.class, full);
        // Waits until the image is loaded into the view before trying the back button.
        until(() -> ((ImageView) viewer.findViewById(R.id.imageview)).getDrawable() != null);
        viewer.findViewById(R.id.bck_btn).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aBidIsCheckedConfirmedAndBecomesTheCurrentBid() {
        Sellers.signIn("Tariro", true);
        ListingActivity activity = open(Social.listing(seller, "Road bicycle", 1));
        View main = activity.findViewById(R.id.main);
        EditText amount = activity.findViewById(R.id.bidAmountEt);
        until(() -> activity.findViewById(R.id.placeBidView).isShown());

        // 5 is below the starting price of 10 shown in the message, so the field carries an error.
        amount.setText("5");
        activity.findViewById(R.id.placeBidBtn).performClick();
        assertEquals("Amount cannot be less than the starting price of $10.0", amount.getError().toString());

        // 15 passes the check, and a confirmation dialog repeats the amount with two decimals.
        amount.setText("15");
        activity.findViewById(R.id.placeBidBtn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please confirm you want to place a bid for: $15.00", text(confirm.getWindow().getDecorView(), android.R.id.message));
        // Only the positive button sends the bid.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> Screen.texts(activity).contains("Bid placed"));
        until(() -> text(main, R.id.bidDollarAmountTV).equals("$15"));
        assertEquals("Tariro T", text(main, R.id.bidderTv));
        assertEquals("1 bid", text(main, R.id.bidHistoryTv));

        // Once 15 is the current bid, the same amount is refused, because a bid must be strictly
        // higher.
        amount.setText("15");
        activity.findViewById(R.id.placeBidBtn).performClick();
        assertEquals("Amount must be higher than the current bid", amount.getError().toString());
    }

    @Test
    public void bidAndBuyNowAskForSignInThenForAPaidSubscription() {
        Listing auction = Social.listing(seller, "Camping tent", 1);
        Listing fixedPrice = Social.listing(seller, "Camping chairs", 2);

        ListingActivity signedOut = open(auction);
        // While signed out, the bid leads to the sign-in screen.
        bid(signedOut);
        started(signedOut, AuthRequiredActivity.class);

        // Signed in with false as the second argument, the same bid leads to the subscription
        // prompt. aBidIsCheckedConfirmedAndBecomesTheCurrentBid signs in with true and its bid
        // goes through.
        Sellers.signIn("Chipo", false);
        ListingActivity unpaid = open(auction);
        bid(unpaid);
        started(unpaid, SubscriptionPaymentRequiredActivity.class);

        ListingActivity buying = open(fixedPrice);
        until(() -> buying.findViewById(R.id.btn_buy_now).isShown());
        buying.findViewById(R.id.btn_buy_now).performClick();
        started(buying, SubscriptionPaymentRequiredActivity.class);
        // When the prompt stops the purchase, the fulfilment options stay hidden.
        assertEquals(View.GONE, buying.findViewById(R.id.fulfil_options).getVisibility());
    }

    /** A receipt the server will not confirm is reported as a failure, not as acknowledged. */
    @Test
    public void aRefusedReceiptConfirmationIsReportedAsAFailure() {
        Social.user("Vimbai", true);
        Listing open = Social.listing(seller, "Desk lamp", 2);
        List<String> failures = new ArrayList<>();
        // The view model reports through the static _callBack field, so the test installs its own
        // before the call. It records only failures.
        ListingsViewModel._callBack = new callBack() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFail(String error) {
                failures.add(error);
            }
        };
        // The signed-in user is not this listing's buyer, so the server's error text comes back
        // through onFail.
        new ListingsViewModel().confirmReceipt(open.Id);
        TestServer.waitFor(() -> !failures.isEmpty());
        assertEquals("Only the buyer can confirm receipt", failures.get(0));
    }

    /** A details answer without data leaves the listing shown. */
    @Test
    public void aDetailsAnswerWithoutDataKeepsTheListingShown() {
        ListingActivity activity = open(Social.listing(seller, "Garden hose", 2));
        ListingDetailFragment detail = (ListingDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.listings_frags_container);
        // Feeds the observer a successful answer with null data on the INITIAL channel. The title
        // already bound must stay.
        detail.listingDetailsObsever.onChanged(LiveResponse.<ListingDetailsResponse>getAPISuccess(null).setDataChannel(LiveResponse.Channel.INITIAL));
        assertEquals("Garden hose", text(activity.findViewById(R.id.main), R.id.listingTitleTv));
    }

    /** Without photos the screen's postponed enter transition still starts. */
    @Test
    public void aListingWithoutPhotosStartsItsEnterTransition() {
        Store.Listing bare = store.listings.get(Social.listing(seller, "Spare key", 2).Id);
        // Photos are cleared on the store's listing before the fetch, so the parcel carries none.
        bare.Photos.clear();
        ListingActivity activity = open(Social.fetch(bare.Id));
        shadowOf(Looper.getMainLooper()).idle();
        // The postponed state lives in the framework's private fields, which are read with
        // ReflectionHelpers. false means the transition was started.
        Object transitions = ReflectionHelpers.getField(activity, "mActivityTransitionState");
        assertFalse(ReflectionHelpers.<Boolean>getField(transitions, "mIsEnterPostponed"));
    }

    /** A like answered after the screen has closed is dropped. */
    @Test
    public void aLikeAnsweredAfterTheScreenClosedIsDropped() throws InterruptedException {
        Social.user("Lina", true);
        Store.Listing onServer = store.listings.get(Social.listing(seller, "Picnic basket", 2).Id);
        ListingActivity activity = open(Social.fetch(onServer.Id));
        until(() -> activity.findViewById(R.id.like_container).isShown());
        // The like is sent, and the screen closes before its answer is handled. The store's count
        // reaching 1 shows the server took the like.
        activity.findViewById(R.id.like_container).performClick();
        Social.closeAll();
        TestServer.waitFor(() -> onServer.LikeCount == 1);
        // Half a second of real time in 20 ms steps drains the main looper and delivers the late
        // answer to the closed screen. The test passes if nothing throws.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Enters 20 and taps the bid button, then drains the main looper so any gate's activity start
     * is recorded for started().
     */
    private static void bid(ListingActivity activity) {
        until(() -> activity.findViewById(R.id.placeBidView).isShown());
        ((EditText) activity.findViewById(R.id.bidAmountEt)).setText("20");
        activity.findViewById(R.id.placeBidBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
