/*
 * Persists one verification flag in the private "CustomPrefs" preferences file. The editor is
 * created once in the constructor and reused, and setVerified commits synchronously, so a
 * following getVerified reads the new value. Never set, the flag reads false.
 */
package app.veltevan.core;

import android.content.Context;

public class CustomSession {
    private static String TAG = CustomSession.class.getSimpleName();

    // Shared Preferences
    android.content.SharedPreferences pref;

    // Editor for Shared preferences
    android.content.SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private String KEY_VERIFIED = "hasVerifed_";

    // Constructor
    public CustomSession(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences("CustomPrefs", PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setVerified(boolean isVerified) {
        editor.putBoolean(KEY_VERIFIED, isVerified);
        editor.commit();
    }

    public boolean getVerified() {
        return pref.getBoolean(KEY_VERIFIED, false);
    }

}
