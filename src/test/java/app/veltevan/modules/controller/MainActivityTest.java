package app.veltevan.modules.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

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
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.support.Accounts;
import app.veltevan.support.Browsing;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;
import zw.co.c2.gloo.auth.GlooSession;

/**
 * The app as it starts: MainActivity against the backend stand-in, signed out unless a test signs
 * in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void seedListings() {
        Browsing.seedListings();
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

        TestServer.waitFor(() -> Screen.texts(activity).contains("Leather sofa set"));
        List<String> texts = Screen.texts(activity);
        for (String shown : new String[]{"Home", "Bidding", "Listings", "Alerts", "Profile", "Red mountain bike"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // The settings fetched at start give the fee and free-day texts their numbers.
        TestServer.waitFor(() -> MyApplication.Preferences.getFreeDays() > 0);
        // The server's version is the app's own: no update dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FullScreenDialog"));
    }

    /**
     * The tabs start on Home; a push for the alerts switches to tab 3 after that, as a tap on the
     * tab would: a user whose registration is unpaid is sent to pay instead.
     */
    @Test
    public void anAlertsPushOpensTheAlertsTabOfAPaidUser() throws ReflectiveOperationException {
        Intent push = new Intent().putExtra("go_to_notifications", true);
        Social.user("Paula", true);
        controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        assertEquals(3, ((CustomViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
        close();

        Store.User unpaid = Social.user("Uma", false);
        unpaid.RegistrationPaid = false;
        Accounts.signIn(unpaid);
        // Screens of earlier tests would take the payment notice first.
        Accounts.freshProcess();
        controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        MainActivity activity = controller.get();
        assertEquals(0, ((CustomViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.hasExtra(RegisterActivity.PAYMENT));
    }

    /**
     * A newer version on the server than the app's 109 blocks the app with a dialog that can't be
     * closed and leads to the store.
     */
    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        Store store = TestServer.start().store();
        synchronized (store) {
            store.version.addProperty("Version", 110);
        }
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FullScreenDialog") != null);
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FullScreenDialog");
            assertFalse(dialog.isCancelable());
            dialog.getDialog().findViewById(R.id.buttonPlaystore).performClick();
            Intent update = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, update.getAction());
            assertEquals(store.version.get("StoreLink").getAsString(), update.getDataString());
        } finally {
            synchronized (store) {
                store.version.addProperty("Version", 109);
            }
        }
    }

    /** The version answer can come with the app in the background: the dialog shows on return. */
    @Test
    public void aNewerVersionAnsweredInTheBackgroundShowsTheDialogOnReturn() {
        Store store = TestServer.start().store();
        try {
            // The server answers once the lock is released, with the app in the background.
            synchronized (store) {
                store.version.addProperty("Version", 110);
                controller = Robolectric.buildActivity(MainActivity.class).setup();
                controller.pause().saveInstanceState(new Bundle()).stop();
            }
            MainActivity activity = controller.get();
            TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FullScreenDialog") != null);
            controller.start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FullScreenDialog")).getDialog().isShowing());
        } finally {
            synchronized (store) {
                store.version.addProperty("Version", 109);
            }
        }
    }
}
