/*
 * A fragment that lists the bidding history of one listing, whose id arrives as a long argument.
 * onViewCreated binds the views and builds the adapter. onActivityCreated then obtains
 * ListingsViewModel, requests the first page at offset 0 and starts observing
 * biddingHistoryLiveResponseNode. Later pages are requested when the adapter calls
 * onLoadMoreContent. Every response hides the loader. A successful response from the API source is
 * routed into the adapter by its channel, while a failure or error shows a feedback screen only
 * when the list has no rows yet.
 */
package app.veltevan.modules.biddinghistory.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.biddinghistory.BidHistoryAdapter;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.BidHistory;
import app.veltevan.repo.network.networkmodels.BidHistoryResponse;
import app.veltevan.sharedviewmodels.ListingsViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

public class BidHistoryFragment extends BaseFragment {

    /**
     * newInstance stores the listing id under this key, and onActivityCreated reads it back.
     */
    public static final String LISTING_ID_ARG = "LISTING_ID";

    private ListingsViewModel listingsViewModel;

    /**
     * The id stays 0 when no arguments are set, and in that case no data is requested.
     */
    long listingId;

    @BindView(R.id.bid_history_recycler)
    RecyclerView recyclerView;

    private BidHistoryAdapter mAdapter;
    /**
     * The same page size goes to the adapter and to every getBiddingHistory call, so the offsets
     * and page boundaries agree.
     */
    int pageSize = 25;
    
    public BidHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BidHistoryFragment.
     */
    public static BidHistoryFragment newInstance(long listingId) {

        BidHistoryFragment fragment = new BidHistoryFragment();
        Bundle b = new Bundle();
        b.putLong(LISTING_ID_ARG, listingId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bid_history, container, false);
    }

    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // The adapter is built here, after the views are bound and before onActivityCreated
        // registers the observer, so the observer finds it non-null.
        mAdapter = new BidHistoryAdapter(getActivity(), recyclerView, pageSize) {

            @Override
            public void onBidHistoryClicked(BidHistory history) {

                // The adapter wires clicks only for bidders with a non-empty Telephone.
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                if (!history.User.Telephone.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + history.User.Telephone));
                    startActivity(intent);
                }

                // The listener is told of every click, with an empty string, whether or not the
                // dialer was opened.
                sendInteraction("");
            }

            @Override
            public void onNoContent() {
                showFeedback(R.drawable.feedback_empty, "Oops...", "Could not find any history");
            }

            @Override
            public void onLoadMoreContent(int offset, boolean loadMore) {
                // The next page is requested on the MORE channel, so the observer appends it
                // instead of replacing the list.
                getData(LiveResponse.Channel.MORE, listingId, offset);
            }
        };
        
    }
    
    private void sendInteraction(String data) {
        // Send interaction to the listener
        if (mListener != null) {
            mListener.onFragmentInteraction(data);
        }
    }

    private void getData(LiveResponse.Channel channel, long listingId, int offset) {
        // Every request shows the loader, and the observer hides it on any response, whatever its
        // status.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Fetching history....");
        listingsViewModel.getBiddingHistory(channel, listingId, pageSize, offset);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to this fragment, not to its activity.
        listingsViewModel = ViewModelProviders.of(this).get(ListingsViewModel.class);

        if(getArguments() != null){
            listingId = getArguments().getLong(LISTING_ID_ARG);
            // The INITIAL channel with offset 0 makes the observer call initContent with the first
            // page.
            getData(LiveResponse.Channel.INITIAL,listingId,0);
        }
        
        // Observing starts after the first request is sent. LiveData still delivers its latest
        // value once the observer is active, so an early response is not lost.
        initObserver();
    }

    Observer<LiveResponse<BidHistoryResponse>> historyObserver = new Observer<LiveResponse<BidHistoryResponse>>() {
        @Override
        public void onChanged(@Nullable LiveResponse<BidHistoryResponse> response) {

            //Hide loader
            hideLoader();
            
            // Responses from any other source are ignored apart from hiding the loader.
            if(response.getSource()== LiveResponse.Source.API){
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    // Each channel maps to one adapter call: INITIAL starts the list, REFRESH
                    // refreshes it, MORE appends to it and NEWER adds newer items. Each call gets
                    // the List field of the response body.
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
                    //Check if we have content to show
                    if(recyclerView.getChildCount()<1){
                        showFeedbackWithButton(R.drawable.feedback_error, "Failed", response.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               
                            }
                        });
                    }
                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    //Check if we have content to show

                    if(recyclerView.getChildCount()<1){
                        // An ERROR status is handled like FAIL but shows the disconnected image
                        // and title.
                        showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", response.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                
                            }
                        });
                    }

                }
            }
        }
    };

    private void initObserver() {
        // The fragment itself is passed as the lifecycle owner, so updates stop when it is
        // destroyed.
        listingsViewModel.biddingHistoryLiveResponseNode.observe(this,historyObserver);
    }


}
