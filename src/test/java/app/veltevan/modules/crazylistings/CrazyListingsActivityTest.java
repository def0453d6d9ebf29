/*
 * Tests of mystery boxes against a test server, covering the box list, one box's countdown and
 * bids, repeated resumes and a history page that fails to load. box adds a box straight into the
 * server's store under its lock and boxScreen opens it by id alone, so the screen's first refresh
 * fills in the rest. idle advances the main looper in small steps while sleeping between them, so
 * answers from server threads can reach the screen as the clock moves. Bids on a box with a fee
 * wait on an EcoCash payment the server never confirms; a fee of zero settles bids at once.
 */
package app.veltevan.modules.crazylistings;

import static app.veltevan.support.Screen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.veltevan.R;
import app.veltevan.modules.crazybiddinghistory.CrazyBidHistoryActivity;
import app.veltevan.modules.crazybiddinghistory.CrazyBidHistoryActivityViewModel;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.CrazyListing;
import app.veltevan.repo.network.networkmodels.CrazyBidHistoryResponse;
import app.veltevan.support.Browsing;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * The mystery box: the boxes, one box with its countdown, its bids (paid through EcoCash, which
 * the stand-in leaves unpaid) and its history.
 */
@RunWith(RobolectricTestRunner.class)
public class CrazyListingsActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call to box takes the next id, starting at 7,000,000, so boxes of different tests never
     * share an id.
     */
    private static long nextBox = 7_000_000;

    /** A box on the stand-in, open from an hour ago for three days (so listed after the seed's). */
    private static Store.CrazyListing box(String title, double bidFee) {
        Store store = TestServer.start().store();
        Store.CrazyListing box = new Store.CrazyListing();
        box.Id = nextBox++;
        box.Title = title;
        box.Description = title;
        box.BidFee = bidFee;
        // Opened 3,600,000 ms, an hour, before now.
        box.StartDate = Store.iso(System.currentTimeMillis() - 3_600_000L);
        // Closes 3 × 86,400,000 = 259,200,000 ms, three days, after now.
        box.EndDate = Store.iso(System.currentTimeMillis() + 3 * 86_400_000L);
        synchronized (store) {
            store.crazyListings.put(box.Id, box);
        }
        return box;
    }

    /** The box's screen, started with the box's id; its first refresh draws the rest. */
    private static Intent boxScreen(long id) {
        CrazyListing listing = new CrazyListing();
        listing.Id = id;
        // The listing carries only its id; the rest of the screen comes from the server.
        return new Intent(RuntimeEnvironment.getApplication(), CrazyListingActivity.class)
                .putExtra(CrazyListingActivity.SINGLE_LISTING_EXTRA, Parcels.wrap(listing));
    }

    /** Runs the main looper's clock on by that many seconds, letting the server's answers in. */
    private static void idle(int seconds) {
        // seconds × 5 steps of 200 ms each: idle(4) makes 20 steps, 4 s of looper time, with about
        // 400 ms of real sleep.
        for (int i = 0; i < seconds * 5; i++) {
            try {
                // The real sleep gives server threads time to answer before the looper's clock
                // moves on.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Runs the screen's clock on until the bid's payment check has failed. */
    private static void untilUnpaid(CrazyListingActivity box) {
        Browsing.until(() -> texts(box).contains("Payment not received. Please try again."));
    }

    @Test
    public void aBoxCountsDownAndItsBidsWaitForAnEcoCashPayment() {
        Social.user("Mia", true);
        CrazyListingsActivity boxes = Social.open(CrazyListingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CrazyListingsActivity.class));
        RecyclerView list = boxes.findViewById(R.id.crazy_recycler);
        TestServer.waitFor(() -> texts(boxes).contains("Mystery box: electronics"));
        // The first row is the seeded electronics box, listed before the boxes this class adds.
        list.getChildAt(0).performClick();
        CrazyListingActivity box = Social.open(CrazyListingActivity.class, Browsing.started(boxes, CrazyListingActivity.class));
        assertEquals(View.VISIBLE, box.findViewById(R.id.counterView).getVisibility());
        // Two days from the seed, counted in days, hours, minutes and seconds
        assertEquals("01", text(box, R.id.daysTens) + text(box, R.id.daysUnits));
        assertEquals("2", text(box, R.id.hoursTens));

        box.findViewById(R.id.placeBidBtn).performClick();
        // An empty amount gets the "Required" error and places nothing.
        assertEquals("Required", ((EditText) box.findViewById(R.id.bidAmountEt)).getError().toString());
        ((EditText) box.findViewById(R.id.bidAmountEt)).setText("12.5");
        box.findViewById(R.id.placeBidBtn).performClick();
        // The button reads PLACING while the bid is in flight.
        assertEquals("PLACING", text(box, R.id.placeBidBtn));
        // The bid asks for payment via EcoCash first, then fails once payment never arrives.
        TestServer.waitFor(() -> texts(box).contains("Please complete the payment via Ecocash"));
        untilUnpaid(box);
        // The button is back to PLACE BID once the payment check fails.
        assertEquals("PLACE BID", text(box, R.id.placeBidBtn));

        box.findViewById(R.id.adjust_timeBtn).performClick();
        // With zero minutes set, the adjustment only shows this toast.
        assertEquals("Please set a valid number of minutes", ShadowToast.getTextOfLatestToast());
        box.findViewById(R.id.addTv).performClick();
        // Two taps of add set 2 minutes, which the caption repeats.
        box.findViewById(R.id.addTv).performClick();
        assertEquals("This will extend the current count down timer by 2 minutes.", text(box, R.id.adjust_time_captionTv));
        box.findViewById(R.id.adjust_timeBtn).performClick();
        assertEquals("SUBMITTING...", text(box, R.id.adjust_timeBtn));
        // The button is back once the submission ends; the unpaid notice is still shown
        // afterwards.
        Browsing.until(() -> "ADJUST TIME".equals(text(box, R.id.adjust_timeBtn)));
        assertTrue(texts(box).contains("Payment not received. Please try again."));

        // Bids that were never paid are not in the box's history
        box.findViewById(R.id.bidHistoryTv).performClick();
        CrazyBidHistoryActivity history = Social.open(CrazyBidHistoryActivity.class, Browsing.started(box, CrazyBidHistoryActivity.class));
        TestServer.waitFor(() -> texts(history).contains("Could not find any history"));
        // The box's own count agrees with the empty history.
        assertEquals("0 bids", text(box, R.id.bidHistoryTv));
    }

    @Test
    public void aBoxScreenResumedAgainKeepsOneRefreshLoopAndRedrawsItsCountdownOncePerTick() throws Exception {
        Store.CrazyListing box = box("Mystery box: tools", 0.5);
        ActivityController<CrazyListingActivity> controller =
                Robolectric.buildActivity(CrazyListingActivity.class, boxScreen(box.Id)).setup();
        CrazyListingActivity screen = controller.get();
        try {
            // Left and come back to three times, e.g. from the photo viewer
            for (int i = 0; i < 3; i++) controller.pause().resume();
            // A one-element array, so the observer's lambda can count.
            int[] refreshes = {0};
            ViewModelProviders.of(screen).get(CrazyListingsViewModel.class).listingDetailsLiveResponseNode
                    .observe(screen, response -> refreshes[0]++);
            // Counting starts from the first refresh after the resumes.
            Browsing.until(() -> refreshes[0] > 0);

            // Until the next refresh, each tick of the app clock redraws the countdown once
            int[] counts = Browsing.ticksAndRedraws(screen.findViewById(R.id.secondsUnits), () -> idle(4));
            // A single refresh in those four seconds, where extra loops would give more.
            assertEquals(1, refreshes[0]);
            assertTrue(counts[0] > 0);
            // Equal counts mean one redraw per tick.
            assertEquals(counts[0], counts[1]);
        } finally {
            // The screen is taken down even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aBoxShowsItsBidFeeToTheCentAndCountsDownToZerosOnceClosed() {
        Store.CrazyListing box = box("Mystery box: kitchen", 0.29);
        CrazyListingActivity screen = Social.open(CrazyListingActivity.class, boxScreen(box.Id));
        Browsing.until(() -> "Mystery box: kitchen".equals(text(screen, R.id.listingTitleTv)));
        // A fee of 0.29 shows as ZWL$0 and 29 cents.
        assertEquals("ZWL$0", text(screen, R.id.bidDollarAmountTV));
        assertEquals("29", text(screen, R.id.bidCentsAmountTV));

        // Closed a minute and a half ago, while the screen shows it
        Store store = TestServer.start().store();
        synchronized (store) {
            // An end 90,000 ms, a minute and a half, in the past, set under the lock while the
            // screen is open.
            box.EndDate = Store.iso(System.currentTimeMillis() - 90_000L);
        }
        Browsing.until(() -> texts(screen).contains("This mystery box has closed"));
        // Two more seconds of clock, so the countdown ticks at least once after the box closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int[] digits = {R.id.daysTens, R.id.daysUnits, R.id.hoursTens, R.id.hoursUnits,
                R.id.minutesTens, R.id.minutesUnits, R.id.secondsTens, R.id.secondsUnits};
        StringBuilder counter = new StringBuilder();
        for (int digit : digits) counter.append(text(screen, digit));
        // All eight digits read zero once the box has closed.
        assertEquals("00000000", counter.toString());
    }

    @Test
    public void aLaterPageOfTheHistoryThatFailsToLoadTakesAwayItsLoadingRow() {
        Social.user("Farai", true);
        // Bids on a box without a fee are settled at once
        Store.CrazyListing box = box("Mystery box: books", 0);
        CrazyListingsViewModel bids = new CrazyListingsViewModel();
        for (int i = 1; i <= 26; i++) {
            // Cleared before each bid, so the wait below sees this bid's answer and not the last
            // one.
            bids.placeBidLiveResponseNode.setValue(null);
            // Amounts 1 to 26, one more than the first history page holds.
            bids.placeBid(box.Id, i);
            TestServer.waitFor(() -> bids.placeBidLiveResponseNode.getValue() != null);
        }
        CrazyBidHistoryActivity history = Social.open(CrazyBidHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CrazyBidHistoryActivity.class)
                        .putExtra(CrazyBidHistoryActivity.LISTING_ID_ARG, box.Id));
        RecyclerView list = history.findViewById(R.id.bid_history_recycler);
        // The first page brings 25 of the 26 bids, so a later page is left to load.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 25);
        LiveData<LiveResponse<CrazyBidHistoryResponse>> pages = ViewModelProviders.of(history)
                .get(CrazyBidHistoryActivityViewModel.class).biddingHistoryLiveResponseNode;

        // Offline, so the next page's request fails.
        Social.offline();
        // Scrolling to row 24, the last, asks for the next page.
        list.scrollToPosition(24);
        TestServer.waitFor(() -> pages.getValue().getStatus() != LiveResponse.Status.SUCCESS);
        // Still 25 rows: the failed page added none and its loading row is gone.
        assertEquals(25, list.getAdapter().getItemCount());
    }
}
