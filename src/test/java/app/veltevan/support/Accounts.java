package app.veltevan.support;

import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import app.veltevan.core.MySession;
import app.veltevan.sharedviewmodels.AuthViewModel;
import app.veltevan.utils.NotificationCenter;
import standin.Store;
import zw.co.c2.gloo.auth.GlooAuthManager;
import zw.co.c2.gloo.auth.GlooSession;
import zw.co.c2.gloo.networking.GlooAPI;

/**
 * Signing in, for the account tests: a user of the stand-in (Social.user, PIN 1234) in whatever
 * state a test has left it, through the app's own users/login call.
 */
public final class Accounts {

    /** Signs the user in, the session before it cleared first. */
    public static void signIn(Store.User user) {
        GlooSession.getInstance().clear();
        new AuthViewModel().sendAuth(user.Telephone, "1234");
        TestServer.waitFor(() -> MySession.getMyUser() != null && user.Telephone.equals(MySession.getMyUser().Telephone));
    }

    /**
     * The sign-in state and the auth notices as a new process has them. Robolectric keeps static
     * fields from test to test, and screens that other tests left open still observe both: they
     * would take this test's notices (and reset them) before its own screens see them.
     */
    public static void freshProcess() {
        try {
            Field notices = NotificationCenter.class.getDeclaredField("authReqiredNotifcation");
            notices.setAccessible(true);
            notices.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        GlooAuthManager.authStatus = null;
        GlooAuthManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * A rule for the account tests: each test starts as a new process (freshProcess); after it, the
     * screens Social.open started are closed and the answers still on their way cancelled (they
     * would land in the next test).
     */
    public static TestRule newProcess() {
        return new ExternalResource() {
            @Override
            protected void before() {
                freshProcess();
            }

            @Override
            protected void after() {
                Social.closeAll();
                GlooAPI.cancelAll();
            }
        };
    }
}
