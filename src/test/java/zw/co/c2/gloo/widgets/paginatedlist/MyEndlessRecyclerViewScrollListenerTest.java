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

    @Test
    public void scrollsNearTheEndBeforeTheLoadStartsAskForThePageOnce() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            RecyclerView list = new RecyclerView(controller.get());
            list.setLayoutManager(new LinearLayoutManager(controller.get()));
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 5;
                }
            });
            controller.get().setContentView(list);
            List<Integer> pages = new ArrayList<>();
            MyEndlessRecyclerViewScrollListener listener = new MyEndlessRecyclerViewScrollListener(list, 5, 0) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    pages.add(page);
                }

                @Override
                public void onContentEndReached(int page, int totalItemsCount, RecyclerView view) {
                }
            };

            listener.onScrolled(list, 0, 10);
            listener.onScrolled(list, 0, 10);
            listener.onScrolled(list, 0, 10);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, pages.size());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
