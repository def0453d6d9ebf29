/*
 * Shows a paged list of listings chosen by a Mode passed in the fragment arguments. newInstance
 * packs the mode, query, category, current-only flag and selling type into those arguments.
 * onActivityCreated restores the mode, starts the first-page request and attaches one shared
 * observer to nine view-model LiveData nodes. getData routes each request to the view-model method
 * for the mode, and the observer feeds API results into the adapter by the response's channel, or
 * shows retry feedback when the list is empty. The adapter's load-more callback and
 * pull-to-refresh re-enter getData, with MORE at the adapter's position or INITIAL at offset zero.
 */
package app.veltevan.modules.listings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.listings.ListingActivityViewModel;
import app.veltevan.modules.shared.ListingsAdapter;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.network.networkmodels.ListingsResponse;
import app.veltevan.sharedviewmodels.ListingsViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.parceler.Parcels;

public class ListingsFragment extends BaseFragment {

    @BindView(R.id.refresher)
    SwipeRefreshLayout refresher;

    public static final String MODE_ARG = "mode";
    public static final String QUERY_ARG = "QUERY_ARG";
    public static final String CATEGORY_ARG = "CATEGORY_ARG";
    /**
     * Both statics are shared by all instances. The latest newInstance call in CATEGORY or
     * COMPANY_LIST mode overwrites companyId or companyList, while getData reads the id from this
     * fragment's own arguments.
     */
    static Long companyId = 0l;
    static Long companyList = 0l;
    private ListingsViewModel listingsViewModel;
    /**
     * Scoped to the host activity, so other fragments of that activity get the same instance.
     */
    private ListingActivityViewModel listingActivityViewModel;

    /**
     * Set to the category id only when the category 28 branch in getData replaces this fragment;
     * otherwise it stays 0.
     */
    long categorySwitcher = 0l;

    /**
     * One observer serves every node registered in initObservers, so whichever request answers,
     * the same adapter is updated. Each emission first hides the loader and stops the refresh
     * spinner, whatever its source.
     */
    Observer<LiveResponse<ListingsResponse>> listingsObserver = new Observer<LiveResponse<ListingsResponse>>() {
        @Override
        public void onChanged(LiveResponse<ListingsResponse> response) {
            hideLoader();
            refresher.setRefreshing(false);
            // Only API results reach the adapter or the feedback views; other sources just end the
            // loading indicators above.
            if(response.getSource() == LiveResponse.Source.API){
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    if(response.getDataChannel() == LiveResponse.Channel.INITIAL){
                        mAdapter.initContent(response.getData().List);
                    } else if(response.getDataChannel() == LiveResponse.Channel.REFRESH){
                        mAdapter.refreshContent(response.getData().List);
                    } else if(response.getDataChannel() == LiveResponse.Channel.MORE){
                        mAdapter.appendContent(response.getData().List);
                    } else if(response.getDataChannel() == LiveResponse.Channel.NEWER){
                        mAdapter.addNewerContent(response.getData().List);
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    // A failed MORE page is reported to the adapter. Full-screen retry feedback
                    // appears only when the list shows no rows, so a failed later page leaves
                    // existing items visible.
                    if(response.getDataChannel() == LiveResponse.Channel.MORE)
                        mAdapter.notifyLoadMoreAPIFail();
                    if(recyclerView.getChildCount() < 1)
                    showFeedbackWithButton(R.drawable.feedback_error, "Failed", response.getMessage(), "Retry", v -> getInitData());


                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    // ERROR follows the same rules as FAIL, with the disconnected image. Retry in
                    // either case reruns getInitData, which shows the loader and refetches from
                    // offset 0.
                    if(response.getDataChannel() == LiveResponse.Channel.MORE)
                        mAdapter.notifyLoadMoreAPIFail();
                    if(recyclerView.getChildCount() < 1)
                    showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", response.getMessage(), "Retry", v -> getInitData());
                }
            }

        }
    };

    @BindView(R.id.listing_recyclerView)
    RecyclerView recyclerView;

    ListingsAdapter mAdapter;

    private Mode mode;

    /**
     * Page size for the adapter and for every request. Modes NEW through BOOSTED send only this,
     * with no offset.
     */
    int pageSize = 25;

    public static final String CURRENT_ARG = "CURRENT_ARG";

    public static final String TYPE_ARG = "SELLING_TYPE_ARG";

    /**
     * Mode is sent as its name and restored with Mode.valueOf. For CATEGORY and COMPANY_LIST,
     * categoryId goes into CATEGORY_ARG, which getData reads (and into a static field); other
     * modes drop categoryId.
     */
    public static ListingsFragment newInstance(Mode mode, long categoryId,String q, boolean currentMine, int sellingType) {
        Bundle args = new Bundle();
        if (mode.toString().equals(Mode.CATEGORY.toString()))
        {
            companyId = categoryId;
            args.putLong(CATEGORY_ARG, categoryId);
        }
        if (mode.toString().equals(Mode.COMPANY_LIST.toString()))
        {
            companyList = categoryId;
            args.putLong(CATEGORY_ARG, categoryId);
        }
        args.putString(MODE_ARG, mode.toString());
        // The query, current-only flag and selling type are stored for every mode, but getData
        // reads each only in some modes: the query in SEARCH, the flag in MINE, and the type in
        // CATEGORY, SEARCH and ENDING_SOON.
        args.putString(QUERY_ARG, q);
        args.putBoolean(CURRENT_ARG, currentMine);
        args.putInt(TYPE_ARG, sellingType);

        ListingsFragment fragment = new ListingsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called; that method adds the add action only in
        // MINE mode.
        setHasOptionsMenu(true);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_listings, container, false);
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only AUCTIONS and CLASSIFIEDS hide the host's tabs on resume. MINE and every other mode
        // show them, including a null mode when no arguments were given.
        if (mode == Mode.MINE)
        {
            if (mListener != null)
                mListener.onFragmentInteraction("show:tabs");
        }
        else if (mode == Mode.CLASSIFIEDS || mode == Mode.AUCTIONS)
        {
            if (mListener != null)
                mListener.onFragmentInteraction("hide:tabs");
        }
        else
        {
            if (mListener != null)
                mListener.onFragmentInteraction("show:tabs");
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Tabs are hidden whenever the fragment stops, whatever the mode, so a later onResume
        // re-applies the mode's choice.
        if (mListener != null)
            mListener.onFragmentInteraction("hide:tabs");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come before the adapter, which receives recyclerView, and before the
        // refresh listener, which needs refresher. onViewCreated runs before onActivityCreated, so
        // the adapter exists when getInitData fires the first request.
        ButterKnife.bind(this, view);
        //Pass context, recyclerview and pageSize
        mAdapter = new ListingsAdapter(getMyActivity(), recyclerView, pageSize) {
            @Override
            public void onListingClicked(View view, Listing item) {
                // The tapped listing is wrapped with Parceler under SINGLE_LISTING_EXTRA. Its
                // listingIv view is paired with the transition name "image".
                Intent intent = new Intent(getActivity(), ListingActivity.class);
                intent.putExtra("SINGLE_LISTING_EXTRA", Parcels.wrap(item));
                // Shared element transition on the listing image
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(getMyActivity(), view.findViewById(R.id.listingIv), "image");

                startActivity(intent, options.toBundle());
            }

            @Override
            public void onNoContent() {
                showFeedback(R.drawable.feedback_empty, "Oops...", "Could not find any Listings");
            }

            @Override
            public void onLoadMoreContent(int pos,boolean isFull) {
                //Load More
                Log.d("onLoadMoreContent", "onLoadMoreContent LIST SIZE ITEMS " + pos + " : " + isFull);
                // pos from the adapter is used directly as the offset: with pageSize 25, pos 25
                // requests offset 25 with page size 25. isFull is only logged.
                getData(LiveResponse.Channel.MORE, mode, pos);
            }
        };

        // Pull-to-refresh reloads the first page on the INITIAL channel, as ListingsListFragment does.
        refresher.setOnRefreshListener(() -> getData(LiveResponse.Channel.INITIAL, mode, 0));

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // mode is assigned in onActivityCreated; while it is null, no menu item is added.
        if (mode == Mode.MINE)
            inflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The add action is consumed by asking the host to navigate; other items fall through
            // to the default handling.
            case R.id.action_add:
                if (mListener != null)
                    mListener.onFragmentInteraction("navigate:listing_add_details");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private BaseActivity getMyActivity() {
        // The cast throws ClassCastException if the host is not a BaseActivity, and this returns
        // null while the fragment is detached.
        return (BaseActivity) getActivity();
    }

    private void getInitData() {
        // The observer hides this loader on the next emission.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Fetching listings");
        getData(LiveResponse.Channel.INITIAL, mode, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listingsViewModel = ViewModelProviders.of(this).get(ListingsViewModel.class);
        listingActivityViewModel = ViewModelProviders.of(getActivity()).get(ListingActivityViewModel.class);
        if(getArguments() != null) {
            // valueOf needs the exact Mode name stored by newInstance. Without arguments, mode
            // stays null and no initial request is made.
            mode = Mode.valueOf(getArguments().getString(MODE_ARG));
            getInitData();
        }
        // Observers attach after the first request is sent. LiveData passes its latest value to an
        // observer once it becomes active, so a response posted earlier is still received.
        initObservers();
    }

    private void initObservers() {
        listingsViewModel.wonListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.biddingListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.watchingListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.myListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.categoryListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.searchListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.endingSoonListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.companyItemsListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.byTypeListingsLiveResponseNode.observe(this, listingsObserver);
    }

    private void getData(LiveResponse.Channel channel, Mode mode, int offset) {
        // Defaults used when arguments are absent: not current-only, category 0, selling type 0.
        boolean currentItems = false;
        long categoryId = 0;
        int sellingType = 0;
        switch (mode) {
            case WON:
                listingsViewModel.getWonListings(channel, pageSize, offset);
                break;
            case MINE:
                if (getArguments() != null) {
                    currentItems = getArguments().getBoolean(CURRENT_ARG);
                }
                listingsViewModel.getMyListings(channel, pageSize, offset, currentItems);
                break;
            case BIDDING:
                listingsViewModel.getBiddingListings(channel, pageSize, offset);
                break;
            case WATCHING:
                listingsViewModel.getWatchingListings(channel, pageSize, offset);
                break;
            case CATEGORY:
                if (getArguments() != null) {
                    categoryId = getArguments().getLong(CATEGORY_ARG);
                    sellingType = getArguments().getInt(TYPE_ARG, 0);
                    // Category 28 is shown as a company listing instead
                    if (categoryId == 28) {
                        // This branch sends no request. It records the id and puts a
                        // ListingsListFragment in COMPANY_LIST mode, with an empty query and
                        // current-only true, into this fragment's place.
                        categorySwitcher = categoryId;
                        ListingsListFragment fragment
                                = ListingsListFragment.newInstance(ListingsListFragment.Mode.COMPANY_LIST, categoryId, "", true);
                        setTitle("Company Listings");
                        // The container id comes from the parent of this fragment's view, so that
                        // view must be attached when this runs.
                        getFragmentManager().beginTransaction().replace(((ViewGroup) getView().getParent()).getId(), fragment).commit();

                    } else {
                        listingsViewModel.getCategoryListings(channel, pageSize, offset, categoryId, sellingType);
                    }
                }
                break;
            case SEARCH:
                String query = null;
                if (getArguments() != null) {
                    query = getArguments().getString(QUERY_ARG);
                    sellingType = getArguments().getInt(TYPE_ARG, 0);
                }
                // query stays null when arguments are absent and is passed on as-is.
                listingsViewModel.getSearchListings(channel, pageSize, offset, query, sellingType);
                break;
            case ENDING_SOON:
                if (getArguments() != null) {
                    sellingType = getArguments().getInt(TYPE_ARG, 0);
                }
                listingsViewModel.getEndingSoonListings(channel, offset, pageSize, sellingType);
                break;
            case COMPANY_LIST:
                listingsViewModel.getCompanyItemsListings(channel, pageSize, offset, getArguments().getLong(CATEGORY_ARG));
                break;
            case NEW:
                listingsViewModel.getNewListings(channel, pageSize);
                break;
            case HOT:
                listingsViewModel.getHotListings(channel, pageSize);
                break;
            case SNIPE:
                listingsViewModel.getSnipeListings(channel, pageSize);
                break;
            case SPONSORED:
                listingsViewModel.getSponsoredListings(channel, pageSize);
                break;
            case BOOSTED:
                listingsViewModel.getBoostedListings(channel, pageSize);
                break;
            case AUCTIONS:
                listingsViewModel.getAuctionListings(channel, pageSize, offset);
                break;
            case CLASSIFIEDS:
                listingsViewModel.getClassifiedListings(channel, pageSize, offset);
                break;
        }
    }

    /**
     * Each constant selects one branch in getData. onResume treats AUCTIONS and CLASSIFIEDS
     * differently from the rest, and only MINE gets the add menu. Names travel as strings through
     * MODE_ARG.
     */
    public enum Mode {
        WON,
        BIDDING,
        WATCHING,
        MINE,
        CATEGORY,
        SEARCH,
        ENDING_SOON,
        COMPANY_LIST,
        NEW,
        HOT,
        SNIPE,
        SPONSORED,
        BOOSTED,
        AUCTIONS,
        CLASSIFIEDS
    }

}
