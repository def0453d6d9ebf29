/*
 * Tests the scroll listener behind GlooEndlessRecyclerViewAdapter by calling onScrolled directly
 * on a bare RecyclerView in an empty Activity. An anonymous adapter records every page number
 * passed to onLoadMoreContent. Then initContent, appendContent and notifyLoadMoreAPIFail each feed
 * it a result, and after each a burst of scrolls must ask for exactly one page.
 */
package zw.co.c2.gloo.widgets.paginatedlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Paging a list on a screen as the user scrolls to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEndlessRecyclerViewScrollListenerTest {

    /**
     * Scrolls near the end ask for each page once, however many come before the request starts,
     * and a page whose load failed is asked for again.
     */
    @Test
    public void eachPageIsAskedForOnceAndAFailedPageAgain() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            RecyclerView list = new RecyclerView(controller.get());
            list.setLayoutManager(new LinearLayoutManager(controller.get()));
            controller.get().setContentView(list);
            List<Integer> pages = new ArrayList<>();
            GlooEndlessRecyclerViewAdapter<String> adapter = new GlooEndlessRecyclerViewAdapter<String>(
                    controller.get(), list, new ArrayList<>(), 5, 0) {
                @Override
                public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                    };
                }

                @Override
                public void onLoadMoreContent(int page, boolean isApiTotalCountUnknown) {
                    pages.add(page);
                }

                @Override
                public void myOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int myGetItemCount() {
                    // Counts the adapter's own data list, which initContent and appendContent
                    // fill.
                    return data.size();
                }

                @Override
                public void onNoContent() {
                }
            };
            List<String> page = Arrays.asList("a", "b", "c", "d", "e");

            // The burst after the first page of five yields a single request, recorded as page 1.
            adapter.initContent(page);
            scrollOnWhileLoading(list, adapter.myEndlessRecyclerViewScrollListener);
            // Appending the response lets the next burst ask for the following page, 2, once.
            adapter.appendContent(page);
            scrollOnWhileLoading(list, adapter.myEndlessRecyclerViewScrollListener);
            assertEquals(Arrays.asList(1, 2), pages);

            // After a reported failure the same page, 2, is asked for again rather than 3.
            adapter.notifyLoadMoreAPIFail();
            scrollOnWhileLoading(list, adapter.myEndlessRecyclerViewScrollListener);
            assertEquals(Arrays.asList(1, 2, 2), pages);
        } finally {
            // In finally, so the activity is torn down even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }

    /** Three scrolls near the end, the posted request, and one more scroll while the footer shows. */
    private static void scrollOnWhileLoading(RecyclerView list, MyEndlessRecyclerViewScrollListener listener) {
        // Three scrolls of dy 10 before the looper runs, checking that requests still waiting to
        // start are not duplicated.
        listener.onScrolled(list, 0, 10);
        listener.onScrolled(list, 0, 10);
        listener.onScrolled(list, 0, 10);
        // Runs the posted request, which is what calls onLoadMoreContent.
        shadowOf(Looper.getMainLooper()).idle();
        // A scroll after the request has started, while the loading footer shows, must not ask
        // again.
        listener.onScrolled(list, 0, 10);
    }
}
