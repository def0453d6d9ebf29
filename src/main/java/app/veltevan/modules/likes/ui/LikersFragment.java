/*
 * Lists the users who liked one listing, loading them page by page. onActivityCreated takes the
 * listing id from the arguments, requests page 0, builds the adapter, and only then observes the
 * shared LikesViewModel's responses. Every response hides the loader, but only API-sourced ones
 * are acted on. Successes go to the adapter by channel, and failures show a retry screen when no
 * rows are on display. When the adapter asks for more, the next page is requested on the MORE
 * channel.
 */
package app.veltevan.modules.likes.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.likes.LikersAdapter;
import app.veltevan.modules.likes.LikesActivityViewModel;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Liker;
import app.veltevan.repo.network.networkmodels.LikesResponse;
import app.veltevan.sharedviewmodels.LikesViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

public class LikersFragment extends BaseFragment {
    public static final String LISTING_ID_ARG = "LISTING_ID";
    @BindView(R.id.likes_recycler)
    RecyclerView recyclerView;
    /**
     * Set from the arguments in onActivityCreated and reused by page loads and retry buttons; it
     * stays 0 when no arguments were given, and then no initial request is made.
     */
    long listingId;
    private LikersAdapter mAdapter;
    /**
     * The same size goes to the adapter and to every request, so both agree on page length.
     */
    int pageSize = 25;
    private LikesViewModel likesViewModel;
    private LikesActivityViewModel likesActivityViewModel;

    public static LikersFragment newInstance(long listingId) {
        LikersFragment fragment = new LikersFragment();
        Bundle args = new Bundle();
        args.putLong(LISTING_ID_ARG, listingId);
        fragment.setArguments(args);
        return fragment;
    }

    public LikersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_likes, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Likes");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onViewCreated runs before onActivityCreated, so recyclerView is already bound when the
        // adapter is built with it.
        ButterKnife.bind(this, view);
    }

    private void sendInteraction(String msg) {
        if (mListener != null) {
            mListener.onFragmentInteraction(msg);
        }
    }

    Observer<LiveResponse<LikesResponse>> likesObserver = new Observer<LiveResponse<LikesResponse>>() {
        @Override
        public void onChanged(LiveResponse<LikesResponse> listingsLiveResponse) {
            hideLoader();
            // Responses from any other source are ignored apart from hiding the loader.
            if (listingsLiveResponse.getSource() == LiveResponse.Source.API) {

                if (listingsLiveResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                    // The channel picks the adapter method. For example, a response on MORE, the
                    // channel onLoadMoreContent requests, goes to appendContent.
                    if (listingsLiveResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        mAdapter.initContent(listingsLiveResponse.getData().List);
                    } else if (listingsLiveResponse.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        mAdapter.refreshContent(listingsLiveResponse.getData().List);
                    }  else if (listingsLiveResponse.getDataChannel() == LiveResponse.Channel.MORE) {
                        mAdapter.appendContent(listingsLiveResponse.getData().List);
                    }  else if (listingsLiveResponse.getDataChannel() == LiveResponse.Channel.NEWER) {
                        mAdapter.addNewerContent(listingsLiveResponse.getData().List);
                    }
                }  else if (listingsLiveResponse.getStatus() == LiveResponse.Status.FAIL) {
                    // Feedback replaces the list only when no rows are laid out; when rows are
                    // already visible, a failed load leaves them as they are.
                    if (recyclerView.getChildCount() < 1)
                        showFeedbackWithButton(R.drawable.feedback_error, "Failed", listingsLiveResponse.getMessage(), "Retry",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Retry restarts from page 0 on the INITIAL channel.
                                        getData(LiveResponse.Channel.INITIAL, listingId, 0);
                                    }
                                });
                } else if (listingsLiveResponse.getStatus() == LiveResponse.Status.ERROR) {
                    if (recyclerView.getChildCount() < 1)
                        showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", listingsLiveResponse.getMessage(), "Retry",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getData(LiveResponse.Channel.INITIAL, listingId, 0);
                                    }
                                });
                }
            }
        }
    };

    private void getData(LiveResponse.Channel channel, long listingId, int page) {
        // The loader shown here is dismissed as the first step of the observer.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Fetching likes...");
        likesViewModel.getLikers(channel, listingId, pageSize, page);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so these are the same instances that LikesActivity created and
        // filled.
        likesViewModel = ViewModelProviders.of(getActivity()).get(LikesViewModel.class);
        likesActivityViewModel = ViewModelProviders.of(getActivity()).get(LikesActivityViewModel.class);
        if (getArguments() != null) {
            listingId = getArguments().getLong(LISTING_ID_ARG);
            getData(LiveResponse.Channel.INITIAL, listingId, 0);
        }
        // The adapter reads the listing that LikesActivity stored before adding this fragment.
        mAdapter = new LikersAdapter(getActivity(), recyclerView, pageSize, likesActivityViewModel.selectedListing) {
            @Override
            public void onNoContent() {
                showFeedback(R.drawable.feedback_empty, "Empty", "This listing has no likes yet.");
            }

            @Override
            public void onLoadMoreContent(int page, boolean reset) {
                // The page number comes from the base adapter and is sent on MORE so the result is
                // appended.
                getData(LiveResponse.Channel.MORE, listingId, page);
            }

            @Override
            public void onLikerClicked(Liker liker) {

            }
        };
        // Observing starts after mAdapter is assigned, so the observer never calls into a null
        // adapter even though the first request was sent earlier.
        initObservers();


    }

    private void initObservers() {
        // Tied to this fragment's lifecycle, so responses are delivered only while it is started
        // and stop once it is destroyed.
        likesViewModel.likesLiveResponseNode.observe(this, likesObserver);
    }
}
