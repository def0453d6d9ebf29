/*
 * Shows a paged list of CrazyListing items with pull-to-refresh, and opens CrazyListingActivity
 * when an item is tapped. onCreate binds the views, creates the view model, builds an adapter
 * whose callbacks ask for more pages and handle taps, starts the first load and then subscribes an
 * observer. Every request goes through getData to the view model, which reports back on a single
 * LiveData. The observer passes successful results to the adapter method that matches the
 * response's channel. On a failure, when no rows are on screen, it shows a feedback screen with a
 * Retry button.
 */
package app.veltevan.modules.crazylistings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.CrazyListing;
import app.veltevan.repo.network.networkmodels.CrazyListingsResponse;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.parceler.Parcels;

public class CrazyListingsActivity extends BaseActivity {

  /**
   * Assigned in initView. It must exist before getData or initObservers runs, and onCreate calls
   * initView first for that reason.
   */
  CrazyListingsActivityViewModel crazyListingsActivityViewModel;

  @BindView(R.id.crazy_recycler)
  RecyclerView recyclerView;

  @BindView(R.id.refresher)
  SwipeRefreshLayout refresher;

  CrazyListingsAdapter mAdapter;

  /**
   * Sent as PageSize on every request and also given to the adapter.
   */
  int pageSize = 25;
  int pageIndex = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_crazy_listings);
    ButterKnife.bind(this);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);

    setTitle("Mystery Box");

    // Runs before the adapter and the first load, because getData dereferences the view model.
    initView();

    // The adapter receives the recycler and the page size. The overrides below decide what a tap,
    // an empty result and a load-more request do.
    mAdapter = new CrazyListingsAdapter(this, recyclerView, pageSize) {
      @Override
      public void onListingClicked(View view, CrazyListing crazyListing) {

        Intent intent = new Intent(CrazyListingsActivity.this, CrazyListingActivity.class);
        // Parcels.wrap makes the CrazyListing Parcelable so it can travel as an intent extra. The
        // detail activity has to read it back under the same "SINGLE_LISTING_EXTRA" key.
        Parcelable wrapped = Parcels.wrap(crazyListing);
        intent.putExtra("SINGLE_LISTING_EXTRA", wrapped);

        // The tapped row's listingIv animates into the detail screen as a shared element. The
        // detail screen's view must use the same transition name, "image".
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            CrazyListingsActivity.this,
            view.findViewById(R.id.listingIv),
            "image"
        );

        startActivity(intent, options.toBundle());

      }

      @Override
      public void onNoContent() {
        showFeedback(R.drawable.mystery_box_empty, "Sorry!", "Our Mystery Box is empty right now. Please keep checking.");
      }

      @Override
      public void onLoadMoreContent(int listSize, boolean offsetGreaterThanList) {

        Log.d("onLoadMoreContent", "onLoadMoreContent LIST SIZE ITEMS " + listSize + " : " + offsetGreaterThanList);

        // The current item count is sent as the index. For example, with 25 items loaded the
        // request sends PageIndex 25 and PageSize 25.
        getData(LiveResponse.Channel.MORE, listSize);
      }
    };

    refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull-to-refresh reloads from index 0 on the INITIAL channel, so the result replaces
        // the list through initContent. This activity only ever requests INITIAL and MORE.
        getData(LiveResponse.Channel.INITIAL, 0);
      }
    });

    // The load starts before the observer is attached. A response that is already set still
    // reaches the observer, because LiveData hands its latest value to an observer when it becomes
    // active.
    getInitData();

    initObservers();

  }

  private void initView() {
    crazyListingsActivityViewModel = ViewModelProviders.of(this).get(CrazyListingsActivityViewModel.class);
  }

  private void initObservers() {
    crazyListingsActivityViewModel.crazyListingsLiveResponseNode.observe(this, listingsObserver);
  }

  private void getInitData() {
    // The full-screen loader is shown only for the first load and for Retry. The observer hides it
    // on any response.
    showAnimatedLoader(R.raw.loader_gif, "Working", "Loading content...");
    getData(LiveResponse.Channel.INITIAL, 0);
  }

  private void getData(LiveResponse.Channel channel, int index) {
    crazyListingsActivityViewModel.getCrazyListings(channel, pageSize, index);
  }


  @Override
  public void onBackPressed() {
    goBack();
  }

  /**
   * The loader and the refresh spinner are cleared on every response, whatever its source or
   * status. Only responses whose source is the API change the list or the screen.
   */
  Observer<LiveResponse<CrazyListingsResponse>> listingsObserver = new Observer<LiveResponse<CrazyListingsResponse>>() {
    @Override
    public void onChanged(LiveResponse<CrazyListingsResponse> crazyListingsResponseLiveResponse) {
      hideLoader();
      refresher.setRefreshing(false);
      if (crazyListingsResponseLiveResponse.getSource() == LiveResponse.Source.API) {
        if (crazyListingsResponseLiveResponse.getStatus() == LiveResponse.Status.SUCCESS) {
          if (crazyListingsResponseLiveResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
            mAdapter.initContent(crazyListingsResponseLiveResponse.getData().List);
          } else if (crazyListingsResponseLiveResponse.getDataChannel() == LiveResponse.Channel.REFRESH) {
            mAdapter.refreshContent(crazyListingsResponseLiveResponse.getData().List);
          } else if (crazyListingsResponseLiveResponse.getDataChannel() == LiveResponse.Channel.MORE) {
            mAdapter.appendContent(crazyListingsResponseLiveResponse.getData().List);
          } else if (crazyListingsResponseLiveResponse.getDataChannel() == LiveResponse.Channel.NEWER) {
            mAdapter.addNewerContent(crazyListingsResponseLiveResponse.getData().List);
          }
        } else if (crazyListingsResponseLiveResponse.getStatus() == LiveResponse.Status.FAIL) {
          // Only a failed load-more is reported to the adapter. Failed INITIAL loads rely on the
          // feedback screen below.
          if (crazyListingsResponseLiveResponse.getDataChannel() == LiveResponse.Channel.MORE) {
            mAdapter.notifyLoadMoreAPIFail();
          }
          // getChildCount counts the rows currently laid out. The Retry screen therefore appears
          // only when nothing is visible, and a failure with rows on screen shows nothing beyond
          // the adapter notice.
          if (recyclerView.getChildCount() < 1) {
            showFeedbackWithButton(R.drawable.feedback_error, "Failed", crazyListingsResponseLiveResponse.getMessage(), "Retry", new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                getInitData();
              }
            });
          }
        } else if (crazyListingsResponseLiveResponse.getStatus() == LiveResponse.Status.ERROR) {
          // A status of ERROR comes from taskError in the view model. It is handled like FAIL
          // except for the icon and the title.
          if (crazyListingsResponseLiveResponse.getDataChannel() == LiveResponse.Channel.MORE) {
            mAdapter.notifyLoadMoreAPIFail();
          }
          if (recyclerView.getChildCount() < 1) {
            showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", crazyListingsResponseLiveResponse.getMessage(), "Retry", new View.OnClickListener() {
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

  @Override
  public void onFragmentInteraction(String url) {

  }
}
