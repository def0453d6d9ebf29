/*
 * Shows a paged list of bids for one listing, whose id comes from the launching intent. onCreate
 * sets up three things: the view model, an adapter whose load-more callback asks for later pages,
 * and a swipe-to-refresh that asks for page zero again. Every request goes through getData to the
 * view model, and every reply comes back through one LiveData observer. On success the observer
 * passes the page to the adapter according to the reply's data channel. On a failure or a
 * transport error it shows a retry screen, but only while the list has no rows.
 */
package app.veltevan.modules.crazybiddinghistory;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.CrazyBidHistory;
import app.veltevan.repo.network.networkmodels.CrazyBidHistoryResponse;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CrazyBidHistoryActivity  extends BaseActivity {

    /**
     * Intent extra key for the listing id; when the extra is missing, listingId falls back to 0.
     */
    public static final String LISTING_ID_ARG = "LISTING_ID";

    //views
    @BindView(R.id.refresher)
    SwipeRefreshLayout refresher;
    @BindView(R.id.bid_history_recycler)
    RecyclerView recyclerView;

    //objects
    private CrazyBidHistoryActivityViewModel crazyBidHistoryActivityViewModel;
    private CrazyBidHistoryAdapter mAdapter;
    /**
     * Page size sent with every request and also given to the adapter, so both count pages of the
     * same length.
     */
    int pageSize = 25;

    //variables
    long listingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crazy_bid_history);

        //bind views
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Bid History");

        listingId = getIntent().getLongExtra(LISTING_ID_ARG, 0L);

        initView();

        // The adapter starts empty and asks for each further page through onLoadMoreContent;
        // onNoContent swaps in the empty-state feedback, and item clicks do nothing here.
        mAdapter = new CrazyBidHistoryAdapter(CrazyBidHistoryActivity.this, recyclerView, pageSize) {
            @Override
            public void onNoContent() {
                showFeedback(R.drawable.feedback_empty, "Oops...", "Could not find any history");
            }

            @Override
            public void onLoadMoreContent(int pageIndex, boolean isReloadIntended) {
                // Later pages are requested on the MORE channel, so the observer appends them
                // instead of replacing the list.
                getData(LiveResponse.Channel.MORE, listingId, pageIndex);
            }

            @Override
            public void onBidHistoryClicked(CrazyBidHistory bidHistory) {

            }
        };

        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for page 0 on the INITIAL channel, so the reply replaces
                // the content through initContent, not refreshContent.
                getData(LiveResponse.Channel.INITIAL, listingId, 0);
            }
        });

        // The view model must exist before this first request, which is why initView runs earlier;
        // LiveData hands its latest value to an observer once it becomes active, so registering
        // the observer just after the request still delivers the reply.
        getInitData();
        initObservers();

    }

    private void initView() {
        crazyBidHistoryActivityViewModel = ViewModelProviders.of(this).get(CrazyBidHistoryActivityViewModel.class);
    }

    private void initObservers() {
        crazyBidHistoryActivityViewModel.biddingHistoryLiveResponseNode.observe(this, bidHistoryObserver);
    }

    private void getInitData() {
        // The full-screen loader is shown only for the first load and for retries; the observer
        // hides it on any reply.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Loading content...");
        getData(LiveResponse.Channel.INITIAL, listingId, 0);
    }

    /**
     * Single entry point for requests; the listingId parameter shadows the field, and every caller
     * passes the field.
     */
    private void getData(LiveResponse.Channel dataChannel, long listingId, int pageIndex) {
        crazyBidHistoryActivityViewModel.getBiddingHistory(dataChannel, listingId, pageSize, pageIndex);
    }


    /**
     * #####################################
     * #####################################
     * OBSERVERS
     * #####################################
     * #####################################
     */

    Observer<LiveResponse<CrazyBidHistoryResponse>> bidHistoryObserver = new Observer<LiveResponse<CrazyBidHistoryResponse>>() {
        @Override
        public void onChanged(@Nullable LiveResponse<CrazyBidHistoryResponse> liveResponse) {
            // The loader and the refresh spinner are cleared on every reply, whatever its status.
            hideLoader();
            refresher.setRefreshing(false);
            // Replies whose source is not the API are ignored.
            if (liveResponse.getSource() == LiveResponse.Source.API) {//from api
                if (liveResponse.getStatus() == LiveResponse.Status.SUCCESS) {//successful
                    if (liveResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        // The page goes to the adapter according to the channel its request
                        // carried; for example, page 2 requested through load-more arrives on MORE
                        // and goes to appendContent.
                        mAdapter.initContent(liveResponse.getData().List);
                    } else if (liveResponse.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        mAdapter.refreshContent(liveResponse.getData().List);
                    } else if (liveResponse.getDataChannel() == LiveResponse.Channel.MORE) {//load more
                        mAdapter.appendContent(liveResponse.getData().List);
                    } else if (liveResponse.getDataChannel() == LiveResponse.Channel.NEWER) {//load newer content onto list
                        mAdapter.addNewerContent(liveResponse.getData().List);
                    }
                } else if (liveResponse.getStatus() == LiveResponse.Status.FAIL) {//failed
                    // FAIL is a server rejection whose message came from the error body in the
                    // view model.
                    if (liveResponse.getDataChannel() == LiveResponse.Channel.MORE) {// load more failed
                        mAdapter.notifyLoadMoreAPIFail();
                    }
                    // The retry screen appears only when no rows are laid out; if rows are already
                    // shown, the list stays as it is. Retry reruns getInitData, which shows the
                    // loader and requests page 0 on INITIAL.
                    if (recyclerView.getChildCount() < 1)//there is no data to display
                        showFeedbackWithButton(R.drawable.feedback_error, "Failed", liveResponse.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInitData();
                            }
                        });
                } else if (liveResponse.getStatus() == LiveResponse.Status.ERROR) {//error occured
                    // ERROR is a transport failure; it is handled like FAIL but with the
                    // disconnected image.
                    if (liveResponse.getDataChannel() == LiveResponse.Channel.MORE) {// load more failed
                        mAdapter.notifyLoadMoreAPIFail();
                    }
                    if (recyclerView.getChildCount() < 1)//there is no data to display
                        showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", liveResponse.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInitData();
                            }
                        });
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The back press is routed through the base class's goBack.
        goBack();
    }

    @Override
    public void onFragmentInteraction(String message) {

    }
}
