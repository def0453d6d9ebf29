/*
 * Exercises the watch toggle on a listing's detail screen against the test server and WorkManager.
 * The first test watches online, then cuts both the server and the shadow ConnectivityManager so
 * that unwatching fails. The failed request is kept as a BackGroundPost row and queued as unique
 * work. Reporting a validated network then lets that work run and clears the row. The second test
 * checks that an unpaid member and a signed-out visitor can tap the button without the label
 * changing.
 */
package app.veltevan.modules.listings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.database.AppDataBase;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.network.delayed.BackGroundPost;
import app.veltevan.support.Accounts;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;
import zw.co.c2.gloo.auth.GlooAuthManager;

/**
 * Watching a listing from its detail screen, and the queue that sends a failed watch again later.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListingTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    /**
     * Blocks on the future for the unique work named network-any; any failure to read it becomes
     * an AssertionError that fails the test.
     */
    private static List<WorkInfo> work(Context context) {
        try {
            return WorkManager.getInstance(context).getWorkInfosForUniqueWork("network-any").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aWatchThatFailsOfflineIsSentOnceTheNetworkIsBack() {
        // The inline executor given to WorkManager below runs its internal tasks on the calling
        // thread instead of a pool.
        Context context = RuntimeEnvironment.getApplication();
        // What WorkManager's own initializer does on a device
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(Runnable::run).build());
        Listing listing = Social.listing(Social.user("Sam", false), "Green lamp", 1);
        Social.user("Wes", true);
        ListingActivity detail = Social.detail(listing);
        TextView watch = detail.findViewById(R.id.watch_action_tv);
        assertEquals("Watch this listing", watch.getText().toString());

        watch.performClick();
        // The label flips on the click itself; the wait below checks that the server also recorded
        // the watch.
        assertEquals("Unwatch this listing", watch.getText().toString());
        TestServer.waitFor(() -> Social.fetch(listing.Id).Watching);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the device's active network and going offline on the server together make the
        // unwatch request fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        Social.offline();
        watch.performClick();
        // The label flips back even though the request fails; the request survives as one
        // BackGroundPost row and one ENQUEUED work item.
        assertEquals("Watch this listing", watch.getText().toString());
        TestServer.waitFor(() -> AppDataBase.get().where(BackGroundPost.class).count() == 1);
        TestServer.waitFor(() -> !work(context).isEmpty());
        assertEquals(WorkInfo.State.ENQUEUED, work(context).get(0).getState());

        Social.online();
        // The shadow manager gets a connected Wi-Fi network with the VALIDATED capability, and
        // each registered NetworkCallback is told of the change by hand.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), validated);
        }
        // The work succeeding and its row being removed show the queued unwatch was sent; the
        // server then reports the listing as not watched.
        TestServer.waitFor(() -> work(context).get(0).getState() == WorkInfo.State.SUCCEEDED);
        TestServer.waitFor(() -> AppDataBase.get().where(BackGroundPost.class).count() == 0);
        assertFalse(Social.fetch(listing.Id).Watching);
    }

    @Test
    public void watchingNeedsAPaidRegistrationAndASignIn() {
        Listing listing = Social.listing(Social.user("Sam", false), "Red lamp", 1);
        Store.User unpaid = Social.user("Una", false);
        // RegistrationPaid is cleared on the store's user before sign-in, so the tap leaves the
        // label and the server unchanged.
        unpaid.RegistrationPaid = false;
        Accounts.signIn(unpaid);
        ListingActivity detail = Social.detail(listing);
        TextView watch = detail.findViewById(R.id.watch_action_tv);
        watch.performClick();
        assertEquals("Watch this listing", watch.getText().toString());
        assertFalse(Social.fetch(listing.Id).Watching);

        // After logging out, the like container is hidden and a tap still leaves the label
        // unchanged.
        GlooAuthManager.logOut();
        detail = Social.detail(listing);
        assertEquals(View.GONE, detail.findViewById(R.id.like_container).getVisibility());
        watch = detail.findViewById(R.id.watch_action_tv);
        watch.performClick();
        assertEquals("Watch this listing", watch.getText().toString());
    }
}
