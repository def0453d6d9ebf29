/*
 * Hosts every listings screen in one fragment container: onCreate picks the first screen from the
 * launching intent's extras, and later screens are swapped in when child fragments send string
 * messages to onFragmentInteraction. The list mode, category id and query are kept in fields so
 * that a tab click can rebuild the list fragment with the same filter. A listing opened by id is
 * fetched through the shared listings view model and shown when the first successful API response
 * arrives. That listing is also stored in the activity view model, where the bid-history message
 * reads its id. Tabs stay hidden until a fragment asks for them, and they are built on that first
 * request.
 */
package app.veltevan.modules.listings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MySession;
import app.veltevan.modules.biddinghistory.ui.BidHistoryFragment;
import app.veltevan.modules.categories.CategoriesPickerFragment;
import app.veltevan.modules.listings.add.ui.AddListingDetailFragment;
import app.veltevan.modules.listings.add.ui.AddListingMediaFragment;
import app.veltevan.modules.listings.add.ui.AddListingTimeLinesFragment;
import app.veltevan.modules.listings.ui.ListingDetailFragment;
import app.veltevan.modules.listings.ui.ListingsFragment;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Category;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.User;
import app.veltevan.repo.model.enums.SubscriptionStatus;
import app.veltevan.repo.network.networkmodels.ListingDetailsResponse;
import app.veltevan.sharedviewmodels.ListingsViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import org.parceler.Parcels;

public class ListingActivity extends BaseActivity {

    /**
     * Keys for the launching intent's extras, checked in a fixed order in onCreate; the company
     * branch also reads its id under the literal key "companyId", which is not one of these
     * constants.
     */
    public static final String LISTINGS_LIST_MODE_EXTRA = "LISTINGS_LIST_MODE_EXTRA";
    public static final String CATEGORY_EXTRA = "CATEGORY_ARG";
    public static final String QUERY_EXTRA = "QUERY_ARG";
    public static final String CURRENT_EXTRA = "CURRENT_ARG";
    public static final String CURRENT_COMP = "COMP_ARG";
    public static final String EDIT_EXTRA = "EDIT_EXTRA";
    public static final String SINGLE_LISTING_EXTRA = "SINGLE_LISTING_EXTRA";
    public static final String SINGLE_LISTING_ID_EXTRA = "SINGLE_LISTING_ID_EXTRA";
    public static final String ADD_EXTRA = "ADD_EXTRA";
    public static final String SHOW_BID_HISTORY = "SHOW_BID_HISTORY";
     @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.tabLayoutContainer) View tabLayoutContainer;
     /**
      * Null until the list-mode or company branch sets it; it decides which tab set is built and
      * how a tab click reloads the list.
      */
     ListingsFragment.Mode mode;
    /**
     * Stays 0 for the company screen; the list-mode branch resets it to -1 and only the CATEGORY
     * case replaces it with a real id, which tab clicks pass back to the list fragment.
     */
    private long categoryId = 0L;
    private String query = "";
    /**
     * True only while show:tabs adds tabs, read by the tab listener.
     */
    private boolean buildingTabs;
    ListingActivityViewModel listingActivityViewModel;
    ListingsViewModel listingsViewModel;

    /**
     * Acts only on a successful, fresh API result on the initial channel; cached emissions,
     * failures and other channels are ignored until that one arrives.
     */
    Observer<LiveResponse<ListingDetailsResponse>> listingDetailsObserver = new Observer<LiveResponse<ListingDetailsResponse>>() {
        @Override
        public void onChanged(LiveResponse<ListingDetailsResponse> listingDetailsResponseLiveResponse) {
            if (listingDetailsResponseLiveResponse.getSource() == LiveResponse.Source.API &&
                    listingDetailsResponseLiveResponse.getStatus() == LiveResponse.Status.SUCCESS &&
                    listingDetailsResponseLiveResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
                listingActivityViewModel.selectedListing = listingDetailsResponseLiveResponse.getData().Listing;
                // Unregisters itself so that later emissions from the same node do not swap the
                // details screen in again.
                listingsViewModel.listingDetailsLiveResponseNode.removeObserver(listingDetailsObserver);
                Listing li = listingDetailsResponseLiveResponse.getData().Listing;
                // A missing listing or one with no photos raises an alert, but the details screen
                // is still requested with whatever was returned.
                if (li == null  || li.Photos.size() == 0) {
                    alert("Oops something went wrong here");
                }
                showListingDetails(li, false);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listings);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayoutContainer.setVisibility(View.GONE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Adding the first tab selects it; the list already shown is that tab's
                if (buildingTabs) return;
                int position = tab.getPosition();
                // MINE has the tabs Current and Past, so position 0 means current listings; other
                // modes keep their filter and send the tab position as the sub-category, e.g. tab
                // Classifieds at position 2 sends subCategory 2.
                if (mode == ListingsFragment.Mode.MINE) {
                    boolean current = position == 0;
                    showListings(mode, -1, "", current, 0);
                } else {
                    showListings(mode, categoryId, query, true, position);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initUI();
        listingsViewModel = ViewModelProviders.of(this).get(ListingsViewModel.class);
        listingActivityViewModel = ViewModelProviders.of(this).get(ListingActivityViewModel.class);

        // Exactly one screen is chosen, and extras are checked in this order. An intent carrying
        // several of these keys gets the first matching branch; EDIT_EXTRA carries its listing in
        // SINGLE_LISTING_EXTRA, so that branch leaves it to the edit branch.
        if (this.getIntent().hasExtra(LISTINGS_LIST_MODE_EXTRA)) {
            // Enum valueOf throws if the extra is missing or names no Mode constant, so senders
            // must pass an exact constant name.
            mode = ListingsFragment.Mode.valueOf(this.getIntent().getStringExtra(LISTINGS_LIST_MODE_EXTRA));
            Category category = Parcels.unwrap(getIntent().getParcelableExtra(CATEGORY_EXTRA));
            // -1 stands for "no category" in the list fragment's arguments.
            categoryId = -1;
            query = getIntent().getStringExtra(QUERY_EXTRA);
            getIntent().getBooleanExtra(CURRENT_EXTRA, false);
            // CATEGORY without a category, or SEARCH with an empty query, matches no branch below,
            // so no fragment is shown.
            if (mode == ListingsFragment.Mode.CATEGORY && category != null) {
                categoryId = category.realmGet$Id();
                setTitle(category.realmGet$Title());
                showListings(mode, categoryId, "", false, 0);
            } else if (mode == ListingsFragment.Mode.SEARCH && !TextUtils.isEmpty(query)) {
                setTitle(query);
                showListings(mode, -1, query, false, 0);
            } else if (mode == ListingsFragment.Mode.MINE) {
                setTitle("My Listings");
                showListings(mode, -1, "", true, 0);
            } else if (mode == ListingsFragment.Mode.ENDING_SOON) {
                setTitle("Ending soon");
                showListings(mode, -1, "", false, 0);
            } else if (mode == ListingsFragment.Mode.NEW) {
                setTitle("New");
                showListings(mode, -1, "", false, 0);
            }else if (mode == ListingsFragment.Mode.HOT) {
                setTitle("Hot");
                showListings(mode, -1, "", false, 0);
            }
            else if (mode == ListingsFragment.Mode.SNIPE) {
                setTitle("Snipe");
                showListings(mode, -1, "", false, 0);
            }
            else if (mode == ListingsFragment.Mode.SPONSORED) {
                setTitle("Sponsored");
                showListings(mode, -1, "", false, 0);
            }
            else if (mode == ListingsFragment.Mode.BOOSTED) {
                setTitle("Boosted");
                showListings(mode, -1, "", false, 0);
            }
            else if (mode == ListingsFragment.Mode.AUCTIONS) {
                setTitle("Auctions");
                showListings(mode, -1, "", false, 0);
            }
            else if (mode == ListingsFragment.Mode.CLASSIFIEDS) {
                setTitle("Classifieds");
                showListings(mode, -1, "", false, 0);
            }
        }
        else if (this.getIntent().hasExtra(SINGLE_LISTING_EXTRA) && !this.getIntent().hasExtra(EDIT_EXTRA)) {
            Listing l = Parcels.unwrap(getIntent().getParcelableExtra(SINGLE_LISTING_EXTRA));
            // With SHOW_BID_HISTORY present, only the listing's id is used and the details screen
            // is skipped.
            if (this.getIntent().hasExtra(SHOW_BID_HISTORY)) {
                showBidHistory(l.Id);
            }else {
                if (l.Photos.size() == 0) {
                    alert("Oops something went wrong here");
                }
                showListingDetails(l, false);
            }
        } else if (this.getIntent().hasExtra(SINGLE_LISTING_ID_EXTRA)) {
            // The observer is registered before the request so the first response is not missed,
            // and it is tied to this activity's lifecycle.
            listingsViewModel.listingDetailsLiveResponseNode.observe(this, listingDetailsObserver);

            long id = this.getIntent().getLongExtra(SINGLE_LISTING_ID_EXTRA, 0);
            listingsViewModel.getListingDetails(id);
        }
        else if (this.getIntent().hasExtra(ADD_EXTRA)) {
            setTitle("Add a Listing");
            showAddListingDetails(false);
        }
        else if (this.getIntent().hasExtra(EDIT_EXTRA)) {
            setTitle("Edit Listing");
            Listing l = Parcels.unwrap(getIntent().getParcelableExtra(SINGLE_LISTING_EXTRA));
            showEditListingInit(l, false);
        } else if (this.getIntent().hasExtra(CURRENT_COMP)) {
            setTitle("Listings");
            mode = ListingsFragment.Mode.COMPANY_LIST;
            // The company id travels in the category-id argument of the list fragment.
            long companyId = getIntent().getLongExtra("companyId", 0);
            showListings(mode, companyId, "", true, 0);
        }
    }

    /**
     * Editing reuses the add-details fragment, seeded with the existing listing.
     */
    private void showEditListingInit(Listing l, boolean addToBackStack) {
        exchangeFragments(R.id.listings_frags_container, AddListingDetailFragment.newInstance(l), addToBackStack);
    }

    @Override
    protected void onAppLoggedOut() {

    }

    /**
     * Only a PAID subscription opens the add form; PENDING, NONE, INSUFFICIENT_FUNDS and
     * PAYMENT_PENDING show the subscription prompt, and any other status, or no logged-in user,
     * changes nothing. The flag decides whether the swap joins the back stack.
     */
    private void showAddListingDetails(boolean b) {
        User user = MySession.getMyUser();
        if (user != null) {
            if (user.SubscriptionStatus.equals(SubscriptionStatus.PAID.getValue())) {
                exchangeFragments(R.id.listings_frags_container,
                        AddListingDetailFragment.newInstance(),
                        b);
            }else if (user.SubscriptionStatus.equals(SubscriptionStatus.PENDING.getValue()) ||
                user.SubscriptionStatus.equals(SubscriptionStatus.NONE.getValue())) {
                showSubscriptionPrompt();
            }
            else if (user.SubscriptionStatus.equals(SubscriptionStatus.INSUFFICIENT_FUNDS.getValue()) ||
                    user.SubscriptionStatus.equals(SubscriptionStatus.PAYMENT_PENDING.getValue())) {
                showSubscriptionPrompt();
            }
        }


    }

    private void showAddListingMedia() {
        exchangeFragments(R.id.listings_frags_container,
               AddListingMediaFragment.newInstance(), true);
    }

    private void showAddListingTimeLines() {
        exchangeFragments(R.id.listings_frags_container,
                AddListingTimeLinesFragment.newInstance(), true);
    }

    /**
     * The list is never put on the back stack, so Back from it leaves the activity, while media,
     * time lines, category picker and bid history always are.
     */
    private void showListings(ListingsFragment.Mode mode,
                              long categoryId, String query,
                              boolean current, int subCategory) {
        exchangeFragments(R.id.listings_frags_container,
                ListingsFragment.newInstance(mode, categoryId, query, current, subCategory), false);
    }

    private void showListingDetails (Listing l, boolean addToBackStack) {
        exchangeFragments(R.id.listings_frags_container,
                ListingDetailFragment.newInstance(l), addToBackStack);
    }


    private void showCategoryPicker() {
        exchangeFragments(R.id.listings_frags_container,
                CategoriesPickerFragment.newInstance(), true);
    }

    private void showBidHistory(long listingId) {
        exchangeFragments(R.id.listings_frags_container,
                BidHistoryFragment.newInstance(listingId), true);
    }
    /**
     * Messages must match exactly; anything not listed is ignored.
     */
    @Override
    public void onFragmentInteraction(String message) {
        if ("navigate:listing_add_details".equals(message) ) {
            showAddListingDetails(true);
        }
        else if ("navigate:listing_media".equals(message)) {
            showAddListingMedia();
        }
        else if ("navigate:listing_category".equals(message)) {
            showCategoryPicker();
        }
        else if ("navigate:listing_time_lines".equals(message)) {
            showAddListingTimeLines();
        }
        else if ("navigate:listing_details".equals(message)) {
            showListingDetails(null, true);
        } else  if ("navigate:listing_edit".equals(message)) {
            setTitle("Edit Listing");
            showAddListingDetails(true);
        } else if ("navigate:bid_history".equals(message)) {
            setTitle("Bid History");
            // Reads the listing that the id-fetch observer stored in the activity view model.
            showBidHistory(listingActivityViewModel.selectedListing.Id);
        } else if ("navigate:done".equals(message)) {
            finish();
        } else if ("hide:tabs".equals(message)) {
            if (tabLayoutContainer != null) {
                tabLayoutContainer.setVisibility(View.GONE);
            }
        } else if ("show:tabs".equals(message)) {
            if (tabLayoutContainer != null) {
                tabLayoutContainer.setVisibility(View.VISIBLE);
                // Tabs are built once; later show:tabs messages only make the container visible
                // again, and a later mode change does not rebuild them.
                if (tabLayout.getTabCount() == 0) {
                    // Wraps the adds so that the selection fired by adding the first tab does not
                    // reload the list.
                    buildingTabs = true;
                    if (mode == ListingsFragment.Mode.MINE) {
                        tabLayout.addTab(newTab("Current"));
                        tabLayout.addTab(newTab("Past"));
                    }
                    else {
                        tabLayout.addTab(newTab("Show All"));
                        tabLayout.addTab(newTab("Auctions"));
                        tabLayout.addTab(newTab("Classifieds"));
                    }
                    buildingTabs = false;
                }

            }
        }

    }

    private TabLayout.Tab newTab(String text) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(text);
        return tab;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initUI() {

    }

}
