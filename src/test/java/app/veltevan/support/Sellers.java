package app.veltevan.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.veltevan.core.MySession;
import app.veltevan.sharedviewmodels.AuthViewModel;
import standin.Store;
import zw.co.c2.gloo.auth.GlooSession;

/**
 * Sellers for the selling tests: a new verified user whose registration is paid (Social.user),
 * whose subscription a test marks "Paid" on the stand-in when paid is true, then signed in
 * through the app's own login; screens opened for a test and closed after it (the notifications
 * they observe are shared); and a tap on an item of the popup menu last shown.
 */
public final class Sellers {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    public static Store.User signIn(String firstName, boolean paid) {
        Store.User user = Social.user(firstName, false);
        if (paid) {
            user.SubscriptionStatus = Store.PAID;
        }
        GlooSession.getInstance().clear();
        new AuthViewModel().sendAuth(user.Telephone, "1234");
        TestServer.waitFor(() -> MySession.getMyUser() != null && user.Telephone.equals(MySession.getMyUser().Telephone));
        return user;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    public static void choose(String title) {
        ListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError(title + " is not in the menu");
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
