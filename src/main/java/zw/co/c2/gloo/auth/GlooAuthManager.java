/*
 * Keeps the login state as a shared LiveData flag and keeps the stored credentials in step with
 * it. init must run first, because it creates authStatus and sets it from whether GlooSession
 * finds a stored user. logIn and logOut write or wipe the preferences through GlooAppUtils, reset
 * Networker and clear the GlooSession cache. Only after that do they publish the new flag, which
 * GlooBaseActivity observes.
 */
package zw.co.c2.gloo.auth;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import zw.co.c2.gloo.core.GlooPrefsKeys;
import zw.co.c2.gloo.networking.Networker;
import zw.co.c2.gloo.utils.GlooAppUtils;

public class GlooAuthManager {

    /**
     * Created only by init, so it is null until init has run. setValue, used throughout, must be
     * called on the main thread.
     */
    public static MutableLiveData<Boolean> authStatus;

    /**
     * Wipes both the auth and the app preference stores and the in-memory session before
     * publishing false, so an observer that reacts to the change reads no leftover user.
     */
    public static void logOut() {
        GlooAppUtils.writeAuthPrefs(new GlooAppUtils.PrefsTransaction() {
            @Override
            public void commit(SharedPreferences.Editor editor) {
                editor.clear();
                Networker.reset();
            }
        });

        GlooAppUtils.writeAppPrefs(new GlooAppUtils.PrefsTransaction() {
            @Override
            public void commit(SharedPreferences.Editor editor) {
                editor.clear();
            }
        });

        GlooSession.getInstance().clear();
        authStatus.setValue(false);
    }

    /**
     * Publishes true only when saveUser returns true. A null model throws inside saveUser, before
     * anything is published.
     */
    public static void logIn(GlooAuthModel model) {
        if (saveUser(model)) {
            authStatus.setValue(true);
        }
    }

    /**
     * Stores the whole model as JSON plus the token on its own key, and drops the session's cached
     * copy so the next read parses the stored one. Null throws; otherwise the result is always
     * true.
     */
    public static boolean saveUser(final GlooAuthModel user) {
        if (user == null) {
            throw new IllegalArgumentException("You provided a null model");
        } else {
            GlooAppUtils.writeAuthPrefs(new GlooAppUtils.PrefsTransaction() {
                @Override
                public void commit(SharedPreferences.Editor editor) {
                    editor.putString(GlooPrefsKeys.LOGGED_IN_USER, new Gson().toJson(user));
                    editor.putString(GlooPrefsKeys.AUTH_TOKEN, user.getAuthToken());
                    Networker.reset();
                }
            });
            GlooSession.getInstance().clear();
            return true;
        }
    }

    /**
     * Replaces only the user-data string on the current auth model and saves it again. Dropping
     * the parsed user makes the next getUser parse the new data.
     */
    public static void updateUser(String data) {
        GlooAuthModel user = GlooSession.getInstance().getAuth();
        user.setUserData(data);
        GlooAuthManager.saveUser(user);
        GlooSession.getInstance().invalidateUser();
    }

    /**
     * Repeated calls keep the same LiveData instance, so observers that are already attached stay
     * attached and just receive the refreshed value.
     */
    public static void init(Context context) {
        if (authStatus == null) authStatus = new MutableLiveData<>();
        if (GlooSession.getInstance().getAuth() == null) {
            authStatus.setValue(false);
        } else {
            authStatus.setValue(true);
        }
    }
}
