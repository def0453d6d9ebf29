/*
 * Shows a paged bid history for one listing, using CrazyBidHistoryActivityViewModel and
 * CrazyBidHistoryAdapter. onCreate reads the listing id and builds the view model. It wires the
 * adapter's callbacks and the swipe refresher to getData, starts the first fetch behind a loader,
 * and then registers bidHistoryObserver. Every request goes through the view model with the shared
 * pageSize. Every response comes back through that one observer, which routes the list to the
 * adapter by channel or shows an error screen with a retry. The channel sent with a request
 * decides how the returned list is merged.
 */
package app.veltevan.modules.companies.companiesbiddinghistory;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.modules.crazybiddinghistory.CrazyBidHistoryActivityViewModel;
import app.veltevan.modules.crazybiddinghistory.CrazyBidHistoryAdapter;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.CrazyBidHistory;
import app.veltevan.repo.network.networkmodels.CrazyBidHistoryResponse;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CompaniesBidHistoryActivity extends BaseActivity {
    /////////////////////////////////////////////////////////////////////////
    // Constants
    /////////////////////////////////////////////////////////////////////////
    public static final String LISTING_ID_ARG = "LISTING_ID";
    /////////////////////////////////////////////////////////////////////////
    // View Binding
    /////////////////////////////////////////////////////////////////////////
    @BindView(R.id.refresher)
    SwipeRefreshLayout refresher;
    @BindView(R.id.bid_history_recycler)
    RecyclerView recyclerView;
    /////////////////////////////////////////////////////////////////////////
    // General Vars
    /////////////////////////////////////////////////////////////////////////
    long listingId;
    /**
     * Page length. The same value goes to the adapter and into every getBiddingHistory call, so
     * both sides agree on how many rows one page holds.
     */
    int pageSize = 25;
    /**
     * Set in initView. It must exist before getInitData and initObservers run, which is why
     * initView comes first in onCreate.
     */
    private CrazyBidHistoryActivityViewModel crazyBidHistoryActivityViewModel;
    private CrazyBidHistoryAdapter mAdapter;

    /////////////////////////////////////////////////////////////////////////
    // Initialization
    /////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before ButterKnife.bind, because binding looks up the
        // refresher and recycler inside it.
        setContentView(R.layout.activity_company_bid_history);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Bid History");

        // Initialize arguments
        listingId = getIntent().getLongExtra(LISTING_ID_ARG, 0);


        // Initialize UI
        initView();

        // Initialize recycler
        mAdapter = new CrazyBidHistoryAdapter(this, recyclerView, pageSize) {
            // Row taps are accepted but do nothing on this screen.
            @Override
            public void onBidHistoryClicked(CrazyBidHistory bidHistory) {

            }

            @Override
            public void onNoContent() {
                // Called by the adapter when it reports no rows at all, and replaces the list with
                // an empty-state message.
                showFeedback(R.drawable.feedback_empty, "Oops...", "Could not find any history");
            }

            @Override
            public void onLoadMoreContent(int offset, boolean newerContentToo) {
                // The adapter supplies the offset. The MORE channel makes the matching response go
                // through appendContent, and a failure goes through notifyLoadMoreAPIFail.
                getData(LiveResponse.Channel.MORE, listingId, offset);
            }
        };

        // Initiate refresher
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks again from offset 0 on the INITIAL channel, not REFRESH.
                // The result therefore replaces the list through initContent, without the
                // full-screen loader.
                getData(LiveResponse.Channel.INITIAL, listingId, 0);
            }
        });

        // Fetch initial data
        getInitData();

        // Initiate observers
        initObservers();
    }

    private void initView() {
        // Initialize view models
        crazyBidHistoryActivityViewModel = ViewModelProviders.of(this).get(CrazyBidHistoryActivityViewModel.class);
    }

    private void initObservers() {
        // Observe network changes
        crazyBidHistoryActivityViewModel.biddingHistoryLiveResponseNode.observe(this, bidHistoryObserver);
    }

    private void getInitData() {
        // The loader covers the screen until the first response arrives. The observer hides it
        // whatever the status, so success and failure both remove it.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Loading content...");
        getData(LiveResponse.Channel.INITIAL, listingId, 0);
    }

    /////////////////////////////////////////////////////////////////////////
    // Data layer interaction
    /////////////////////////////////////////////////////////////////////////
    private void getData(LiveResponse.Channel channel, long listingId, int offset) {
        // Every request carries the fixed pageSize, so a page starting at offset 25 asks for rows
        // 25 to 49.
        crazyBidHistoryActivityViewModel.getBiddingHistory(channel, listingId, pageSize, offset);
    }

    /////////////////////////////////////////////////////////////////////////
    // Observer Callbacks
    /////////////////////////////////////////////////////////////////////////
    Observer<LiveResponse<CrazyBidHistoryResponse>> bidHistoryObserver = new Observer<LiveResponse<CrazyBidHistoryResponse>>() {
        @Override
        public void onChanged(LiveResponse<CrazyBidHistoryResponse> listResponse) {

            // Both the loader and the refresh spinner are cleared before any branching. This
            // happens for every response, including ones whose source is not the API, which are
            // otherwise ignored.
            hideLoader();
            refresher.setRefreshing(false);

            // Remote data (from the API)
            if (listResponse.getSource() == LiveResponse.Source.API) {

                // On success
                if (listResponse.getStatus() == LiveResponse.Status.SUCCESS) {

                    // The list goes to a different adapter method per channel. For example, a
                    // swipe refresh sends INITIAL, arrives here and calls initContent, while a
                    // scroll-triggered page sends MORE and calls appendContent.
                    if (listResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        mAdapter.initContent(listResponse.getData().List);
                    } else if (listResponse.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        mAdapter.refreshContent(listResponse.getData().List);
                    } else if (listResponse.getDataChannel() == LiveResponse.Channel.MORE) {
                        mAdapter.appendContent(listResponse.getData().List);
                    } else if (listResponse.getDataChannel() == LiveResponse.Channel.NEWER) {
                        mAdapter.addNewerContent(listResponse.getData().List);
                    }

                    // On failure and API error
                } else if (listResponse.getStatus() == LiveResponse.Status.FAIL) {

                    // A failed load-more is reported to the adapter so it can stop waiting for
                    // that page. Failures on other channels skip this step.
                    if (listResponse.getDataChannel() == LiveResponse.Channel.MORE) {
                        mAdapter.notifyLoadMoreAPIFail();
                    }

                    // getChildCount counts row views currently attached, so 0 means nothing is on
                    // screen. A failure with rows already showing leaves them in place without the
                    // error screen.
                    if (recyclerView.getChildCount() < 1) {
                        showFeedbackWithButton(R.drawable.feedback_error, "Failed", listResponse.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry restarts from scratch: loader shown again, INITIAL
                                // channel, offset 0.
                                getInitData();
                            }
                        });
                    }

                    // On connection error
                } else if (listResponse.getStatus() == LiveResponse.Status.ERROR) {

                    // A connection error is handled the same way as FAIL, but shows the
                    // disconnected image instead.
                    if (listResponse.getDataChannel() == LiveResponse.Channel.MORE) {
                        mAdapter.notifyLoadMoreAPIFail();
                    }

                    if (recyclerView.getChildCount() < 1) {
                        showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", listResponse.getMessage(), "Retry", new View.OnClickListener() {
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


    @Override
    public void onFragmentInteraction(String eventTAG) {

    }

    /////////////////////////////////////////////////////////////////////////
    // Override Android Callbacks
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {
        goBack();
    }

}
