package app.veltevan.modules.crazylistings;

import static app.veltevan.support.Screen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.veltevan.R;
import app.veltevan.modules.crazybiddinghistory.CrazyBidHistoryActivity;
import app.veltevan.support.Browsing;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;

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
        list.getChildAt(0).performClick();
        CrazyListingActivity box = Social.open(CrazyListingActivity.class, Browsing.started(boxes, CrazyListingActivity.class));
        assertEquals(View.VISIBLE, box.findViewById(R.id.counterView).getVisibility());
        // Two days from the seed, counted in days, hours, minutes and seconds
        assertEquals("01", text(box, R.id.daysTens) + text(box, R.id.daysUnits));
        assertEquals("2", text(box, R.id.hoursTens));

        box.findViewById(R.id.placeBidBtn).performClick();
        assertEquals("Required", ((EditText) box.findViewById(R.id.bidAmountEt)).getError().toString());
        ((EditText) box.findViewById(R.id.bidAmountEt)).setText("12.5");
        box.findViewById(R.id.placeBidBtn).performClick();
        assertEquals("PLACING", text(box, R.id.placeBidBtn));
        TestServer.waitFor(() -> texts(box).contains("Please complete the payment via Ecocash"));
        untilUnpaid(box);
        assertEquals("PLACE BID", text(box, R.id.placeBidBtn));

        box.findViewById(R.id.adjust_timeBtn).performClick();
        assertEquals("Please set a valid number of minutes", ShadowToast.getTextOfLatestToast());
        box.findViewById(R.id.addTv).performClick();
        box.findViewById(R.id.addTv).performClick();
        assertEquals("This will extend the current count down timer by 2 minutes.", text(box, R.id.adjust_time_captionTv));
        box.findViewById(R.id.adjust_timeBtn).performClick();
        assertEquals("SUBMITTING...", text(box, R.id.adjust_timeBtn));
        Browsing.until(() -> "ADJUST TIME".equals(text(box, R.id.adjust_timeBtn)));
        assertTrue(texts(box).contains("Payment not received. Please try again."));

        // Bids that were never paid are not in the box's history
        box.findViewById(R.id.bidHistoryTv).performClick();
        CrazyBidHistoryActivity history = Social.open(CrazyBidHistoryActivity.class, Browsing.started(box, CrazyBidHistoryActivity.class));
        TestServer.waitFor(() -> texts(history).contains("Could not find any history"));
        assertEquals("0 bids", text(box, R.id.bidHistoryTv));
    }
}
