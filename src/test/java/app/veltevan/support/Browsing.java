package app.veltevan.support;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.veltevan.R;
import app.veltevan.utils.NotificationCenter;
import zw.co.c2.gloo.auth.GlooAuthManager;

/**
 * For the browse and buy tests: screens opened and closed again, waiting while the app's clock
 * runs (its timers and refresh loops are delayed posts), the listing titles a list shows, and the
 * next screen of a class that a screen started.
 */
public final class Browsing {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen with the intent, through to resumed, as the system would. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens open() started, newest first. One left open keeps observing the app's
     * static notices (NotificationCenter) and takes them from the next test's screens.
     */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * The app's static notices as a new process has them: screens that earlier tests left resumed
     * still observe the old ones (the sign-in state, NotificationCenter's auth notice), and one of
     * them would take a notice meant for this test's screens and clear it.
     */
    public static void freshNotices() {
        try {
            Field notice = NotificationCenter.class.getDeclaredField("authReqiredNotifcation");
            notice.setAccessible(true);
            notice.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        GlooAuthManager.authStatus = null;
        GlooAuthManager.init(RuntimeEnvironment.getApplication());
    }

    /** Like TestServer.waitFor, but the main looper's clock moves on 200 ms at each try. */
    public static void until(BooleanSupplier condition) {
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** The titles of the listing rows laid out in the list, top to bottom. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.listingTitleTv);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The next activity of that class the screen started, skipping others it started first. */
    public static Intent started(Activity activity, Class<?> screen) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !screen.getName().equals(next.getComponent().getClassName()));
        assertNotNull(screen.getSimpleName() + " was not started", next);
        return next;
    }
}
