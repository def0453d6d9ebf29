package app.veltevan.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProviders;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.network.networkmodels.ListingDetailsResponse;
import app.veltevan.repo.network.networkmodels.RegisterResponse;
import app.veltevan.sharedviewmodels.ListingsViewModel;
import standin.Store;
import zw.co.c2.gloo.core.GlooApplication;
import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.networking.Networker;

/**
 * For the tests of what buyers do around a listing (like, watch, ask, rate, report, contact): a new
 * user registered and signed in through the app's own calls, a listing of a seller, open or sold,
 * its detail screen, and the app cut off from the server (a closed port) and put back. Also, for
 * every test, screens opened for a test and closed after it.
 */
public final class Social {

    private static int next = (int) (System.nanoTime() % 100000);
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** A new verified user whose registration a test has paid; signed in when signIn is true. */
    public static Store.User user(String firstName, boolean signIn) {
        Store store = TestServer.start().store();
        String phone = String.format("078%07d", next++);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Telephone", phone);
        params.put("FirstName", firstName);
        params.put("LastName", "Test");
        params.put("PIN", "1234");
        AtomicReference<Object> done = new AtomicReference<>();
        GlooAPI.postRaw(RegisterResponse.class, "users/register", params, callback(done));
        TestServer.waitFor(() -> done.get() != null);
        Store.User user = store.findUser(phone);
        user.Status = 2;
        user.RegistrationPaid = true;
        if (signIn) {
            Accounts.signIn(user);
        }
        return user;
    }

    /** A listing open now: sellingType 1 is an auction, 2 buy now. */
    public static Listing listing(Store.User seller, String title, long sellingType) {
        Store.Listing l = new Store.Listing();
        l.Title = title;
        l.Description = title;
        l.StartingPrice = 10;
        l.ReservePrice = 10;
        l.Duration = 1;
        l.SellingType = Store.sellingType(sellingType);
        return fetch(TestServer.start().store().addListing(seller, l).Id);
    }

    /** An auction of seller's that buyer won: buyer holds the bid as its time runs out. */
    public static Listing sold(Store.User seller, Store.User buyer, String title) {
        Store.Listing l = TestServer.start().store().listings.get(listing(seller, title, 1).Id);
        l.CurrentBidder = buyer;
        l.CurrentBid = 25;
        l.BidCount = 1;
        l.EndDate = Store.iso(System.currentTimeMillis() - 1000);
        return fetch(l.Id);
    }

    /** The listing as the app reads it from listings/detail. */
    public static Listing fetch(long id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ListingId", "" + id);
        AtomicReference<Object> done = new AtomicReference<>();
        GlooAPI.get(ListingDetailsResponse.class, "listings/detail", params, callback(done));
        TestServer.waitFor(() -> done.get() != null);
        return ((ListingDetailsResponse) done.get()).Listing;
    }

    /** Starts a screen with that intent; closeAll closes it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens open started, newest first (they would go on observing the app's shared
     * LiveData and static notices, and take them from the next test's screens), and points the app
     * back at the server.
     */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        online();
    }

    /** A rule for a test class: closeAll after each test. */
    public static TestRule closing() {
        return new ExternalResource() {
            @Override
            protected void after() {
                closeAll();
            }
        };
    }

    /** The listing's detail screen, once it has drawn the server's copy of the listing. */
    public static ListingActivity detail(Listing listing) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class)
                .putExtra("SINGLE_LISTING_EXTRA", Parcels.wrap(listing));
        ListingActivity detail = open(ListingActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListingsViewModel details = ViewModelProviders.of(detail).get(ListingsViewModel.class);
        TestServer.waitFor(() -> details.listingDetailsLiveResponseNode.getValue() != null);
        return detail;
    }

    /** Points the app at a port nothing listens on, so every request fails. */
    public static void offline() {
        GlooApplication.config.LIVE_BASE_URL = "http://127.0.0.1:9/";
        Networker.reset();
    }

    public static void online() {
        TestServer.start();
    }

    private static <T> AsyncResponse<T> callback(AtomicReference<Object> done) {
        return new AsyncResponse<T>() {
            @Override
            public void taskSuccess(T data) {
                done.set(data);
            }

            @Override
            public void taskFail(int code, APIErrorResponse error) {
                throw new AssertionError(error.Message);
            }

            @Override
            public void taskError(String message) {
                throw new AssertionError(message);
            }
        };
    }
}
