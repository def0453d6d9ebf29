/*
 * Process-wide singleton that caches the logged-in auth model, a typed user object parsed from it,
 * and a free key–value map. Auth is parsed lazily from the auth preferences on first read and kept
 * until clear. getUser in turn parses the auth's user-data string into the caller's class and
 * caches the result until clear or invalidateUser.
 */
package zw.co.c2.gloo.auth;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;

import zw.co.c2.gloo.core.GlooPrefsKeys;
import zw.co.c2.gloo.utils.GlooAppUtils;

public class GlooSession<T> {

    private static GlooSession mInstance;
    private T user = null;
    private GlooAuthModel auth = null;
    private HashMap<String, Object> data;

    private GlooSession() {
        data = new HashMap<>();
    }

    public static <T> GlooSession<T> getInstance() {
        if (mInstance == null) {
            mInstance = new GlooSession();
        }
        return (GlooSession<T>) mInstance;
    }

    public void clear() {
        auth = null;
        user = null;
        data.clear();
    }

    public void put(String key, Object object) {
        data.put(key, object);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public GlooAuthModel getAuth() {
        if (auth == null) {
            String user_data = GlooAppUtils.getAuthPrefs().getString(GlooPrefsKeys.LOGGED_IN_USER, "");
            if (!TextUtils.isEmpty(user_data)) {
                auth = new Gson().fromJson(user_data, GlooAuthModel.class);
            } else {
                auth = null;
            }
        }
        return auth;
    }

    /**
     * Returns null when no login is stored. Once a user is parsed, later calls return the cached
     * object even if a different class is passed.
     */
    public T getUser(Class<T> model) {
        if (getAuth() == null || user != null) return user;
        else
            user = new Gson().fromJson(getAuth().getUserData(), model);
        return user;
    }

    public void invalidateUser() {
        user = null;
    }

}
