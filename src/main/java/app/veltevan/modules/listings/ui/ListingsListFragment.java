/*
 * Shows a paged, pull-to-refresh list of listings or companies in a RecyclerView, in a mode fixed
 * by the fragment arguments. newInstance stores the mode name, and onActivityCreated reads it back
 * and starts the first request through getData into ListingsViewModel. Replies arrive on LiveData
 * nodes at two observers, which route each page by its channel into ListingsAdapter or
 * CompaniesAdapter, or show a retry screen on failure. The adapters ask for further pages with
 * their current size as the offset, and a company click swaps in a ListingsFragment for that
 * company.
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

import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.companies.CompaniesAdapter;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.listings.ListingActivityViewModel;
import app.veltevan.modules.shared.ListingsAdapter;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Company;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.network.networkmodels.CompanyResponse;
import app.veltevan.repo.network.networkmodels.ListingsResponse;
import app.veltevan.sharedviewmodels.ListingsViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.parceler.Parcels;

public class ListingsListFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance; MODE_ARG is the one read back, in onActivityCreated.
     */
    public static final String CATEGORY_ARG = "CATEGORY_ARG";
    public static final String QUERY_ARG = "QUERY_ARG";
    public static final String MODE_ARG = "mode";
    public static final String CURRENT_ARG = "CURRENT_ARG";

    /**
     * Static, so all instances share it, and each newInstance call overwrites it with the category
     * id it was given.
     */
    static Long companyId = 0l;

    long categorySwitcher = 0;

    /**
     * Page size given to both adapters and to every request made through getData.
     */
    int pageSize = 25;

    ListingsAdapter mAdapter;

    private CompaniesAdapter companiesAdapter;

    private ListingActivityViewModel listingActivityViewModel;
    private ListingsViewModel listingsViewModel;
    @BindView(R.id.listing_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresher)
    SwipeRefreshLayout refresher;
    private ListingsListFragment.Mode mode;




    /**
     * Routes company pages to companiesAdapter; it is registered only on the company node.
     */
    Observer<LiveResponse<CompanyResponse>> companyObserver = new Observer<LiveResponse<CompanyResponse>>() {
        @Override
        public void onChanged(LiveResponse<CompanyResponse> response) {
            // These run before any check, so the loader and the refresh spinner are cleared by
            // every reply, whatever its source or status.
            hideLoader();
            refresher.setRefreshing(false);
            // Only API-sourced responses are acted on; others leave the list as it is.
            if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    // The channel the request was made on picks the adapter call: INITIAL,
                    // REFRESH, MORE and NEWER map to init, refresh, append and add-newer, and any
                    // other channel is ignored.
                    if (response.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        companiesAdapter.initContent(response.getData().List);
                    } else if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        companiesAdapter.refreshContent(response.getData().List);
                    } else if (response.getDataChannel() == LiveResponse.Channel.MORE) {
                        companiesAdapter.appendContent(response.getData().List);
                    } else if (response.getDataChannel() == LiveResponse.Channel.NEWER) {
                        companiesAdapter.addNewerContent(response.getData().List);
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    // A failed next-page request is reported to the adapter, whatever is on
                    // screen.
                    if (response.getDataChannel() == LiveResponse.Channel.MORE) {
                        companiesAdapter.notifyLoadMoreAPIFail();
                    }
                    // The full-screen retry appears only when the RecyclerView has no child views,
                    // so rows already shown stay in place; Retry restarts from offset 0 through
                    // getInitData.
                    if (recyclerView.getChildCount() < 1) {
                        showFeedbackWithButton(R.drawable.feedback_error, "Failed", response.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInitData();
                            }
                        });
                    }
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    // ERROR is handled like FAIL, differing only in the drawable and title shown.
                    if (response.getDataChannel() == LiveResponse.Channel.MORE) {
                        companiesAdapter.notifyLoadMoreAPIFail();
                    }
                    if (recyclerView.getChildCount() < 1) {
                        showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", response.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInitData();
                            }
                        });
                    }
                }
            }
        }
    };


    /**
     * Same routing as companyObserver, but every listing node feeds it and it drives mAdapter.
     */
    Observer<LiveResponse<ListingsResponse>> listingsObserver = new Observer<LiveResponse<ListingsResponse>>() {
        @Override
        public void onChanged(LiveResponse<ListingsResponse> response) {
            hideLoader();
            refresher.setRefreshing(false);
            if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    if (response.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        mAdapter.initContent(response.getData().List);
                    } else if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        mAdapter.refreshContent(response.getData().List);
                    } else if (response.getDataChannel() == LiveResponse.Channel.MORE) {
                        mAdapter.appendContent(response.getData().List);
                    } else if (response.getDataChannel() == LiveResponse.Channel.NEWER) {
                        mAdapter.addNewerContent(response.getData().List);
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    if (response.getDataChannel() == LiveResponse.Channel.MORE) {
                        mAdapter.notifyLoadMoreAPIFail();
                    }
                    if (recyclerView.getChildCount() < 1) {
                        showFeedbackWithButton(R.drawable.feedback_error, "Failed", response.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInitData();
                            }
                        });
                    }
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    if (response.getDataChannel() == LiveResponse.Channel.MORE) {
                        mAdapter.notifyLoadMoreAPIFail();
                    }
                    if (recyclerView.getChildCount() < 1) {
                        showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", response.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInitData();
                            }
                        });
                    }
                }
            }
        }
    };

    public static ListingsListFragment newInstance(ListingsListFragment.Mode mode, long categoryId, String query, boolean current) {
        companyId = categoryId;
        Bundle args = new Bundle();
        // The mode goes in as its enum name, so onActivityCreated can rebuild it with
        // Mode.valueOf.
        args.putString(MODE_ARG, mode.toString());
        args.putLong(CATEGORY_ARG, categoryId);
        args.putString(QUERY_ARG, query);
        args.putBoolean(CURRENT_ARG, current);
        ListingsListFragment fragment = new ListingsListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listings, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MINE asks the host to show its tabs and any other mode hides them; onStop hides them
        // again when the fragment stops.
        if (mode == ListingsListFragment.Mode.MINE) {
            if (mListener != null) mListener.onFragmentInteraction("show:tabs");
        } else {
            if (mListener != null) mListener.onFragmentInteraction("hide:tabs");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mListener != null) mListener.onFragmentInteraction("hide:tabs");
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Must run first: it fills recyclerView and refresher, which the adapters and the refresh
        // listener below use.
        ButterKnife.bind(this, v);

        mAdapter = new ListingsAdapter(getMyActivity(), recyclerView, pageSize) {
            @Override
            public void onListingClicked(View v, Listing listing) {
                // Each branch opens ListingActivity with the clicked listing wrapped by Parceler
                // under SINGLE_LISTING_EXTRA and a shared-element transition from the row's
                // listingIv view named image.
                if (mode == Mode.BIDDING || mode == Mode.WATCHING || mode == Mode.WON) {
                    Intent intent = new Intent(getActivity(), ListingActivity.class);
                    intent.putExtra("SINGLE_LISTING_EXTRA", Parcels.wrap(listing));
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getMyActivity(), v.findViewById(R.id.listingIv), "image");
                    startActivity(intent, options.toBundle());

                } else {
                    Intent intent = new Intent(getActivity(), ListingActivity.class);
                    intent.putExtra("SINGLE_LISTING_EXTRA", Parcels.wrap(listing));
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getMyActivity(), v.findViewById(R.id.listingIv), "image");
                    startActivity(intent, options.toBundle());
                }
            }

            @Override
            public void onNoContent() {
                showFeedback(R.drawable.feedback_empty, "Oops...", "Could not find any Listings");
            }

            @Override
            public void onLoadMoreContent(int size, boolean shouldScroll) {
                Log.d("onLoadMoreContent", "onLoadMoreContent LIST SIZE ITEMS " + size + " : " + shouldScroll);
                // The adapter's size goes straight on as the offset; in COMPANY_LIST mode with
                // size 25 this calls getCompanyCategoryListings(MORE, 25, 25).
                getData(LiveResponse.Channel.MORE, mode, size);
            }

        };
        // Pull-to-refresh reloads on the INITIAL channel at offset 0, so the observer answers with
        // initContent rather than refreshContent.
        refresher.setOnRefreshListener(() -> getData(LiveResponse.Channel.INITIAL, mode, 0));


        // Built on the same recyclerView and pageSize as mAdapter, and its load-more also goes
        // through getData with the fragment's mode.
        companiesAdapter = new CompaniesAdapter(getMyActivity(), recyclerView, pageSize) {
            @Override
            public void onNoContent() {
                showFeedback(R.drawable.feedback_empty, "Oops...", "Could not find any Listings");
            }

            @Override
            public void onLoadMoreContent(int size, boolean shouldScroll) {
                getData(LiveResponse.Channel.MORE, mode, size);

            }

            @Override
            public void onCompanyClicked(View v, Company company) {
                // Opens the chosen company's listings in a new ListingsFragment in COMPANY_LIST
                // mode.
                ListingsFragment listingsFragment = ListingsFragment.newInstance(ListingsFragment.Mode.COMPANY_LIST, company.Id, "", true, 0);

                // The title is set before the transaction; the new fragment replaces whatever sits
                // in this fragment's parent container, and the back-stack entry lets Back return
                // here.
                setTitle(company.Title + " Listings");
                (getFragmentManager()).beginTransaction()
                        .replace(((ViewGroup) (getView().getParent())).getId(), listingsFragment)
                        .addToBackStack(null)
                        .commit();
            }
        };

    }

    //_______MENU______________________________________________________________________
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only MINE mode gets the add action in the options menu.
        if (mode == Mode.MINE) inflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add) {
            // Adding is left to the host through the listener; returning true marks the item as
            // handled.
            if (mListener != null) mListener.onFragmentInteraction("navigate:listing_add_details");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private BaseActivity getMyActivity() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        return ((BaseActivity) getActivity());
    }

    private void getInitData() {
        // The loader shown here is hidden by whichever observer receives the reply.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Fetching listings");
        getData(LiveResponse.Channel.INITIAL, mode, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so its nodes live and die with it; listingActivityViewModel is
        // scoped to the activity and shared with its other fragments.
        listingsViewModel = ViewModelProviders.of(this).get(ListingsViewModel.class);
        listingActivityViewModel = ViewModelProviders.of(getActivity()).get(ListingActivityViewModel.class);

        if (getArguments() != null) {
            // mode must be set before getInitData, since getData switches on it; without arguments
            // mode stays null and nothing is fetched.
            mode = ListingsListFragment.Mode.valueOf(getArguments().getString(MODE_ARG));
            getInitData();
        }
        // Registering after the first request loses nothing, because LiveData hands an observer
        // the latest value once it becomes active.
        initObservers();
    }


    /**
     * Every listing node feeds the same observer, so whichever node emits drives mAdapter. The
     * company node alone goes to companyObserver and companiesAdapter.
     */
    private void initObservers() {
        // With the fragment as lifecycle owner, updates arrive only while it is started, and the
        // registrations are dropped when it is destroyed.
        listingsViewModel.wonListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.biddingListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.watchingListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.myListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.categoryListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.searchListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.endingSoonListingsLiveResponseNode.observe(this, listingsObserver);
        listingsViewModel.companyListingsLiveResponseNode.observe(this, companyObserver);

        listingsViewModel.companyItemsListingsLiveResponseNode.observe(this, listingsObserver);
    }

    private void getData(LiveResponse.Channel channel, Mode mode, int offset) {
        // Only COMPANY_LIST issues a request; for other modes the call returns without fetching.
        switch (mode) {
            case COMPANY_LIST:
                listingsViewModel.getCompanyCategoryListings(channel, pageSize, offset);
                break;
        }
    }



    /**
     * newInstance stores these names and valueOf reads them back, so renaming a constant changes
     * which argument strings are accepted.
     */
    public enum Mode {WON, BIDDING, WATCHING, MINE, CATEGORY, SEARCH, ENDING_SOON, COMPANY_LIST,COMPANIES}
}
