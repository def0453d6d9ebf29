package app.veltevan.modules.authentication.registration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.support.TestServer;
import standin.StandInServer;

/**
 * A plain sign-up: the details step, then the photo step, which registers the account and goes on
 * to the payment step.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsFragmentTest {

    private static StandInServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestServer.start();
    }

    @Test
    public void signsUpWithDetailsAndPinThenGoesOnToPayment() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.first_nameEt, "Tendai");
        type(activity, R.id.last_nameEt, "Moyo");
        type(activity, R.id.emailaddressEt, "tendai.signup@example.com");
        type(activity, R.id.phoneNumberEt, "0779000123");
        type(activity, R.id.pinEt, "4321");
        type(activity, R.id.pinET2, "4312");

        // PINs that differ keep the user on the details step.
        activity.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.choose_photo_tv));
        assertEquals("The PINs do not match", ((EditText) activity.findViewById(R.id.pinET2)).getError().toString());

        type(activity, R.id.pinET2, "4321");
        activity.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.choose_photo_tv));

        // No photo chosen: the registration goes out without one.
        activity.findViewById(R.id.next_btn).performClick();
        TestServer.waitFor(() -> activity.findViewById(R.id.payBTN) != null);
        assertEquals("Tendai", server.store().findUser("0779000123").FirstName);
        // The payment step fetches users/me, whose user has no AuthToken; nothing is left running.
        TestServer.waitFor(() -> MySession.getMyUser().AuthToken == null);
    }

    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
