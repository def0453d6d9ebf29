package app.veltevan.support;

import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import standin.Store;

/**
 * Sellers for the selling tests: a new verified user whose registration is paid (Social.user),
 * whose subscription a test marks "Paid" on the stand-in when paid is true, then signed in
 * through the app's own login; and a tap on an item of the popup menu last shown.
 */
public final class Sellers {

    public static Store.User signIn(String firstName, boolean paid) {
        Store.User user = Social.user(firstName, false);
        if (paid) {
            user.SubscriptionStatus = Store.PAID;
        }
        Accounts.signIn(user);
        return user;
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
