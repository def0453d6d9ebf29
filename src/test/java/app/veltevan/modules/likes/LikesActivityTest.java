/*
 * Checks likes against a TestServer started once per class, with users and listings made through
 * Social. One test likes a listing on ListingActivity, follows the count into LikesActivity to
 * find the liker, then unlikes it. The other opens LikesActivity while the server is unreachable,
 * then retries once it is back.
 */
package app.veltevan.modules.likes;

import static app.veltevan.support.Screen.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.model.Listing;
import app.veltevan.support.Browsing;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;

/**
 * Liking a listing from its detail screen, and the list of who liked it.
 */
@RunWith(RobolectricTestRunner.class)
public class LikesActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void aLikeCountsAndListsTheLikerAndASecondTapTakesItBack() {
        // Sam owns the listing, and Lina is made after him; Lina is the liker the list must show
        // as "Lina Test".
        Listing listing = Social.listing(Social.user("Sam", false), "Blue kettle", 2);
        Social.user("Lina", true);
        ListingActivity detail = Social.detail(listing);
        View like = detail.findViewById(R.id.like_container);
        assertEquals(View.VISIBLE, like.getVisibility());
        TextView count = detail.findViewById(R.id.like_count);

        like.performClick();
        // The count is compared as text, and waitFor keeps checking until the server's answer has
        // updated it.
        TestServer.waitFor(() -> "1".equals(count.getText().toString()));
        detail.findViewById(R.id.like_count_container).performClick();
        // The count's container starts LikesActivity; the intent it started is opened so the list
        // can load.
        LikesActivity likes = Social.open(LikesActivity.class, Browsing.started(detail, LikesActivity.class));
        TestServer.waitFor(() -> texts(likes).contains("Lina Test"));

        // A second tap on the same view withdraws the like, and the count returns to 0.
        like.performClick();
        TestServer.waitFor(() -> "0".equals(count.getText().toString()));
    }

    @Test
    public void retryRequestsTheLikersAgainAfterAFailure() {
        Listing listing = Social.listing(Social.user("Sam", false), "Old radio", 2);
        Social.user("Lina", true);
        // The server goes offline before the screen opens, so the very first request for likers
        // fails and the screen shows "Failed".
        Social.offline();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LikesActivity.class)
                .putExtra(LikesActivity.LISTING_EXTRA, Parcels.wrap(listing));
        LikesActivity likes = Social.open(LikesActivity.class, open);
        TestServer.waitFor(() -> texts(likes).contains("Failed"));

        Social.online();
        // gloo_feedback_btn1 is the failure view's retry button. With the server back, the reload
        // succeeds and shows the empty message, because nobody liked this listing.
        likes.findViewById(R.id.gloo_feedback_btn1).performClick();
        TestServer.waitFor(() -> texts(likes).contains("This listing has no likes yet."));
    }
}
