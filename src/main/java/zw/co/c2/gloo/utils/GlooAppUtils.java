package zw.co.c2.gloo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import zw.co.c2.gloo.core.GlooApplication;
import zw.co.c2.gloo.core.GlooConstants;

/**
 * Holds the application context and the two preference files: AUTH_PREFS for the login and APP_PREFS
 * for the app's own values. init must run before any of the other members.
 */
public class GlooAppUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SharedPreferences getAuthPrefs() {
        return appContext.getSharedPreferences(GlooConstants.AUTH_PREFS, Context.MODE_PRIVATE);
    }

    public static void writeAuthPrefs(PrefsTransaction transaction) {
        write(getAuthPrefs(), transaction);
    }

    public static void writeAppPrefs(PrefsTransaction transaction) {
        write(appContext.getSharedPreferences(GlooConstants.APP_PREFS, Context.MODE_PRIVATE), transaction);
    }

    /**
     * Committed synchronously, so a read right after the write sees the new values.
     */
    private static void write(SharedPreferences prefs, PrefsTransaction transaction) {
        SharedPreferences.Editor editor = prefs.edit();
        transaction.commit(editor);
        editor.commit();
    }

    public static void log(String msg) {
        Log.d(GlooApplication.config.DEBUG_TAG, "" + msg);
    }

    /**
     * A toast for the developer: shown only in DEV_MODE, always logged.
     */
    public static void logToast(Context context, String msg) {
        log(msg);
        if (GlooConstants.DEV_MODE && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public interface PrefsTransaction {
        void commit(SharedPreferences.Editor editor);
    }
}
