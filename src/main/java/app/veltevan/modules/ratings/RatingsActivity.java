/*
 * Shows a paged, pull-to-refresh list of ratings for the user id passed in the intent. Requests go
 * through `RatingsActivityViewModel`, which posts each result to one LiveData. `ratingsObserver`
 * reads that result and, by its channel, replaces or extends the adapter's list. The adapter asks
 * for further pages through `onLoadMoreContent`. Failures show a retry screen only while no rows
 * are on screen.
 */
package app.veltevan.modules.ratings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.RatingsListResponse;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RatingsActivity extends BaseActivity {

    /**
     * Same key as the literal read in `onCreate`; callers putting the user id should use it.
     */
    public static final String USER_ID_ARG = "USER_ID";

    @BindView(R.id.refresher)
    SwipeRefreshLayout refresher;
    @BindView(R.id.bid_history_recycler)
    RecyclerView recyclerView;
    private RatingsAdapter mAdapter;

    private RatingsActivityViewModel viewModel;

    /**
     * Rows per page, given both to the adapter for paging and to each API request.
     */
    int pageSize = 25;

    long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratings_list);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Ratings");

        // Without the extra the user id stays 0 and is still requested.
        userId = getIntent().getLongExtra("USER_ID",0);

        initView();

        // Anonymous subclass supplying the empty-list screen and the page loader; later pages
        // arrive on the MORE channel so the observer appends them.
        mAdapter = new RatingsAdapter(this, recyclerView, pageSize) {
            @Override
            public void onNoContent() {

                showFeedback(R.drawable.feedback_empty, "Oops...", "Could not find any ratings");
            }

            @Override
            public void onLoadMoreContent(int page, boolean showWaiter) {

                getData(LiveResponse.Channel.MORE, userId, page);
            }

        };

        // Pull-to-refresh reloads page 0 on the INITIAL channel, so the adapter's list is replaced
        // rather than merged.
        refresher.setOnRefreshListener(() -> {

            getData(LiveResponse.Channel.INITIAL, userId, 0);
        });

        // The first request is started before the observer is attached. LiveData hands its latest
        // value to an observer once it becomes active, so that result is still delivered.
        getInitData();

        initObservers();
    }

    Observer<LiveResponse<RatingsListResponse>> ratingsObserver = new Observer<LiveResponse<RatingsListResponse>>() {
        @Override
        public void onChanged(LiveResponse<RatingsListResponse> ratingsLiveResponse) {

            hideLoader();

            refresher.setRefreshing(false);

            // Results from any source other than the API only stop the loader and the refresh
            // spinner.
            if(ratingsLiveResponse.getSource() == LiveResponse.Source.API){

                if(ratingsLiveResponse.getStatus() == LiveResponse.Status.SUCCESS){

                    if(ratingsLiveResponse.getDataChannel() == LiveResponse.Channel.INITIAL){

                        mAdapter.initContent(ratingsLiveResponse.getData().List);

                    }else if(ratingsLiveResponse.getDataChannel() == LiveResponse.Channel.REFRESH){

                        mAdapter.refreshContent(ratingsLiveResponse.getData().List);

                    }else if(ratingsLiveResponse.getDataChannel() == LiveResponse.Channel.MORE){

                        mAdapter.appendContent(ratingsLiveResponse.getData().List);

                    }else if(ratingsLiveResponse.getDataChannel() == LiveResponse.Channel.NEWER){

                        mAdapter.addNewerContent(ratingsLiveResponse.getData().List);
                    }

                }else if(ratingsLiveResponse.getStatus() == LiveResponse.Status.FAIL){

                    // Tells the adapter a page load failed so its load-more state can recover.
                    if(ratingsLiveResponse.getDataChannel() == LiveResponse.Channel.MORE){
                        mAdapter.notifyLoadMoreAPIFail();
                    }

                    //Show error only if recycler is empty
                    if(recyclerView.getChildCount() < 1){

                        // Retry restarts from page 0 with the full loader.
                        showFeedbackWithButton(R.drawable.feedback_error, "Failed", ratingsLiveResponse.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getInitData();
                            }
                        });

                    }

                }else if(ratingsLiveResponse.getStatus() == LiveResponse.Status.ERROR){

                    if(ratingsLiveResponse.getDataChannel() == LiveResponse.Channel.MORE){
                        mAdapter.notifyLoadMoreAPIFail();
                    }

                    //Show error only if recycler is empty
                    if(recyclerView.getChildCount() < 1){

                        showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", ratingsLiveResponse.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getInitData();
                            }
                        });

                    }

                }

            }
        }
    };


    private void initView(){
        // Returns the same ViewModel for this activity across configuration changes; it must be
        // set before any `getData` call.
        viewModel = ViewModelProviders.of(this).get(RatingsActivityViewModel.class);
    }

    private void initObservers(){

        viewModel.liveResponseNode.observe(this, ratingsObserver);

    }

    private void getInitData(){

        showAnimatedLoader(R.raw.loader_gif,"Working","Loading content...");
        // Page numbering starts at 0.
        getData(LiveResponse.Channel.INITIAL, userId, 0);

    }

    private void getData(LiveResponse.Channel dataChannel, long userId, int page){
        viewModel.getRatings(dataChannel, userId, pageSize, page);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onFragmentInteraction(String data) {

    }
}
