package zw.co.c2.gloo.widgets.paginatedlist;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import zw.co.c2.gloo.utils.GlooAppUtils;

/**
 * Calls onLoadMore when the last visible item comes within visibleThreshold of the end, or when
 * the list can't scroll further down. Only linear, grid and staggered layout managers are
 * accepted.
 */
public abstract class MyEndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 10;
    // The current offset index of data you have loaded
    private int currentPage = 1;
    // The total number of items in the data set after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 1;
    RecyclerView.LayoutManager mLayoutManager;
    private boolean shouldLoad = true;
    private int pageSize;


    private boolean endReached = false;
    private int itemOffset;
    private RecyclerView recyclerView;
    public MyEndlessRecyclerViewScrollListener(RecyclerView recyclerView, int pageSize, int itemOffset) {
        this.pageSize = pageSize;
        this.itemOffset = itemOffset;
        this.recyclerView = recyclerView;
        mLayoutManager = recyclerView.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so it is tested first so that its span
        // count is picked up.
        if (mLayoutManager instanceof GridLayoutManager) {
            // Scaling by span count makes the threshold count rows rather than items. Example: 10
            // rows with 3 spans is 30 items.
            visibleThreshold = visibleThreshold * ((GridLayoutManager) mLayoutManager).getSpanCount();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            visibleThreshold = visibleThreshold * ((StaggeredGridLayoutManager) mLayoutManager).getSpanCount();
        } else if (!(mLayoutManager instanceof LinearLayoutManager)){
            throw new IllegalArgumentException("Invalid layout manager");
        }
    }

    /**
     * Largest of the per-span last positions, or 0 for an empty array.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    //called when just load more failed
    public void notifyLoadingFail(){
        loading = false;
    }

    public void notifyLoadMoreDone(){
        loading = false;
        previousTotalItemCount = recyclerView.getAdapter().getItemCount() - itemOffset;
    }




    public void blockLoading(){
        shouldLoad = false;
    }
    public void unBlockLoading(){
        GlooAppUtils.log("should load unblocking");
        shouldLoad = true;
    }


    public void notifyLoadEndReached(){
        endReached = true;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        // Excludes the leading offset rows. It includes the footer while the footer is shown.
        int totalItemCount = recyclerView.getAdapter().getItemCount() - itemOffset;
        int lastVisibleItemPosition = 0;
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }


        GlooAppUtils.log("should load ==" + shouldLoad+ " loading "+loading );


        // If the total item count has dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state

        if ( shouldLoad && totalItemCount < previousTotalItemCount ) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
              this.loading = true;
            }
        }



        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count. The loading footer, shown while loading is blocked, is no new data.
        if (shouldLoad && loading && (totalItemCount > previousTotalItemCount)) {
            GlooAppUtils.log("should load |||" + shouldLoad+ " loading "+loading + " totalItemCount "+ totalItemCount+" previousTotalItemCount "+previousTotalItemCount);
            previousTotalItemCount = totalItemCount;
            loading = false;
        }



        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (shouldLoad && !endReached && !loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // Posted because RecyclerView rejects adapter change notifications made inside a
            // scroll callback, and onLoadMore can cause them. loading is set at once, so callbacks
            // before the post runs don't post the same page again.
            loading = true;
            view.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(currentPage, totalItemCount, view);
                }
            });

        }
    }


    // Called when more data needs to be loaded
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    public abstract void onContentEndReached(int page, int totalItemsCount, RecyclerView view);

    public void incrementCurrentPage(){
       currentPage += 1;
    }

    /**
     * Clears the end and block flags so a refreshed list can page again. loading stays true until
     * the count grows.
     */
    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.startingPageIndex = 1;
        this.previousTotalItemCount = 0;
        this.loading = true;
        this.endReached = false;
        //re-enable
        this.shouldLoad = true;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Runs when no further downward scroll is possible. -1 stands for an unknown total count.
        if (!recyclerView.canScrollVertically(1) ) {
            if( shouldLoad && !loading && !endReached) {
                loading = true;
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMore(currentPage, -1, recyclerView);
                    }
                });
            }

            if(endReached ) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        onContentEndReached(currentPage, -1, recyclerView);
                    }
                });

                }
            }
        super.onScrollStateChanged(recyclerView, newState);
    }
}
