/*
 * Walks the PIN reset flow of ChangePasswordActivity against the test server, whose store holds
 * each user's verification code and pin. The first test reaches the screen from LoginActivity's
 * forgot link and reuses the intent it started. It enters the telephone, tries a wrong code, then
 * the right code with a new PIN, and checks the session user and the stored pin. The second test
 * recreates the activity after the code is sent and checks that the code step survives. type()
 * fills a field by id.
 */
package app.veltevan.modules.passwordreset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.login.ui.LoginActivity;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * A forgotten PIN: the account, the code sent to it, a new PIN, and the user signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestServer.start();
    }

    @Test
    public void resetsThePinWithTheSentCodeAndSignsIn() {
        Store.User user = Social.user("Kuda", false);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.forgotPasswordTv).performClick();
        Intent reset = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), reset.getComponent().getClassName());
        // The login activity is torn down once its intent is captured, so only the reset screen
        // runs from here on.
        login.pause().stop().destroy();

        ActivityController<ChangePasswordActivity> controller = Robolectric.buildActivity(ChangePasswordActivity.class, reset).setup();
        ChangePasswordActivity activity = controller.get();
        type(activity, R.id.usernameEt, user.Telephone);
        activity.findViewById(R.id.next_btn).performClick();
        // The code field exists only after the account step succeeds, so its presence marks the
        // second step.
        TestServer.waitFor(() -> activity.findViewById(R.id.otpEt) != null);

        // A leading 1 keeps the right digits but makes the code wrong; the error text must show
        // and nobody is signed in.
        type(activity, R.id.otpEt, "1" + user.verificationCode);
        type(activity, R.id.newPINEt, "5678");
        activity.findViewById(R.id.updateBtn).performClick();
        TestServer.waitFor(() -> Screen.texts(activity)
                .contains("The verification code is not correct"));
        assertNull(MySession.getMyUser());

        type(activity, R.id.otpEt, user.verificationCode);
        activity.findViewById(R.id.updateBtn).performClick();
        // The done button appears only after a successful update; by then the session holds this
        // user and the store holds the new PIN.
        TestServer.waitFor(() -> activity.findViewById(R.id.doneBTN) != null);
        assertEquals(user.Id, MySession.getMyUser().Id);
        assertEquals("5678", user.pin);

        activity.findViewById(R.id.doneBTN).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /** Turning the device mid-way keeps the step and the account the code was sent to. */
    @Test
    public void aRecreatedScreenKeepsItsStepAndAccount() {
        Store.User user = Social.user("Rudo", false);
        ActivityController<ChangePasswordActivity> controller = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        type(controller.get(), R.id.usernameEt, user.Telephone);
        controller.get().findViewById(R.id.next_btn).performClick();
        TestServer.waitFor(() -> controller.get().findViewById(R.id.otpEt) != null);

        // recreate() rebuilds the activity, and controller.get() now returns the new instance,
        // which is why activity is read after this line.
        controller.recreate();
        ChangePasswordActivity activity = controller.get();
        // Idling the main looper lets the restored screen settle before the code field is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.otpEt));
        type(activity, R.id.otpEt, user.verificationCode);
        type(activity, R.id.newPINEt, "4321");
        activity.findViewById(R.id.updateBtn).performClick();
        TestServer.waitFor(() -> activity.findViewById(R.id.doneBTN) != null);
        assertEquals("4321", user.pin);
        controller.pause().stop().destroy();
    }

    /**
     * Casts without checking; the id must name an EditText in the current layout.
     */
    private static void type(ChangePasswordActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
