/*
 * Shows who liked one listing. newInstance packs the listing into the launching intent with
 * Parceler. onCreate unpacks it, stores it in an activity-scoped view model and puts a
 * LikersFragment for its Id into the container. The fragment fetches the same view models through
 * this activity and reads the listing from there.
 */
package app.veltevan.modules.likes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.modules.likes.ui.LikersFragment;
import app.veltevan.repo.model.Listing;
import app.veltevan.sharedviewmodels.LikesViewModel;

import org.parceler.Parcels;

public class LikesActivity extends BaseActivity {
    /**
     * Intent key under which newInstance stores the wrapped listing and onCreate reads it back.
     */
    public static final String LISTING_EXTRA = "LISTING_EXTRA";
    LikesViewModel likesViewModel;
    private LikesActivityViewModel likesActivityViewModel;

    public static void newInstance(Activity activity, Listing listing) {

        Intent intent = new Intent(activity, LikesActivity.class);
        intent.putExtra(LISTING_EXTRA, Parcels.wrap(listing));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        setSupportActionBar(findViewById(R.id.toolbar));
        initUI();
        likesViewModel = ViewModelProviders.of(this).get(LikesViewModel.class);
        likesActivityViewModel = ViewModelProviders.of(this).get(LikesActivityViewModel.class);
        Listing listing = Parcels.unwrap(getIntent().getParcelableExtra(LISTING_EXTRA));
        // Stored before the fragment is added, so the fragment finds it when it builds its
        // adapter.
        likesActivityViewModel.selectedListing = listing;

        showLikers(listing.Id);
    }

    private void initUI() {
    }

    private void showLikers(long listingId) {
        exchangeFragments(R.id.likes_frags_container, LikersFragment.newInstance(listingId), false);
    }

    @Override
    public void onFragmentInteraction(String action) {
        // Only navigate:done has an effect, closing the screen; the two question actions are
        // accepted and ignored.
        if ("navigate:ask_question".equals(action)) {

        } else if ("navigate:reply_question".equals(action)) {

        } else if ("navigate:done".equals(action)) {
            finish();
        }
    }
}
