/*
 * Covers the verification step of RegisterActivity, reached in two ways. In the first, an
 * unverified user signs in unpaid, pays and arrives at the code field. That test checks that a
 * wrong code is refused, that resend puts a new verificationCode on the store's user, and that the
 * right code brings the welcome screen with Status 2 in MySession. It also checks that continuing
 * opens TermsActivity. In the second, a signed-in unverified user is sent from a MainActivity tab,
 * and the test checks that the whole user reaches the view model and that logout clears the
 * session.
 */
package app.veltevan.modules.authentication.registration.ui;

import static app.veltevan.support.Social.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.login.ui.LoginActivity;
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.modules.authentication.registration.RegisterActivityViewModel;
import app.veltevan.modules.authentication.ui.TermsActivity;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.support.Accounts;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * The verification step: the code the stand-in logs, a resend, the welcome and the terms check
 * after it; and the step as the tabs' verification gate opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectAccountVerificationFragmentTest {

    @BeforeClass
    public static void startBackend() {
        TestServer.start();
    }

    @Rule
    public final TestRule newProcess = Accounts.newProcess();

    @Test
    public void verifiesWithTheSentCodeThenWelcomesAndChecksTheTerms() {
        Store.User user = Social.user("Tanaka", false);
        user.Status = 1;
        user.RegistrationPaid = false;
        // RegistrationPaid is false, so this sign-in leads to the payment step first.
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.usernameEt)).setText(user.Telephone);
        ((EditText) login.findViewById(R.id.passwordEt)).setText("1234");
        login.findViewById(R.id.login_btn).performClick();
        // Peeking leaves the intent queued so getNextStartedActivity can take it next.
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent payment = shadowOf(login).getNextStartedActivity();

        // Paid meanwhile: the payment step sees it and goes on to the verification step.
        user.RegistrationPaid = true;
        // The store's user is marked paid before the screen opens, so the payment step finds it
        // paid and moves on to the code field.
        RegisterActivity activity = open(RegisterActivity.class, payment);
        TestServer.waitFor(() -> activity.findViewById(R.id.otpEt) != null);

        // A wrong code is refused and the step stays, however long the user waits.
        ((EditText) activity.findViewById(R.id.otpEt)).setText("1" + user.verificationCode);
        // The typed code is the real one with a 1 in front, so it cannot match.
        activity.findViewById(R.id.updateBtn).performClick();
        TestServer.waitFor(() -> shows(activity, "The verification code is not correct"));
        // Nine seconds of main-looper time pass without a finish, so the refused step stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(activity.isFinishing());
        // Still 1: the refusal leaves the session user unverified.
        assertEquals(1, MySession.getMyUser().Status);

        String first = user.verificationCode;
        activity.findViewById(R.id.resendBtn).performClick();
        TestServer.waitFor(() -> "Verification code was sent".equals(ShadowToast.getTextOfLatestToast()));
        // Resend puts a new code on the store's user; only that new code is typed below.
        assertFalse(first.equals(user.verificationCode));

        ((EditText) activity.findViewById(R.id.otpEt)).setText(user.verificationCode);
        activity.findViewById(R.id.updateBtn).performClick();
        TestServer.waitFor(() -> activity.findViewById(R.id.nameTV) != null);
        // The session now holds the verified user, not the one cached at sign-in.
        assertEquals(2, MySession.getMyUser().Status);

        // Continue on the welcome screen finishes the activity at once, and the terms screen is
        // started after it.
        activity.findViewById(R.id.continueBtn).performClick();
        assertTrue(activity.isFinishing());
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TermsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTabsGateHandsTheWholeUserToTheStepAndLogoutSignsOut() {
        Store.User user = Social.user("Farai", false);
        user.Status = 1;
        // Signed in with Status 1, so selecting index 2, the third tab, makes MainActivity start
        // the verification step.
        Accounts.signIn(user);
        MainActivity main = open(MainActivity.class, null);
        ((AHBottomNavigation) main.findViewById(R.id.navigation)).setCurrentItem(2, true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent verify = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), verify.getComponent().getClassName());

        RegisterActivity activity = open(RegisterActivity.class, verify);
        // The view model holds the signed-in user's details carried in the intent.
        assertEquals("Farai", ViewModelProviders.of(activity).get(RegisterActivityViewModel.class).currentUser.FirstName);

        activity.findViewById(R.id.logoutTv).performClick();
        // Logout drops the session user and closes the step.
        assertNull(MySession.getMyUser());
        assertTrue(activity.isFinishing());
    }

    private static boolean shows(RegisterActivity activity, String text) {
        return Screen.texts(activity).contains(text);
    }
}
