package app.veltevan.support;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.veltevan.R;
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
}
