/*
 * Drives ListingActivity in category mode against the test server and checks its recycler list:
 * first the companies of one category, then the listings of the company clicked. companies()
 * builds the launching intent that both tests share, and titles() reads the title text of each
 * attached row. The second test opens the screen offline so the feedback view shows. It then flips
 * connectivity from inside a view model observer, so the first page succeeds and the next page
 * fails. Finally it checks the list's item count once that failed page has been asked for again.
 */
package app.veltevan.modules.listings.ui;

import static org.junit.Assert.assertEquals;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Category;
import app.veltevan.sharedviewmodels.ListingsViewModel;
import app.veltevan.support.Browsing;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;

/**
 * Category 28: the companies, and the listings of one company.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingsListFragmentTest {

    /**
     * Starts the shared test server once for the class; the tests below wait on its answers
     * through TestServer.waitFor.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    /** Category 28 opened from the categories grid. */
    private static ListingActivity companies() {
        // Only Id and Title are set; the category travels wrapped with Parcels beside the CATEGORY
        // mode string.
        Category category = new Category();
        category.Id = 28;
        category.Title = "Companies";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class)
                .putExtra(ListingActivity.LISTINGS_LIST_MODE_EXTRA, ListingsFragment.Mode.CATEGORY.toString())
                .putExtra(ListingActivity.CATEGORY_EXTRA, Parcels.wrap(category));
        return Social.open(ListingActivity.class, intent);
    }

    /**
     * Reads only rows currently attached to the RecyclerView (getChildCount), not the whole
     * adapter, so a title not yet laid out is missing; rows without a titleTv view are skipped
     * rather than failing.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.titleTv);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void categoryTwentyEightListsTheCompaniesAndACompanyItsListings() {
        ListingActivity activity = companies();
        RecyclerView list = activity.findViewById(R.id.listing_recyclerView);
        // Rows arrive asynchronously from the server, so a known company must appear before the
        // order is asserted.
        TestServer.waitFor(() -> titles(list).contains("Harare Furnishers"));
        // The click below relies on row 0 being this company.
        assertEquals("City Motors", titles(list).get(0));

        list.getChildAt(0).performClick();
        // The view with this id is looked up again on each poll rather than reusing list, so
        // whatever carries the id after the click is the one read.
        TestServer.waitFor(() -> {
            RecyclerView shown = activity.findViewById(R.id.listing_recyclerView);
            return Browsing.titles(shown).contains("Toyota Corolla 2012");
        });
        // Exactly one listing title is expected for the clicked company.
        assertEquals(1, Browsing.titles(activity.findViewById(R.id.listing_recyclerView)).size());
    }

    @Test
    public void aFailedNextPageTakesTheLoadingRowAway() {
        // Going offline before the screen opens makes the first page fail and brings up the common
        // feedback view.
        Social.offline();
        ListingActivity activity = companies();
        TestServer.waitFor(() -> activity.findViewById(R.id.common_feedback).getVisibility() == View.VISIBLE);
        // The fragment in the container must be ListingsListFragment; its view model is the one
        // observed below.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.listings_frags_container);
        assertEquals(ListingsListFragment.class, shown.getClass());
        // Retried online, the first page arrives; the next one, asked for as it is drawn, fails,
        // and is asked for again once its loading row is gone
        ListingsViewModel companies = ViewModelProviders.of(shown).get(ListingsViewModel.class);
        List<LiveResponse<?>> answers = new ArrayList<>();
        // observeForever delivers the value already held at once, so answers[0] is the earlier
        // result. After the second answer (the first page) the network is cut so the next-page
        // request fails. After that third answer it is restored so the fourth, the repeated
        // request, can succeed.
        companies.companyListingsLiveResponseNode.observeForever(response -> {
            answers.add(response);
            if (answers.size() == 2) Social.offline();
            if (answers.size() == 3) Social.online();
        });
        Social.online();
        activity.findViewById(R.id.gloo_feedback_btn1).performClick();
        // Four answers: the held one, the first page, the failed next page and its repeat.
        TestServer.waitFor(() -> answers.size() == 4);
        assertEquals(LiveResponse.Status.SUCCESS, answers.get(1).getStatus());
        assertEquals(LiveResponse.Status.FAIL, answers.get(2).getStatus());
        assertEquals(LiveResponse.Channel.MORE, answers.get(2).getDataChannel());
        RecyclerView list = activity.findViewById(R.id.listing_recyclerView);
        // The adapter is expected to hold exactly 2 items once the repeat has been answered.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
