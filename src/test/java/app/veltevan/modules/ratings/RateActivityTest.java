/*
 * Exercises rating the other party after a sale, against the test server. In the first test the
 * seller rates the buyer from the listing detail, then waits for a later refresh of the detail to
 * show the buyer's rating, which opens that user's ratings list. The second test opens the rating
 * screen by hand for an unsold listing. It checks the prompt for a missing star and that the
 * loader hides again when the server refuses.
 */
package app.veltevan.modules.ratings;

import static app.veltevan.support.Screen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.model.Listing;
import app.veltevan.support.Accounts;
import app.veltevan.support.Browsing;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * Rating the other party after a sale, and reading a user's ratings.
 */
@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void theSellerRatesTheWinnerWhoseRatingsThenListIt() {
        Store.User seller = Social.user("Sam", false);
        // Social.sold gives a listing Sam sold to Ruth; the seller then signs in, so the detail is
        // the seller's view with its rate button.
        Listing listing = Social.sold(seller, Social.user("Ruth", false), "Grey bike");
        Accounts.signIn(seller);
        ListingActivity detail = Social.detail(listing);
        detail.findViewById(R.id.btn_rate).performClick();
        RateActivity rate = Social.open(RateActivity.class, Browsing.started(detail, RateActivity.class));
        // The heading names the other party, here the buyer.
        assertTrue(texts(rate).contains("Submit a rating for Ruth"));
        rate.findViewById(R.id.star4).performClick();
        ((EditText) rate.findViewById(R.id.messageEt)).setText("Paid at once");
        rate.findViewById(R.id.submit).performClick();
        TestServer.waitFor(() -> texts(rate).contains("Thank you for your rating"));
        // The first feedback button on the thank-you message closes the rating screen.
        rate.findViewById(R.id.gloo_feedback_btn1).performClick();
        assertTrue(rate.isFinishing());

        // The next refresh of the detail shows the winner's new rating, which opens their list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View winnerRating = detail.findViewById(R.id.main).findViewById(R.id.bidderRatingTv);
        TestServer.waitFor(() -> winnerRating.getVisibility() == View.VISIBLE);
        // Once the seller has rated, the detail no longer offers the rate button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_rate).getVisibility());
        winnerRating.performClick();
        RatingsActivity ratings = Social.open(RatingsActivity.class, Browsing.started(detail, RatingsActivity.class));
        TestServer.waitFor(() -> texts(ratings).contains("Paid at once"));
    }

    @Test
    public void aRatingNeedsAStarAndAFailedOneTakesTheLoaderDown() {
        Listing open = Social.listing(Social.user("Sam", false), "Open bike", 1);
        Social.user("Ruth", true);
        // The extras are set by hand: the listing's Id under "ListingId" and the name to show
        // under "Name".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateActivity.class)
                .putExtra("ListingId", open.Id).putExtra("Name", "Sam");
        RateActivity rate = Social.open(RateActivity.class, intent);
        // With no star picked, the submit is refused on the device with a toast and the loader
        // stays hidden.
        rate.findViewById(R.id.submit).performClick();
        assertEquals("Please select a rating to proceed", ShadowToast.getTextOfLatestToast());
        View loader = rate.findViewById(R.id.common_feedback);
        assertEquals(View.GONE, loader.getVisibility());

        rate.findViewById(R.id.star2).performClick();
        rate.findViewById(R.id.submit).performClick();
        // The loader and its message are checked right after the click, before the server answers.
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertEquals("Submitting your rating", ((TextView) loader.findViewById(R.id.gloo_feedback_message)).getText().toString());
        TestServer.waitFor(() -> texts(rate).contains("Only the buyer and the seller of a sold item can rate each other"));
        // The server refuses a rating on a listing that was not sold, and the loader that was
        // shown for the submit is hidden again.
        assertEquals(View.GONE, loader.getVisibility());
    }
}
