/*
 * Checks the settings hub of a signed-in user: the build label, the forgot-password and logout
 * actions, the screen each row opens, and the three info pages. The info pages render into a
 * WebView, which is read back through Robolectric's shadow. The terms page alone is loaded from
 * the server, and it is tested through its offline retry.
 */
package app.veltevan.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.modules.passwordreset.ChangePasswordActivity;
import app.veltevan.modules.settings.contact.ui.ContactActivity;
import app.veltevan.modules.settings.editprofile.ui.EditProfileActivity;
import app.veltevan.modules.settings.faqs.HelpActivity;
import app.veltevan.modules.settings.notificationprefs.ui.NotificationPrefsActivity;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * The settings hub of a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void forgotPasswordSendsTheUsernameAndLogoutSignsOut() {
        Store.User user = Social.user("Ann", true);
        SettingsActivity activity = Social.open(SettingsActivity.class, null);
        // The build label carries the app's version name.
        assertTrue(((TextView) activity.findViewById(R.id.build)).getText().toString().contains("1.0.9"));

        activity.findViewById(R.id.forgot_password).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The password screen is handed the user's telephone number under "username".
        assertEquals(user.Telephone, next.getStringExtra("username"));

        activity.findViewById(R.id.logout).performClick();
        // Logout clears the session user and finishes the hub.
        assertNull(MySession.getMyUser());
        assertTrue(activity.isFinishing());
    }

    /** Each row opens its screen. */
    @Test
    public void eachRowOpensItsScreen() {
        Social.user("Rita", true);
        SettingsActivity settings = Social.open(SettingsActivity.class, null);
        // Each pair holds a row's view id and the activity it has to start; the ids are ints, so
        // the cast below unboxes them.
        Object[][] rows = {{R.id.edit_details, EditProfileActivity.class}, {R.id.notification_settings, NotificationPrefsActivity.class},
                {R.id.contact, ContactActivity.class}, {R.id.faqs, HelpActivity.class}, {R.id.how_it_works, HowItWorksActivity.class},
                {R.id.privacy_policy, PrivacyPolicyActivity.class}, {R.id.terms, TermsAndConditionsActivity.class}};
        for (Object[] row : rows) {
            settings.findViewById((int) row[0]).performClick();
            // getNextStartedActivity takes the start off the queue, so each check sees only the
            // click just made.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * How it works and the privacy policy are the app's own pages; the terms come from the server,
     * with a retry when they can't be had.
     */
    @Test
    public void theInfoPagesShowTheirTexts() {
        Context app = RuntimeEnvironment.getApplication();
        // These pages take their text from string resources, so the last loadDataWithBaseURL call
        // holds that string unchanged.
        assertEquals(app.getString(R.string.how_it_works), page(Social.open(HowItWorksActivity.class, null)).data);
        assertEquals(app.getString(R.string.privacy_policy), page(Social.open(PrivacyPolicyActivity.class, null)).data);

        Social.offline();
        TermsAndConditionsActivity terms = Social.open(TermsAndConditionsActivity.class, null);
        // Offline, the terms fail to load and the feedback offers a retry.
        TestServer.waitFor(() -> Screen.texts(terms).contains("Retry"));
        Social.online();
        terms.findViewById(R.id.gloo_feedback_btn1).performClick();
        // No page is loaded until the retry succeeds, so page returns null until then.
        TestServer.waitFor(() -> page(terms) != null);
        assertTrue(page(terms).data.contains("Terms and Conditions"));
    }

    /**
     * Returns the shadow's record of the last loadDataWithBaseURL call on the screen's webview, or
     * null if none was made.
     */
    private static ShadowWebView.LoadDataWithBaseURL page(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
    }
}
