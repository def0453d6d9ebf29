package app.veltevan.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.modules.passwordreset.ChangePasswordActivity;
import app.veltevan.repo.model.User;
import zw.co.c2.gloo.auth.GlooAuthManager;
import zw.co.c2.gloo.auth.GlooAuthModel;
import zw.co.c2.gloo.auth.GlooSession;

/**
 * The settings hub of a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void forgotPasswordSendsTheUsernameAndLogoutSignsOut() {
        User user = new User();
        user.FirstName = "Ann";
        user.Telephone = "0771000001";
        user.RegistrationPaid = true;
        user.SubscriptionStatus = "Paid";
        GlooAuthModel auth = new GlooAuthModel();
        auth.setAuthToken("token");
        auth.setUserData(new Gson().toJson(user));
        // The session caches its user across tests of one sandbox.
        GlooSession.getInstance().clear();
        GlooAuthManager.logIn(auth);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.build)).getText().toString().contains("1.0.9"));

        activity.findViewById(R.id.forgot_password).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0771000001", next.getStringExtra("username"));

        activity.findViewById(R.id.logout).performClick();
        assertNull(MySession.getMyUser());
        assertTrue(activity.isFinishing());
    }
}
