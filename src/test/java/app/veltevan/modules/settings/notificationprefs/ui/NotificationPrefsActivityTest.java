/*
 * Checks the notification settings screen against the server's store and the session. A switch
 * turned online is saved to both; turned offline, it flips and then goes back when the save fails.
 * A session holding no settings shows the switch off, and turning it saves the full set.
 */
package app.veltevan.modules.settings.notificationprefs.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.repo.model.User;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;
import zw.co.c2.gloo.auth.GlooAuthManager;

/**
 * A member's notification settings: each switch is saved as it is turned, and put back when the
 * save fails.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPrefsActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    /**
     * Reads the member's stored value while holding the store's lock, so the read is ordered with
     * any write made under that lock.
     */
    private static boolean saved(Store.User member, String preference) {
        synchronized (TestServer.start().store()) {
            return member.NotificationPreferences.get(preference);
        }
    }

    @Test
    public void aSwitchIsSavedAndAFailedSaveTurnsItBack() {
        Store.User member = Social.user("Nia", true);
        NotificationPrefsActivity prefs = Social.open(NotificationPrefsActivity.class, null);
        SwitchCompat outbid = prefs.findViewById(R.id.notif_out_bid);
        SwitchCompat sms = prefs.findViewById(R.id.sms_switch);
        assertTrue(outbid.isChecked());

        outbid.performClick();
        // The session's copy changes once the save returns; the store then holds OutBid off and
        // SMS still on.
        TestServer.waitFor(() -> !MySession.getMyUser().NotificationPreferences.OutBid);
        assertFalse(saved(member, "OutBid"));
        assertTrue(saved(member, "SMS"));

        Social.offline();
        // Offline, the switch flips at once, then goes back on when the save fails; the store
        // keeps SMS on, and the earlier OutBid save stands.
        sms.performClick();
        assertFalse(sms.isChecked());
        TestServer.waitFor(sms::isChecked);
        assertTrue(saved(member, "SMS"));
        assertFalse(outbid.isChecked());
    }

    /** A member whose session holds no settings sees them off, and a turned switch is saved. */
    @Test
    public void withNoStoredSettingsASwitchIsSaved() {
        Store.User member = Social.user("Ola", true);
        User user = MySession.getMyUser();
        // The cleared settings are written back to the session as JSON before the screen opens, so
        // the screen reads them as absent.
        user.NotificationPreferences = null;
        GlooAuthManager.updateUser(new Gson().toJson(user));
        NotificationPrefsActivity prefs = Social.open(NotificationPrefsActivity.class, null);
        SwitchCompat outbid = prefs.findViewById(R.id.notif_out_bid);
        assertFalse(outbid.isChecked());

        outbid.performClick();
        // The save sends the untouched switches as off as well, so the store ends with OutBid on
        // and SMS off.
        TestServer.waitFor(() -> MySession.getMyUser().NotificationPreferences != null);
        assertTrue(saved(member, "OutBid"));
        assertFalse(saved(member, "SMS"));
    }
}
