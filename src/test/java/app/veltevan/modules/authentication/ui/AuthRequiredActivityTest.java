/*
 * Robolectric tests of the sign-in gate, run against a test server started once for the class,
 * with the Accounts rule resetting app state around each test. Each test opens screens through
 * Social.open and follows the app by popping, in order, the intents the shadows recorded, using
 * the started helper. The facebook helper plays a completed Facebook sign-in back into the gate
 * and hands over the RegisterActivity intent the gate opens. The last test chains a Facebook
 * sign-up, a sign-out and a second Facebook sign-in on the same email, so its steps must stay in
 * this order.
 */
package app.veltevan.modules.authentication.ui;

import static app.veltevan.support.Social.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.login.StandInLoginActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.login.ui.LoginActivity;
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.repo.model.User;
import app.veltevan.support.Accounts;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * The sign-in gate: what opens it (a screen that needs a user, a 403), what it offers, and the
 * Facebook sign-up and sign-in it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthRequiredActivityTest {

    /**
     * Kept for the whole class so the Facebook test can look up, by phone, the user its sign-up
     * created on the server.
     */
    private static Store store;

    @BeforeClass
    public static void startBackend() {
        store = TestServer.start().store();
    }

    @Rule
    public final TestRule newProcess = Accounts.newProcess();

    @Test
    public void aTabThatNeedsAUserOpensTheGateWhichOffersRegisterLoginAndFacebook() {
        MainActivity main = open(MainActivity.class, null);
        ((AHBottomNavigation) main.findViewById(R.id.navigation)).setCurrentItem(3, true);
        // Runs the queued main-thread work so the tab's reaction, starting the gate, is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        AuthRequiredActivity gate = open(AuthRequiredActivity.class, started(main, AuthRequiredActivity.class));
        assertTrue(Screen.texts(gate).containsAll(List.of(
                "Log in with Facebook", "Register", "Already have an account? Log in")));
        // Each click records a start; started pops them in order, so the register check below sees
        // the second intent, not the login one.
        gate.findViewById(R.id.loginOption).performClick();
        started(gate, LoginActivity.class);
        gate.findViewById(R.id.registerBTN).performClick();
        started(gate, RegisterActivity.class);
    }

    @Test
    public void aForbiddenAnswerSignsOutAndOpensTheGate() {
        // Leaves a signed-in user in the session, which the next lines read and alter.
        Social.user("Rufaro", true);
        // A session the server no longer knows.
        User user = MySession.getMyUser();
        // A token the server does not know makes its calls answer 403, the case that should sign
        // out.
        user.AuthToken = "expired";
        MySession.saveUserLocally(user);

        MainActivity main = open(MainActivity.class, null);
        // The session user going null is the sign-out; only after it is the gate's start checked.
        TestServer.waitFor(() -> MySession.getMyUser() == null);
        started(main, AuthRequiredActivity.class);
    }

    @Test
    public void facebookSignsUpAnUnknownAccountThenSignsItIn() {
        // The nanoTime suffix keeps the email unknown to the shared store, so Facebook takes the
        // sign-up path rather than the sign-in one.
        String email = "rudo" + System.nanoTime() + "@example.com";
        AuthRequiredActivity gate = open(AuthRequiredActivity.class, null);
        Intent details = facebook(gate, email);
        // FACEBOOK_DETAILS marks the sign-up path; the later sign-in checks for PAYMENT instead.
        assertTrue(details.hasExtra(RegisterActivity.FACEBOOK_DETAILS));

        RegisterActivity register = open(RegisterActivity.class, details);
        EditText firstName = register.findViewById(R.id.first_nameEt);
        assertEquals("Rudo", firstName.getText().toString());
        // The name comes from the Facebook answer and is locked against editing.
        assertFalse(firstName.isEnabled());
        // "0783" plus the last six digits of nanoTime, zero-padded: a nanoTime ending in 42 gives
        // "0783000042", a ten-digit phone unlikely to clash with earlier users.
        String phone = String.format("0783%06d", System.nanoTime() % 1000000);
        ((EditText) register.findViewById(R.id.phoneNumberEt)).setText(phone);
        register.findViewById(R.id.next_btn).performClick();
        // The pay button appears only once registration has moved on to its payment step.
        TestServer.waitFor(() -> register.findViewById(R.id.payBTN) != null);
        // The server's user for this phone holding the Facebook email shows the sign-up sent it.
        assertEquals(email, store.findUser(phone).EmailAddress);

        // Signed out from the payment step once it has fetched the profile (whose user has no
        // AuthToken), then in again with the same Facebook account.
        TestServer.waitFor(() -> MySession.getMyUser().AuthToken == null);
        register.findViewById(R.id.logout_btn).performClick();
        assertNull(MySession.getMyUser());
        assertTrue(register.isFinishing());
        // The email is now known, so the gate signs in and, with registration unpaid, sends the
        // user to pay.
        Intent payment = facebook(open(AuthRequiredActivity.class, null), email);
        assertTrue(payment.hasExtra(RegisterActivity.PAYMENT));
        assertEquals(phone, MySession.getMyUser().Telephone);
    }

    /**
     * Signs in on the stand-in Facebook screen from the gate; gives what the gate opens next.
     */
    private static Intent facebook(AuthRequiredActivity gate, String email) {
        // Starts the Facebook sign-in screen for a result instead of opening it.
        gate.findViewById(R.id.login_button).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(gate).getNextStartedActivityForResult();
        // Answers that start with RESULT_OK and the name and email extras, as a finished Facebook
        // sign-in would.
        shadowOf(gate).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(StandInLoginActivity.EXTRA_FIRST_NAME, "Rudo")
                .putExtra(StandInLoginActivity.EXTRA_LAST_NAME, "Dube")
                .putExtra(StandInLoginActivity.EXTRA_EMAIL, email));
        // The gate finishes only after its call to the server returns, so the next intent is ready
        // to read.
        TestServer.waitFor(gate::isFinishing);
        // Both sign-up and sign-in end in RegisterActivity; callers tell them apart by the extras.
        return started(gate, RegisterActivity.class);
    }

    private static Intent started(Activity from, Class<?> type) {
        // Pops the next started intent, so each call consumes one start; with none recorded, the
        // next line fails the test on null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
