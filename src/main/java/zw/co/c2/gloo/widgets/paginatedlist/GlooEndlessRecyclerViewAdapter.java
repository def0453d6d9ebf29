/*
 * Paginated RecyclerView adapter that sits between the caller and a subclass's own rows, adding a
 * loading footer row and driving a scroll listener that asks for more pages. initContent must come
 * first, since it alone creates and attaches the listener. The listener calls onLoadMoreContent
 * with a page number. The caller then answers with appendContent on success or
 * notifyLoadMoreAPIFail on failure, either of which hides the footer and unblocks loading. offSet
 * counts leading rows before data, such as a header, and shifts every footer and insertion
 * position.
 */
package zw.co.c2.gloo.widgets.paginatedlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zw.co.c2.gloo.R;
import zw.co.c2.gloo.utils.GlooAppUtils;

public abstract class GlooEndlessRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> data;
    private int pageSize;
    private boolean showFooterHolder;
    /**
     * Reserved view type for the footer; myGetItemViewType must not return it.
     */
    final int FOOTER_VIEW = -999;
    private int offSet;
    private Context context;
    private RecyclerView recyclerView;
    MyEndlessRecyclerViewScrollListener myEndlessRecyclerViewScrollListener;

    /**
     * The adapter attaches itself at once, but no scroll listener exists until initContent.
     */
    public GlooEndlessRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<T> data, int pageSize, int offSet) {
        this.data = data;
        this.offSet = offSet;
        this.context = context;
        this.pageSize = pageSize;
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }



    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == FOOTER_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loadmore_footer, viewGroup, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return myOnCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GlooAppUtils.log("Pos log 2 " + position + " data size " + data.size());

        // The footer row is at data.size() + offSet; with offSet 1 and 20 items it is position 21.
        // Position 0 is always treated as content.
        if (position == 0 || ((position - offSet) != data.size())) {
            GlooAppUtils.log("Pos log 4 " + position + " data size " + data.size());

            myOnBindViewHolder(viewHolder, position);
        } else {
            GlooAppUtils.log("Pos log 3 " + position + " data size " + data.size());

            /**
             * do nothing for footer holder
             */
        }

    }

    @Override
    public final int getItemCount() {
        // The footer is counted as one extra row at index myGetItemCount(). That index matches the
        // footer test in getItemViewType only when myGetItemCount() returns data.size() + offSet.
        if (showFooterHolder)
            return myGetItemCount() + 1;
        else
            return myGetItemCount();
    }


    @Override
    public final int getItemViewType(int position) {
        if (position == 0 || ((position - offSet) != data.size())) {

            return myGetItemViewType(position);
        } else {
            return FOOTER_VIEW;
        }

    }

    /**
     * The base class default returns 0 for every position.
     */
    public int myGetItemViewType(int position) {
        return super.getItemViewType(position);
    }



    /**
     * An empty list leaves data untouched and only calls onNoContent.
     */
    public final void initContent(List<T> newItems) {
        if (newItems.size() != 0) {
            beforeInitContent(newItems);
            data.clear();
            data.addAll(newItems);
            setUpLoadMore();
            notifyDataSetChanged();
        } else {
            onNoContent();
        }
    }

    /**
     * Replaces the data and resets the listener to its first page with the end flag cleared; an
     * empty list keeps the old data. It never creates the listener.
     */
    public final void refreshContent(List<T> newItems) {


        if (newItems.size() != 0) {
            beforeRefreshingContent(newItems);
            data.clear();
            data.addAll(newItems);
            resetLoadMoreListener();
            notifyDataSetChanged();

        } else {
            onNoRefreshContent();
        }
    }

    public final void appendContent(List<T> newItems) {
        // The footer is removed first, so its removal is notified before rows are inserted at the
        // same position.
        notifyAdapterLoadingMoreDone();

        if (newItems.size() != 0) {
            beforeAppendingContent(newItems);
            int prevItemCount = data.size();
            int newItemCount = newItems.size();
            data.addAll(newItems);
            // New rows start after the existing data plus the offSet leading rows.
            notifyItemRangeInserted(prevItemCount + offSet, newItemCount);
            notifyLoadMoreDone();
            // A short page ends paging: with pageSize 20, an append of 12 items marks the end,
            // while 20 items advances the listener to the next page.
            if (newItemCount < pageSize) {
                notifyEndReached();
            } else {
                if (myEndlessRecyclerViewScrollListener != null) {
                    myEndlessRecyclerViewScrollListener.incrementCurrentPage();
                }
            }
        } else {
            notifyEndReached();
        }

    }


    private void notifyEndReached() {
        if (myEndlessRecyclerViewScrollListener != null) {
            myEndlessRecyclerViewScrollListener.notifyLoadEndReached();
        }
    }

    public void notifyLoadMoreDone() {
        if (myEndlessRecyclerViewScrollListener != null) {
            myEndlessRecyclerViewScrollListener.notifyLoadMoreDone();
        }
    }

    /**
     * The page counter is not advanced, so the next scroll trigger asks for the same page again.
     */
    public void notifyLoadMoreAPIFail() {
        if (myEndlessRecyclerViewScrollListener != null) {
            myEndlessRecyclerViewScrollListener.notifyLoadingFail();
        }
        notifyAdapterLoadingMoreFail();

    }

    /**
     * Prepends at offSet without touching the page counter or end flag; an empty list does
     * nothing.
     */
    public final void addNewerContent(List<T> newItems) {

        if (newItems.size() != 0) {
            beforeAddingNewContent(newItems);
            data.addAll(0, newItems);
            notifyItemRangeInserted(offSet, newItems.size());
            notifyLoadMoreDone();
        }


    }








    /**
     * Repeated initContent calls reset the one listener instead of registering a second one.
     */
    private void setUpLoadMore() {


        if (myEndlessRecyclerViewScrollListener == null) {
            myEndlessRecyclerViewScrollListener = new MyEndlessRecyclerViewScrollListener(recyclerView, pageSize, offSet);
            recyclerView.addOnScrollListener(myEndlessRecyclerViewScrollListener);
        } else {
            resetLoadMoreListener();
        }
    }


    private void resetLoadMoreListener() {
        if (myEndlessRecyclerViewScrollListener != null) {
            myEndlessRecyclerViewScrollListener.resetState();
        }
    }

    /**
     * Loading is blocked while the footer shows, so the listener doesn't take the footer's extra
     * row for newly loaded data.
     */
    private void showFooter() {
        GlooAppUtils.log("should load  show footer");
        if (false == showFooterHolder) {

            if (myEndlessRecyclerViewScrollListener != null) {
                myEndlessRecyclerViewScrollListener.blockLoading();
            }
            showFooterHolder = true;
            notifyItemInserted(data.size() + offSet);
        }


    }
    /**
     * The removal is notified before loading is unblocked, so the next scroll sees the count
     * without the footer.
     */
    private void hideFooter() {
        GlooAppUtils.log("should load  hiding footer");

        if (true == showFooterHolder) {

            showFooterHolder = false;
            notifyItemRemoved(data.size() + offSet);
            if (myEndlessRecyclerViewScrollListener != null) {
                myEndlessRecyclerViewScrollListener.unBlockLoading();
                GlooAppUtils.log("should load footer hidden");
            }
        }
    }

    private void notifyAdapterLoadingMore() {
        showFooter();
    }

    private void notifyAdapterLoadingMoreDone() {
        hideFooter();
        // Runs after both a successful append and a failed load.
        onLoadingMoreComplete();
    }

    private void notifyAdapterLoadingMoreFail() {
        hideFooter();
        onLoadingMoreComplete();
    }


    public void onLoadingMoreComplete() {
        //can be overriden
    }


    public abstract RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * page comes from the listener; isApiTotalCountUnknown is true when the load was started by
     * reaching the list bottom. The footer stays and loading stays blocked until appendContent or
     * notifyLoadMoreAPIFail is called.
     */
    public abstract void onLoadMoreContent(int page, boolean isApiTotalCountUnknown);

    public void onNoMoreContent(int page) {
        //can override if you need to
    }

    public void onNoRefreshContent() {
        //can override if you need to
    }


    public abstract void myOnBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int myGetItemCount();

    public abstract void onNoContent();

    public void beforeInitContent(List<T> newItems) {
        //can override if you need to
    }


    public void beforeRefreshingContent(List<T> newItems) {
        //can override if you need to
    }



    public void beforeAppendingContent(List<T> newItems) {
        //can override if you need to

    }

    public void beforeAddingNewContent(List<T> newItems) {
        //can override if you need to
    }


    /**
     * Turns the listener's abstract callbacks into this adapter's footer handling and subclass
     * hooks.
     */
    class MyEndlessRecyclerViewScrollListener extends zw.co.c2.gloo.widgets.paginatedlist.MyEndlessRecyclerViewScrollListener {


        public MyEndlessRecyclerViewScrollListener(RecyclerView recyclerView, int pageSize, int offset) {
            super(recyclerView, pageSize, offset);
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
            // The footer is shown, and loading blocked, before the subclass starts fetching.
            notifyAdapterLoadingMore();
            boolean isApiTotalCountUnknown = false;
            // -1 is the count passed when the load was started from onScrollStateChanged at the
            // list bottom.
            if (-1 == totalItemsCount) {
                isApiTotalCountUnknown = true;
            }
            onLoadMoreContent(page, isApiTotalCountUnknown);

        }

        @Override
        public void onContentEndReached(int page, int totalItemsCount, RecyclerView recyclerView) {
            // Fires when the list is scrolled to the bottom after the end was reached.
            onNoMoreContent(page);
        }
    }
}
