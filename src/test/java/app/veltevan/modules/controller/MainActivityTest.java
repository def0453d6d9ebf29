package app.veltevan.modules.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.veltevan.R;
import app.veltevan.core.CustomViewPager;
import app.veltevan.core.MyApplication;
import app.veltevan.support.Screen;
import app.veltevan.support.TestServer;
import standin.Store;
import zw.co.c2.gloo.auth.GlooSession;

/**
 * The app as it starts: MainActivity against the backend stand-in, signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void seedListings() {
        Store store = TestServer.start().store();
        Store.User seller = store.findUser("0771000001");
        store.addListing(seller, listing("Red mountain bike"));
        store.addListing(seller, listing("Leather sofa set"));
    }

    static Store.Listing listing(String title) {
        Store.Listing l = new Store.Listing();
        l.Title = title;
        l.Description = title;
        l.StartingPrice = 10;
        l.Duration = 1;
        return l;
    }

    /**
     * The session caches its user across tests of one sandbox.
     */
    @Before
    public void signedOut() {
        GlooSession.getInstance().clear();
    }

    /**
     * The home tab's observers are shared between instances, so a screen is closed before the
     * next one opens.
     */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void showsTheFiveTabsAndTheHomeFeedListsTheListings() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        TestServer.waitFor(() -> Screen.visibleTexts(activity.getWindow().getDecorView()).contains("Leather sofa set"));
        List<String> texts = Screen.visibleTexts(activity.getWindow().getDecorView());
        for (String shown : new String[]{"Home", "Bidding", "Listings", "Alerts", "Profile", "Red mountain bike"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // The settings fetched at start give the fee and free-day texts their numbers.
        TestServer.waitFor(() -> MyApplication.Preferences.getFreeDays() > 0);
    }

    /**
     * The tabs start on Home; a push for the alerts must switch to tab 3 after that.
     */
    @Test
    public void anAlertsPushOpensTheAlertsTab() {
        Intent push = new Intent().putExtra("go_to_notifications", true);
        controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        MainActivity activity = controller.get();

        assertEquals(3, ((CustomViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }
}
