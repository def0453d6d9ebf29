/*
 * Feeds intents with the MESSAGING_EVENT or NEW_TOKEN action to MyFirebaseMessagingService through
 * Robolectric service controllers. It then reads the posted notifications back from the shadow
 * NotificationManager, keyed by their text, together with the intent each content PendingIntent
 * was made from. A tap is replayed by building MainActivity with that intent and taking the next
 * activity it starts. The server is started once for the class, and the token test polls the
 * store's device lists under the store's lock.
 */
package app.veltevan.modules.shared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.veltevan.R;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.controller.MainActivityViewModel;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import app.veltevan.utils.NotificationCenter;
import standin.Store;

/**
 * Pushes as the messaging library hands them to the app's service, and the notifications they
 * post, tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Started once for the class; Social.user and the token registration reach this server.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static void deliver(Intent intent) {
        // Calling create and then startCommand runs the service's intent handling; idling lets
        // main-looper posts such as notifications and LiveData updates finish before the caller
        // looks.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void push(String key, String value) {
        // A single extra is the whole push payload, keyed listingId, category or message in these
        // tests.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra(key, value));
    }

    /** What a tap on each posted notification sends, by the notification's text. */
    private static Map<String, Intent> taps() {
        // Collects every notification the manager holds; a later notification with the same text
        // would overwrite the earlier one in the map.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, Intent> taps = new HashMap<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // getSavedIntent returns the Intent the PendingIntent was created with, so the tap can
            // be inspected without sending it.
            taps.put(notification.extras.getString(Notification.EXTRA_TEXT), shadowOf(notification.contentIntent).getSavedIntent());
        }
        return taps;
    }

    /** What MainActivity, opened by the tap, opens in turn. */
    private static Intent opened(Intent tap) {
        // setup runs the launch lifecycle with the tap as the launch intent; the activity is
        // destroyed afterwards so it stops observing shared state in later steps.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        return next;
    }

    @Test
    public void aListingPushPostsANotificationWhoseTapOpensTheListing() {
        // Read before the push so the check allows for counts left by earlier tests; getValue is
        // unboxed, so the count must already hold a value.
        int unread = NotificationCenter.getNewNotificationCount().getValue();
        push("listingId", "42");

        Intent tap = taps().get("Listing");
        // The notification opens MainActivity rather than the listing; MainActivity then forwards
        // to ListingActivity with the id as a long extra.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(unread + 1, (int) NotificationCenter.getNewNotificationCount().getValue());
        Intent listing = opened(tap);
        assertEquals(ListingActivity.class.getName(), listing.getComponent().getClassName());
        // The push sent the string "42"; reading the long 42 shows the id was parsed on the way,
        // with 0 returned if the extra is missing.
        assertEquals(42, listing.getLongExtra(ListingActivity.SINGLE_LISTING_ID_EXTRA, 0));
    }

    /** Each notification keeps its own list, and each category opens its own. */
    @Test
    public void categoryPushesOpenTheirLists() {
        // Each pair holds the category text pushed and the list mode its tap must carry; for
        // example, "flash sale" maps to ENDING_SOON.
        String[][] lists = {{"snipe listings", "SNIPE"}, {"sponsored listings", "SPONSORED"},
                {"boosted listings", "BOOSTED"}, {"hot listings", "HOT"}, {"flash sale", "ENDING_SOON"}};
        for (String[] list : lists) {
            push("category", list[0]);
        }
        Map<String, Intent> taps = taps();
        for (String[] list : lists) {
            // list[0] is also the failure message, naming the category that went wrong.
            assertEquals(list[0], list[1], taps.get(list[0]).getStringExtra(ListingActivity.LISTINGS_LIST_MODE_EXTRA));
        }
        // Only the snipe tap is carried through MainActivity, to check that the mode extra
        // survives the forward.
        assertEquals("SNIPE", opened(taps.get("snipe listings")).getStringExtra(ListingActivity.LISTINGS_LIST_MODE_EXTRA));
    }

    /** A push that draws the same id as the one before replaces it, with its own list. */
    @Test
    public void aReplacingNotificationOpensItsOwnList() {
        // Both services get Random(17), so both draw the same notification id and the second
        // notify replaces the first.
        for (String category : new String[]{"hot listings", "snipe listings"}) {
            ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class,
                    new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("category", category)).create();
            // ran is the service's random source for notification ids; it is set after create and
            // before startCommand so the push uses it.
            service.get().ran = new Random(17);
            service.startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Intent> taps = taps();
        // Only one notification remains, and its tap must carry the replacing push's mode, SNIPE,
        // not HOT.
        assertEquals(1, taps.size());
        assertEquals("SNIPE", taps.get("snipe listings").getStringExtra(ListingActivity.LISTINGS_LIST_MODE_EXTRA));
    }

    /**
     * A tap starts a second MainActivity while the first is still alive; neither's tabs share an
     * observer, and each push still opens its screen.
     */
    @Test
    public void pushesTappedWhileTheAppIsOpenOpenTheirScreens() {
        // A signed-in user for the MainActivity that stays open during the pushes.
        Social.user("Cal", true);
        // This first MainActivity stays alive while the pushes arrive; the finally block destroys
        // it even when an assertion fails.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            visitTabs(first.get());
            push("category", "hot listings");
            push("listingId", "7");
            push("message", "You were outbid");
            Map<String, Intent> taps = taps();
            assertEquals("HOT", opened(taps.get("hot listings")).getStringExtra(ListingActivity.LISTINGS_LIST_MODE_EXTRA));
            assertEquals(7, opened(taps.get("Listing")).getLongExtra(ListingActivity.SINGLE_LISTING_ID_EXTRA, 0));

            // The message push's tap launches a second MainActivity; after an idle, its view
            // model's navigateToTab must be 3.
            ActivityController<MainActivity> alerts = Robolectric.buildActivity(MainActivity.class, taps.get("You were outbid")).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, (int) new ViewModelProvider(alerts.get()).get(MainActivityViewModel.class).navigateToTab.getValue());
            // Visiting every tab of the second activity while the first is still alive drives both
            // activities' tab screens at once.
            visitTabs(alerts.get());
            alerts.pause().stop().destroy();
        } finally {
            first.pause().stop().destroy();
        }
    }

    /**
     * Selects tabs 0 to 4 in turn, idling after each so each tab's content is created; this
     * expects the bar to have five items.
     */
    private static void visitTabs(MainActivity main) {
        AHBottomNavigation tabs = main.findViewById(R.id.navigation);
        for (int tab = 0; tab < 5; tab++) {
            tabs.setCurrentItem(tab, true);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** After each sign-in the device's token is registered; a new token is sent at once. */
    @Test
    public void signInsRegisterTheDeviceAndANewTokenIsSent() {
        // getResult expects the instance id task to have completed already.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        Store.User ann = Social.user("Ann", true);
        // Registration happens asynchronously after sign-in, so the test polls the store until
        // Ann's devices hold the token.
        TestServer.waitFor(() -> registered(ann, token));
        Store.User ben = Social.user("Ben", true);
        TestServer.waitFor(() -> registered(ben, token));

        // Ben is the user signed in last, so it is Ben's device list that must gain the renewed
        // token.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "renewed-token"));
        TestServer.waitFor(() -> registered(ben, "renewed-token"));
    }

    private static boolean registered(Store.User user, String token) {
        // Reads devices while holding the store's lock, since the server side changes the store
        // from another thread.
        synchronized (TestServer.start().store()) {
            return user.devices.contains(token);
        }
    }
}
