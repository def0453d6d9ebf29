package app.veltevan.support;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import app.veltevan.core.MySession;
import app.veltevan.sharedviewmodels.AuthViewModel;
import app.veltevan.utils.NotificationCenter;
import standin.Store;
import zw.co.c2.gloo.auth.GlooAuthManager;

/**
 * Signing in, for the account tests: a user of the stand-in (Social.user, PIN 1234) in whatever
 * state a test has left it, through the app's own users/login call.
 */
public final class Accounts {

    public static void signIn(Store.User user) {
        new AuthViewModel().sendAuth(user.Telephone, "1234");
        TestServer.waitFor(() -> MySession.getMyUser() != null && user.Telephone.equals(MySession.getMyUser().Telephone));
    }

    /**
     * The sign-in state and the auth notices as a new process has them. Robolectric keeps static
     * fields from test to test, and screens that other tests left open still observe both: they
     * would take this test's notices (and reset them) before its own screens see them.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        Field notices = NotificationCenter.class.getDeclaredField("authReqiredNotifcation");
        notices.setAccessible(true);
        notices.set(null, null);
        GlooAuthManager.authStatus = null;
        GlooAuthManager.init(RuntimeEnvironment.getApplication());
    }
}
