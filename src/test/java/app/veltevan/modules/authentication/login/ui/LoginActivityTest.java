/*
 * Signs in through LoginActivity against TestServer and checks where each kind of account ends up.
 * A paid, verified user finishes the screen with the session and the verified flag set. An empty
 * field or a wrong PIN leaves the screen open, and an unpaid or unverified user is sent on to
 * RegisterActivity. logIn opens a fresh screen, fills both fields and clicks, and nextStarted
 * waits for and checks the RegisterActivity intent that follows. The Accounts.newProcess rule
 * wraps each test.
 */
package app.veltevan.modules.authentication.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.veltevan.R;
import app.veltevan.core.CustomSession;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.support.Accounts;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * Login with phone or email and PIN, and where it sends each kind of account.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestServer.start();
    }

    @Rule
    public final TestRule newProcess = Accounts.newProcess();

    @Test
    public void aPaidVerifiedUserSignsInWithEmailAndPin() {
        Store.User user = Social.user("Rumbi", false);
        // Built from the phone number so that each created user gets an email address of its own.
        user.EmailAddress = "rumbi" + user.Telephone + "@example.com";

        LoginActivity activity = logIn(user.EmailAddress, "1234");
        // Finishing is what marks a successful login here; the wait covers the request that
        // answers off the main thread.
        TestServer.waitFor(activity::isFinishing);
        assertEquals(user.Id, MySession.getMyUser().Id);
        // Read back through a new CustomSession on the activity, showing the login stored the
        // flag.
        assertTrue(new CustomSession(activity).getVerified());
    }

    @Test
    public void anEmptyFieldShowsTheValidatorAndAWrongPinTheServer() {
        Store.User user = Social.user("Tapiwa", false);

        // With the username empty, the field validator puts the required-field error on
        // usernameEt.
        LoginActivity activity = logIn("", "1234");
        assertEquals("This field is required", ((EditText) activity.findViewById(R.id.usernameEt)).getError().toString());

        type(activity, R.id.usernameEt, user.Telephone);
        type(activity, R.id.passwordEt, "9999");
        activity.findViewById(R.id.login_btn).performClick();
        // A wrong PIN passes the field checks, and the server's refusal comes back as a toast.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The phone number, email address or PIN is not correct", ShadowToast.getTextOfLatestToast());
        assertNull(MySession.getMyUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnpaidUserGoesToPaymentAndAnUnverifiedOneToVerification() {
        Store.User unpaid = Social.user("Chenai", false);
        unpaid.RegistrationPaid = false;
        LoginActivity activity = logIn(unpaid.Telephone, "1234");
        Intent next = nextStarted(activity);
        // The PAYMENT extra opens the fee step, which payBTN in the opened screen confirms.
        assertTrue(next.hasExtra(RegisterActivity.PAYMENT));
        assertNotNull(open(next).findViewById(R.id.payBTN));

        Store.User unverified = Social.user("Tinashe", false);
        // Status 1 makes the account unverified, so login sends the phone number on to the code
        // step.
        unverified.Status = 1;
        activity = logIn(unverified.Telephone, "1234");
        next = nextStarted(activity);
        assertEquals(unverified.Telephone, next.getStringExtra(RegisterActivity.USERNAME_EXTRA));
        assertNotNull(open(next).findViewById(R.id.otpEt));
    }

    private static LoginActivity logIn(String username, String pin) {
        LoginActivity activity = Social.open(LoginActivity.class, null);
        type(activity, R.id.usernameEt, username);
        type(activity, R.id.passwordEt, pin);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    private Intent nextStarted(LoginActivity activity) {
        // Peeking leaves the intent queued while waiting; getNextStartedActivity then takes it off
        // the queue.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static RegisterActivity open(Intent intent) {
        return Social.open(RegisterActivity.class, intent);
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
