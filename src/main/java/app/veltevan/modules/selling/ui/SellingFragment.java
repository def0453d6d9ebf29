/*
 * Shows the signed-in user's own listings as a short preview inside a tab, and gates the
 * add-listing screen on the user's subscription status. The activity-scoped ListingsViewModel is
 * fetched in onActivityCreated. Its myListingsLiveResponseNode feeds listingsObserver, which
 * rebuilds the preview rows when a successful API response arrives on the INITIAL channel, and
 * shows feedback on FAIL or ERROR. Requests go out when the selected-tab value becomes nonzero and
 * on every onResume, in both cases only if MySession has a user. The info view button, the toolbar
 * add item and a returning activity result all go through processGoToAddListingCommand.
 */
package app.veltevan.modules.selling.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MySession;
import app.veltevan.modules.controller.BaseTabFrag;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.listings.ui.ListingsFragment;
import app.veltevan.modules.shared.ListingsAdapter;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.User;
import app.veltevan.repo.model.enums.SubscriptionStatus;
import app.veltevan.repo.network.networkmodels.ListingsResponse;
import app.veltevan.sharedviewmodels.ListingsViewModel;
import app.veltevan.utils.MyUtils;
import app.veltevan.utils.NotificationCenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.transitionseverywhere.TransitionManager;

import java.util.List;

import org.parceler.Parcels;

import zw.co.c2.gloo.utils.GlooScreenUtils;

public class SellingFragment extends BaseTabFrag implements Toolbar.OnMenuItemClickListener {
    /**
     * Assigned from the host activity's ViewModelProviders in onActivityCreated, so it is shared
     * with other fragments of that activity and is null before that callback; onResume relies on
     * it having run.
     */
    private ListingsViewModel listingsViewModel;

    @BindView(R.id.my_listings_heading)
    View myListingsHeading;

    @BindView(R.id.my_listing_preview_container)
    LinearLayout myListingsPreviewContainer;

    @BindView(R.id.progress)
    View progress;

    Toolbar toolbar;

    /**
     * Page size for every getMyListings call here, so the preview asks for 5 listings at a time.
     */
    int pageSize = 5;

    public SellingFragment() {
        // Required empty public constructor
    }

    public static SellingFragment newInstance() {
        SellingFragment fragment = new SellingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_selling, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        String infoRequestTitle = "Want to earn some extra money?";
        String infoRequestlText = getString(R.string.sell_intro_text);
        String infoRequestActionText = "Add a listing";

        View.OnClickListener actionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processGoToAddListingCommand();
            }
        };

        // The info view's action goes through the same subscription gate as the toolbar add item.
        MyUtils.adaptInfoview(view.findViewById(R.id.infoView1), infoRequestTitle, infoRequestlText, infoRequestActionText, actionClick);

        String header = "My Listings";
        String actionButtonText = "View all";
        View.OnClickListener popListingsList = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ListingActivity.class);
                // Opens the full list with ListingsFragment.Mode.MINE passed as its string name,
                // plus CURRENT_ARG set to true.
                intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.MINE.toString());
                intent.putExtra("CURRENT_ARG", true);
                startActivity(intent);
            }
        };
        MyUtils.adaptHeadingView(myListingsHeading, header, 0, actionButtonText, popListingsList);

        String centerTitle = "Listings";
        setTitle(centerTitle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The toolbar belongs to the host activity, so the menu is inflated straight into it and
        // the menu argument goes unused; this fragment then receives the toolbar's item clicks.
        toolbar = getMyActivity().findViewById(R.id.toolbar);

        toolbar.inflateMenu(R.menu.menu_add);
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listingsViewModel = ViewModelProviders.of(getActivity()).get(ListingsViewModel.class);

        // Null or 0 is treated as another tab being shown; any other value calls getInitData, so
        // each change of the selected tab to a nonzero value reloads the preview.
        mainActivityViewModel.selectedTab.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null || integer == 0) {
                    //Not my current frag
                } else {
                    getInitData();
                }
            }
        });
        // Must come after listingsViewModel is assigned above, since it subscribes to that model's
        // live node.
        intiObserver();
    }

    private void intiObserver() {
        listingsViewModel.myListingsLiveResponseNode.observe(this, listingsObserver);
    }

    /**
     * With the fragment as lifecycle owner, LiveData delivers updates only while it is started.
     * hideLoader runs on every update, but only API-sourced responses are acted on; a SUCCESS on a
     * channel other than INITIAL just hides the progress view and leaves the rows untouched.
     */
    Observer<LiveResponse<ListingsResponse>> listingsObserver = new Observer<LiveResponse<ListingsResponse>>() {
        @Override
        public void onChanged(final LiveResponse<ListingsResponse> listingsResponseLiveResponse) {
            hideLoader();

            if (listingsResponseLiveResponse.getSource() == LiveResponse.Source.API) {

                if (listingsResponseLiveResponse.getStatus() == LiveResponse.Status.SUCCESS) {

                    if (listingsResponseLiveResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        injectMyListings(listingsResponseLiveResponse.getData().List);
                    }

                    progress.setVisibility(View.GONE);

                } else if (listingsResponseLiveResponse.getStatus() == LiveResponse.Status.FAIL) {
                    // FAIL shows the error icon and ERROR the disconnected icon; both hide
                    // progress and show the response's message.
                    progress.setVisibility(View.GONE);
                    showFeedback(R.drawable.feedback_error, "Failed", listingsResponseLiveResponse.getMessage());

                } else if (listingsResponseLiveResponse.getStatus() == LiveResponse.Status.ERROR) {
                    progress.setVisibility(View.GONE);
                    showFeedback(R.drawable.feedback_disconnected, "Disconnected"
                            , listingsResponseLiveResponse.getMessage());
                }
            }
        }
    };

    private void getInitData() {
        if (MySession.getMyUser() == null) {
            return;
        }
        // Any blocking loader is cleared and the inline progress view is shown instead;
        // listingsObserver hides it when the response arrives.
        hideLoader();
        progress.setVisibility(View.VISIBLE);
        listingsViewModel.getMyListings(LiveResponse.Channel.INITIAL, pageSize, 0, true);
    }

    @Override
    public void onResume() {
        // Reloads the preview on every resume, for example after returning from a ListingActivity
        // opened here; unlike getInitData it does not show the progress view.
        if (MySession.getMyUser() != null) {
            listingsViewModel.getMyListings(LiveResponse.Channel.INITIAL, pageSize, 0, true);
        }
        super.onResume();
    }

    private void injectMyListings(final List<Listing> listings) {
        // Clearing first stops rows from piling up, since every INITIAL success, from tab changes
        // and resumes alike, calls this again.
        myListingsPreviewContainer.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Each iteration captures its own listing and view holder, so a row's click opens the
        // listing that row was built from.
        for (final Listing listing : listings) {

            final View row = inflater.inflate(R.layout.row_listing, myListingsPreviewContainer, false);
            final ListingsAdapter.ListingViewHolder listingViewHolder = new ListingsAdapter.ListingViewHolder(row);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ListingActivity.class);
                    // The listing travels as a Parceler-wrapped extra, and the holder's listingIv
                    // is the shared element named "image" in the scene transition.
                    intent.putExtra("SINGLE_LISTING_EXTRA", Parcels.wrap(listing));
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getMyActivity(), listingViewHolder.listingIv, "image");
                    startActivity(intent, options.toBundle());
                }
            });

            ListingsAdapter.adaptListing(getMyActivity(), listingViewHolder, listing, "dhm");
            myListingsPreviewContainer.addView(row);

            // Animates layout changes under transitionsContainer; the container is made visible
            // only once at least one row exists.
            TransitionManager.beginDelayedTransition(transitionsContainer);
            this.myListingsPreviewContainer.setVisibility(View.VISIBLE);

        }

        // With an empty list no row is added and the container keeps its earlier visibility; only
        // the empty feedback is shown.
        if (listings.size() == 0) {
            String feedbackMessage = "You do not have any running listings";
            showFeedback(R.drawable.feedback_empty, "Empty", feedbackMessage);
        }
    }

    @BindView(R.id.main)
    ViewGroup transitionsContainer;

    private MainActivity getMyActivity() {
        // Assumes the host is MainActivity; any other host makes this cast throw
        // ClassCastException.
        return (MainActivity) getActivity();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        GlooScreenUtils.popToast(getActivity(), "Selling menu click");

        if (item.getItemId() == R.id.action_add) {
            processGoToAddListingCommand();
        }

        // Returns true for every item, so a click counts as handled even when it is not
        // action_add.
        return true;
    }

    /**
     * Opens the add-listing screen for a paid subscription; otherwise sends a
     * subscription payment notification when the status is pending, none,
     * insufficient funds or payment pending.
     */
    public void processGoToAddListingCommand() {
        final User myUser = MySession.getMyUser();

        if (myUser != null) {
            //User paid sub?
            if (myUser.SubscriptionStatus.equals(SubscriptionStatus.PAID.getValue())) {
                Intent intent = new Intent(getActivity(), ListingActivity.class);
                intent.putExtra("ADD_EXTRA", "-");
                startActivity(intent);

                //ON subscription pending prompt payment
            } else if (myUser.SubscriptionStatus.equals(SubscriptionStatus.PENDING.getValue())
                    || myUser.SubscriptionStatus.equals(SubscriptionStatus.NONE.getValue())) {
                NotificationCenter.sendSubscriptionPaymentRequiredNotification();

            } else if (myUser.SubscriptionStatus.equals(SubscriptionStatus.INSUFFICIENT_FUNDS.getValue())
                    || myUser.SubscriptionStatus.equals(SubscriptionStatus.PAYMENT_PENDING.getValue())) {
                NotificationCenter.sendSubscriptionPaymentRequiredNotification();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // When a screen started with this request code returns, the gate runs again, so the
            // session user's current status decides whether the add screen opens; resultCode and
            // data are not read.
            case BaseActivity.SUBSCRIPTION_PAYMENT_FOR_ADD_LISTING_RESULT_CODE:
                processGoToAddListingCommand();
                break;

            default:
        }
    }

    @Override
    public String getmTag() {
        return "selling";
    }
}
