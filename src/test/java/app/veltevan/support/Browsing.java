package app.veltevan.support;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.veltevan.R;
import app.veltevan.core.MyApplication;
import standin.Store;

/**
 * For the browse and buy tests: waiting while the app's clock runs (its timers and refresh loops
 * are delayed posts), the listing titles a list shows, and the next screen of a class that a
 * screen started.
 */
public final class Browsing {

    /** Starts the stand-in and adds two listings to its seed: Red mountain bike, then Leather sofa set. */
    public static void seedListings() {
        Store store = TestServer.start().store();
        Store.User seller = store.findUser("0771000001");
        for (String title : new String[]{"Red mountain bike", "Leather sofa set"}) {
            Store.Listing l = new Store.Listing();
            l.Title = title;
            l.Description = title;
            l.StartingPrice = 10;
            l.Duration = 1;
            store.addListing(seller, l);
        }
    }

    /** Like TestServer.waitFor, but the main looper's clock moves on 200 ms at each try. */
    public static void until(BooleanSupplier condition) {
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** The titles of the listing rows laid out in the list, top to bottom. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.listingTitleTv);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The next activity of that class the screen started, skipping others it started first. */
    public static Intent started(Activity activity, Class<?> screen) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !screen.getName().equals(next.getComponent().getClassName()));
        assertNotNull(screen.getSimpleName() + " was not started", next);
        return next;
    }

    /** The app clock's ticks and the redraws of a countdown's seconds while idle runs: {ticks, redraws}. */
    public static int[] ticksAndRedraws(TextView seconds, Runnable idle) {
        int[] counts = {0, 0};
        Observer<Boolean> tick = t -> counts[0]++;
        MyApplication.getAppTick().observeForever(tick);
        counts[0] = 0;
        seconds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counts[1]++;
            }
        });
        idle.run();
        MyApplication.getAppTick().removeObserver(tick);
        return counts;
    }
}
