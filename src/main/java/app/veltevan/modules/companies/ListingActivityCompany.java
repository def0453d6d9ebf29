/*
 * Chooses and swaps the fragment shown in listings_frags_container, first from the launching
 * intent's extras and later from action strings that child fragments send to
 * onFragmentInteraction. Every screen change goes through exchangeFragments. The listings list and
 * the add, edit and details screens opened at startup pass false for addToBackStack, while bid
 * history and every other action-driven screen pass true. The mode field, set only in list mode,
 * is reused by the tab listener to reload listings. The tab bar starts hidden and changes only
 * through the show:tabs and hide:tabs actions.
 */
package app.veltevan.modules.companies;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MySession;
import app.veltevan.modules.biddinghistory.ui.BidHistoryFragment;
import app.veltevan.modules.categories.CategoriesPickerFragment;
import app.veltevan.modules.listings.ListingActivityViewModel;
import app.veltevan.modules.listings.add.ui.AddListingDetailFragment;
import app.veltevan.modules.listings.add.ui.AddListingMediaFragment;
import app.veltevan.modules.listings.add.ui.AddListingTimeLinesFragment;
import app.veltevan.modules.listings.ui.ListingDetailFragment;
import app.veltevan.modules.listings.ui.ListingsFragment;
import app.veltevan.repo.model.CompanyListing;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.User;
import app.veltevan.repo.model.enums.SubscriptionStatus;
import app.veltevan.sharedviewmodels.ListingsViewModel;
import app.veltevan.utils.NotificationCenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import org.parceler.Parcels;

/**
 * Hosts the listing screens in one fragment container. The first screen depends on which intent
 * extra is present, checked in this order: list mode, single listing, add, edit. EDIT_EXTRA
 * carries its listing in SINGLE_LISTING_EXTRA, so the single listing branch leaves it to edit.
 */
public class ListingActivityCompany extends BaseActivity {
  public static final String LISTINGS_LIST_MODE_EXTRA = "LISTINGS_LIST_MODE_EXTRA";
  public static final String SINGLE_LISTING_EXTRA     = "SINGLE_LISTING_EXTRA";
  public static final String ADD_EXTRA                = "ADD_EXTRA";
  public static final String EDIT_EXTRA               = "EDIT_EXTRA";

  public static final String SHOW_BID_HISTORY   = "SHOW_BID_HISTORY";
  public static final String QUERY_EXTRA = "QUERY_ARG";
  public static final String CATEGORY_EXTRA = "CATEGORY_ARG";
  public static final String CURRENT_EXTRA = "CURRENT_ARG";
  ListingsViewModel listingsViewModel;
  ListingActivityViewModel listingActivityViewModel;

  /**
   * Set only in the list-mode branch of onCreate and read again by the tab listener, which reloads
   * listings in this same mode.
   */
  ListingsFragment.Mode mode;

  @BindView(R.id.tabLayout)           TabLayout tabLayout;
  @BindView(R.id.tabLayoutContainer)           View tabLayoutContainer;

  @Override protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_listings);
    ButterKnife.bind(this);
    setSupportActionBar(findViewById(R.id.toolbar));
    // Hidden at startup whatever the intent holds; only a show:tabs action makes the tabs visible.
    tabLayoutContainer.setVisibility(View.GONE);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 reloads with currentState true and position 1 with false, both with category
        // -1 and an empty query, so switching tabs drops any category or search filter.
        int position = tab.getPosition();
        if (position == 0) {
          showListings(mode, -1, "", true);
        }else  if (position == 1) {
          showListings(mode, -1, "", false);
        }
      }
      @Override public void onTabUnselected(TabLayout.Tab tab) {}
      @Override public void onTabReselected(TabLayout.Tab tab) {}
    });

    initUI();

    // Scoped to this activity, so fragments requesting the same classes from their activity share
    // these instances.
    listingsViewModel = ViewModelProviders.of(this).get(ListingsViewModel.class);
    listingActivityViewModel = ViewModelProviders.of(this).get(ListingActivityViewModel.class);

    if (getIntent().hasExtra(LISTINGS_LIST_MODE_EXTRA)) { // listings list
      // The extra must hold the exact name of a ListingsFragment.Mode constant, because valueOf
      // throws on an unknown name.
      mode = ListingsFragment.Mode.valueOf(getIntent().getStringExtra(LISTINGS_LIST_MODE_EXTRA));

      CompanyListing category = Parcels.unwrap(getIntent().getParcelableExtra(CATEGORY_EXTRA));
      String query = getIntent().getStringExtra(QUERY_EXTRA);
      boolean currentState = getIntent().getBooleanExtra(CURRENT_EXTRA, false);

      // A mode without its input matches no branch, for example SEARCH with an empty query or
      // CATEGORY with no category extra. In that case nothing is shown and the title stays
      // unchanged.
      if (mode == ListingsFragment.Mode.CATEGORY && category != null) {
        long categoryId = category.Id;
        setTitle(category.Title);
        showListings(mode, categoryId, "", false);
      }
      else if (mode == ListingsFragment.Mode.SEARCH && !TextUtils.isEmpty(query)) {
        setTitle(query);
        showListings(mode, -1, query, false);
      }else if (mode == ListingsFragment.Mode.MINE) {
        setTitle("My Listings");
        // MINE is the only startup mode that passes currentState true, the same value tab 0 uses.
        showListings(mode, -1, "", true);

      }else if (mode == ListingsFragment.Mode.ENDING_SOON) {
        setTitle("Ending soon");
        showListings(mode, -1, "", false);
      }
    }
    else if (getIntent().hasExtra(SINGLE_LISTING_EXTRA) && !getIntent().hasExtra(EDIT_EXTRA)) { // listings details
      Listing listing = Parcels.unwrap(getIntent().getParcelableExtra(SINGLE_LISTING_EXTRA));

      // Only the presence of SHOW_BID_HISTORY matters, not its value; the history screen gets the
      // unwrapped listing's Id.
      if (getIntent().hasExtra(SHOW_BID_HISTORY)) {
        showBidHistory(listing.Id);
      }
      else {
        // An empty photo list only raises an alert; the details screen still opens with the same
        // listing.
        if (listing.Photos.size() == 0) {
          alert("Oops something went wrong here");
        }
        showListingDetails(listing, false);
      }

    }
    else if (getIntent().hasExtra(ADD_EXTRA)) {
      setTitle("Add a Listing");
      showAddListingDetails(false);
    }
    else if (getIntent().hasExtra(EDIT_EXTRA)) {
      setTitle("Edit Listing");
      Listing listing = Parcels.unwrap(getIntent().getParcelableExtra(SINGLE_LISTING_EXTRA));
      showEditListingInit(listing, false);
    }
  }

  /**
   * Hands the listing to AddListingDetailFragment, so the add form opens filled for editing.
   * Unlike the add path, no subscription check runs here.
   */
  private void showEditListingInit(Listing listing, boolean addToBackStack) {
    exchangeFragments(R.id.listings_frags_container, AddListingDetailFragment.newInstance(listing), addToBackStack);
  }

  /**
   * Opens the add form only when the user's SubscriptionStatus equals PAID.getValue(). PENDING,
   * NONE, INSUFFICIENT_FUNDS and PAYMENT_PENDING all send the same payment-required notification
   * instead. Any other status, or no session user, leaves the screen unchanged.
   */
  private void showAddListingDetails(boolean addToBackStack) {
    User user = MySession.getMyUser();
    if(user != null) {
      if (user.SubscriptionStatus.equals(SubscriptionStatus.PAID.getValue())) {
        exchangeFragments(R.id.listings_frags_container, AddListingDetailFragment.newInstance(), addToBackStack);
      }else if (user.SubscriptionStatus.equals(SubscriptionStatus.PENDING.getValue()) || user.SubscriptionStatus.equals(SubscriptionStatus.NONE.getValue())) {
        NotificationCenter.sendSubscriptionPaymentRequiredNotification();
      }else if (user.SubscriptionStatus.equals(SubscriptionStatus.INSUFFICIENT_FUNDS.getValue()) || user.SubscriptionStatus.equals(SubscriptionStatus.PAYMENT_PENDING.getValue())) {
        NotificationCenter.sendSubscriptionPaymentRequiredNotification();
      }
    }
  }
  private void showAddListingMedia() {
    exchangeFragments(R.id.listings_frags_container, AddListingMediaFragment.newInstance(), true);
  }
  private void showAddListingTimeLines() {
    exchangeFragments(R.id.listings_frags_container, AddListingTimeLinesFragment.newInstance(), true);
  }
  /**
   * Always replaces without the back stack, so each tab switch or list load swaps out the previous
   * list instead of stacking on it.
   */
  private void showListings(ListingsFragment.Mode mode, long categoryId, String query, boolean currentState) {
    exchangeFragments(R.id.listings_frags_container, ListingsFragment.newInstance(mode, categoryId, query, currentState, 0), false);
  }
  private void showListingDetails(Listing listing, boolean addToBackStack) {
    exchangeFragments(R.id.listings_frags_container, ListingDetailFragment.newInstance(listing), addToBackStack);
  }
  private void showCategoryPicker() {
    exchangeFragments(R.id.listings_frags_container, CategoriesPickerFragment.newInstance(), true);
  }
  private void showBidHistory(long listingId) {
    exchangeFragments(R.id.listings_frags_container, BidHistoryFragment.newInstance(listingId), true);
  }

  /**
   * Matches the action with equals on each literal, so a null or unrecognised action falls through
   * and does nothing.
   */
  @Override public void onFragmentInteraction(String action) {
    if ("navigate:listing_add_details".equals(action)) {
      showAddListingDetails(true);

    }
    else if ("navigate:listing_media".equals(action)) {
      showAddListingMedia();
    }
    else if ("navigate:listing_category".equals(action)) {
      showCategoryPicker();
    }
    else if ("navigate:listing_time_lines".equals(action)) {
      showAddListingTimeLines();
    }
    else if ("navigate:listing_details".equals(action)) {
      // Opens the details screen with a null listing instead of one taken from the intent.
      showListingDetails(null, true);
    }
    else if ("navigate:listing_edit".equals(action)) {
      // Sets the edit title but goes through showAddListingDetails, so it applies the same
      // subscription check and opens AddListingDetailFragment without a listing.
      setTitle("Edit Listing");
      showAddListingDetails(true);
    }
    else if ("navigate:bid_history".equals(action)) {
      setTitle("Bid History");
      // Precondition: a fragment must have set selectedListing on the shared activity view model
      // before sending this action.
      showBidHistory(listingActivityViewModel.selectedListing.Id);
    }
    else if ("navigate:done".equals(action)) {
      finish();
    }else if ("hide:tabs".equals(action)) {
      // Only toggles visibility; the selected tab and the shown fragment stay as they are.
      if (tabLayoutContainer != null)  tabLayoutContainer.setVisibility(View.GONE);
    }else if ("show:tabs".equals(action)) {
      if (tabLayoutContainer != null) tabLayoutContainer.setVisibility(View.VISIBLE);
    }
  }

  private void initUI() {
  }

  /**
   * Does nothing on logout, so this screen stays open.
   */
  @Override protected void onAppLoggedOut() {

  }
}
