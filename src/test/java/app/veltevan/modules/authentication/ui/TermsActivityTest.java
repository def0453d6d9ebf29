/*
 * Tests of what a login leads to around the terms screen and the free-trial offer, against a test
 * server started once for the class. afterLogIn drives LoginActivity with the user's phone and
 * returns the screen the login started, or null when none starts within a second. The first test
 * walks terms, then trial, then subscription; the second flips one user's subscription status
 * between two logins to show which status brings the terms back.
 */
package app.veltevan.modules.authentication.ui;

import static app.veltevan.support.Social.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.veltevan.R;
import app.veltevan.core.MyApplication;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.login.ui.LoginActivity;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.support.Accounts;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * The terms and the free trial after signing in.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestServer.start();
    }

    @Rule
    public final TestRule newProcess = Accounts.newProcess();

    @Test
    public void acceptingTheTermsShowsTheTrialWhoseContinueStartsIt() {
        // The app's start fetches the settings the trial texts show.
        open(MainActivity.class, null);
        // Free days above zero shows the start-up settings arrived; the trial texts checked below
        // read them.
        TestServer.waitFor(() -> MyApplication.Preferences.getFreeDays() > 0);
        Store.User user = Social.user("Chipo", false);

        Intent terms = afterLogIn(user);
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        // The terms reach their screen as HTML in the "html" extra.
        assertTrue(terms.getStringExtra("html").contains("Terms and Conditions"));
        TermsActivity activity = open(TermsActivity.class, terms);
        activity.findViewById(R.id.submit).performClick();
        TestServer.waitFor(activity::isFinishing);
        // Accepting is recorded both in local preferences and on the server's user.
        assertTrue(MyApplication.Preferences.getAgreedTerms());
        assertTrue(user.AcceptTerms);

        // The trial screen is the one the terms screen started as it closed.
        ZeroDataActivity trial = open(ZeroDataActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("FREE 7 DAYS ACCESS", ((TextView) trial.findViewById(R.id.title_view)).getText().toString());
        String description = ((TextView) trial.findViewById(R.id.description_view)).getText().toString();
        assertTrue(description, description.contains("ZWL3.00 a month") && description.contains("initial 7-day free trial"));
        trial.findViewById(R.id.continue_btn).performClick();
        TestServer.waitFor(trial::isFinishing);
        // Continue starts the trial, which the session user shows as a PAID subscription.
        assertEquals(Store.PAID, MySession.getMyUser().SubscriptionStatus);
    }

    @Test
    public void theTermsComeUntilAgreedWithASubscription() {
        // Terms marked agreed locally, so only the server's subscription status decides what
        // follows.
        MyApplication.Preferences.setAgreedTerms(true);
        Store.User user = Social.user("Kudzai", false);
        user.SubscriptionStatus = Store.PAID;
        // With PAID, the login opens nothing, and afterLogIn gives null.
        assertNull(afterLogIn(user));

        user.SubscriptionStatus = Store.NONE;
        // Back to NONE, the terms come again even though they were agreed locally.
        assertEquals(TermsActivity.class.getName(), afterLogIn(user).getComponent().getClassName());
    }

    /**
     * What a login of the user opens once it is done; null when, a second later, it has opened
     * nothing.
     */
    private Intent afterLogIn(Store.User user) {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.usernameEt)).setText(user.Telephone);
        ((EditText) login.findViewById(R.id.passwordEt)).setText("1234");
        login.findViewById(R.id.login_btn).performClick();
        TestServer.waitFor(login::isFinishing);
        // Deadline one second from now, so a login that starts nothing ends the wait instead of
        // blocking it.
        long end = System.currentTimeMillis() + 1000;
        // Stops as soon as a start is recorded; peek leaves it in place for the next line to take.
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
        // Null when the deadline passed with nothing started.
        return shadowOf(login).getNextStartedActivity();
    }
}
